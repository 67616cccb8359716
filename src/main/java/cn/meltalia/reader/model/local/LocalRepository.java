package cn.meltalia.reader.model.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.meltalia.reader.model.bean.BookBean;

import java.util.List;

/**
 * Shelf books and cached reviews, kept in DbHelper's database.
 */
public class LocalRepository {
    private static volatile LocalRepository sInstance;
    private final DbHelper dbHelper = DbHelper.getInstance();

    public static LocalRepository getInstance() {
        if (sInstance == null) {
            synchronized (LocalRepository.class) {
                if (sInstance == null) {
                    sInstance = new LocalRepository();
                }
            }
        }
        return sInstance;
    }

    private LocalRepository() {
    }

    public boolean isShelfBook(String bookId) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_SHELF, new String[]{"_id"},
                "_id = ?", new String[]{bookId}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void saveShelfBooks(List<BookBean> books) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookBean book : books) {
                ContentValues values = new ContentValues();
                values.put("_id", book.get_id());
                values.put("title", book.getTitle());
                values.put("cover", book.getCover());
                db.insertWithOnConflict(DbHelper.TABLE_SHELF, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteBookShelf(List<BookBean> books) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookBean book : books) {
                db.delete(DbHelper.TABLE_SHELF, "_id = ?", new String[]{book.get_id()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
