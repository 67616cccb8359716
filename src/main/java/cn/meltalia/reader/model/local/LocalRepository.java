/*
 * Keeps two kinds of data in DbHelper's database: the ids of books on the shelf, used as a
 * yes-or-no lookup, and a cache of reviews that is read back page by page with the same parameters
 * as RemoteRepository.getBookReviews. Each list write runs in one transaction, so a list is stored
 * wholly or not at all. The review read is wrapped in a Single and runs on whatever scheduler the
 * subscriber picks, while the shelf calls run on the caller's thread.
 */
package cn.meltalia.reader.model.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookReviewBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Shelf books and cached reviews, kept in DbHelper's database.
 */
public class LocalRepository {
    private static volatile LocalRepository sInstance;
    /**
     * Shares the singleton helper, so this class and every other user of DbHelper work on the same
     * database.
     */
    private final DbHelper dbHelper = DbHelper.getInstance();
    private final Gson gson = new Gson();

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
        // Asks only for the id column. moveToFirst is true exactly when a row matched, and
        // try-with-resources closes the cursor on every path, the throwing ones included.
        try (Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_SHELF, new String[]{"_id"},
                "_id = ?", new String[]{bookId}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * CONFLICT_REPLACE makes saving repeatable: a book already on the shelf still has one row. An
     * empty list commits an empty transaction.
     */
    public void saveShelfBooks(List<BookBean> books) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookBean book : books) {
                ContentValues values = new ContentValues();
                values.put("_id", book.get_id());
                db.insertWithOnConflict(DbHelper.TABLE_SHELF, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Only rows written before this call count; if the loop throws, endTransaction rolls
            // back every insert made so far.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * An id that is not present deletes nothing and raises no error; all the deletes commit
     * together.
     */
    public void deleteShelfBooks(List<BookBean> books) {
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

    /**
     * Empties the shelf kept here, e.g. when another account signs in.
     */
    public void clearShelfBooks() {
        // A null where clause removes every row, whatever ids the caller has.
        dbHelper.getWritableDatabase().delete(DbHelper.TABLE_SHELF, null, null);
    }

    /**
     * A page (from 1) of the cached reviews, newest or most liked first as sort (a column) says.
     * Book type "all" and an empty distillate filter nothing. Emits an empty list when nothing is
     * cached.
     */
    public Single<List<BookReviewBean>> getBookReviews(String sort, String bookType, int page, int limit,
                                                       String distillate) {
        return Single.fromCallable(() -> {
            // "1" is an always-true start, so each filter can be appended as " AND ..." without
            // checking whether it is the first. Example: bookType "t" and distillate "1" give "1
            // AND bookType = ? AND distillate = ?" with args [t, 1].
            StringBuilder where = new StringBuilder("1");
            List<String> args = new ArrayList<>();
            if (!"all".equals(bookType)) {
                where.append(" AND bookType = ?");
                args.add(bookType);
            }
            // distillate must not be null, since isEmpty would throw inside the callable and fail
            // the Single. It is compared with the 1 or 0 written by saveBookReviews, so "1"
            // selects distillate reviews and "0" the rest.
            if (!distillate.isEmpty()) {
                where.append(" AND distillate = ?");
                args.add(distillate);
            }
            List<BookReviewBean> reviews = new ArrayList<>();
            // Only json is read; the other columns serve the WHERE and ORDER BY. sort goes into
            // ORDER BY as a column name, such as created or likeCount. The limit is "offset,count"
            // with a page below 1 taken as 1: page 3 and limit 20 give "40,20", rows 41 to 60.
            try (Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_REVIEW, new String[]{"json"},
                    where.toString(), args.toArray(new String[0]), null, null, sort + " DESC",
                    (Math.max(page, 1) - 1) * limit + "," + limit)) {
                while (cursor.moveToNext()) {
                    // Each row turns back into the whole bean exactly as saveBookReviews wrote it
                    // with the same Gson.
                    reviews.add(gson.fromJson(cursor.getString(0), BookReviewBean.class));
                }
            }
            return reviews;
        });
    }

    /**
     * Replaces a cached review by its id, so saving a page again refreshes its like count instead
     * of adding a second row.
     */
    public void saveBookReviews(List<BookReviewBean> reviews) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookReviewBean review : reviews) {
                ContentValues values = new ContentValues();
                values.put("_id", review.get_id());
                values.put("bookType", review.getBookType());
                values.put("distillate", review.isDistillate() ? 1 : 0);
                values.put("created", review.getCreated());
                values.put("likeCount", review.getLikeCount());
                // The whole bean is stored as JSON so getBookReviews can rebuild it without a
                // column per field; the columns above copy only what is filtered or sorted.
                values.put("json", gson.toJson(review));
                db.insertWithOnConflict(DbHelper.TABLE_REVIEW, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
