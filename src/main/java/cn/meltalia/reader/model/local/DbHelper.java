/*
 * Opens one SQLite database file through a lazily built, process-wide SQLiteOpenHelper and creates
 * its four tables the first time the file is made. Callers reach the tables through the
 * package-private name constants, so the table names are kept only here.
 */
package cn.meltalia.reader.model.local;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.meltalia.reader.App;

/**
 * The one database behind LocalRepository and BookRepository.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "reader.db";
    /**
     * SQLiteOpenHelper calls onCreate only for a new file and compares this number with the one
     * stored in the file to decide whether onUpgrade runs, so a table change made only in onCreate
     * never reaches a database that already exists.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_SHELF = "shelf_book";
    static final String TABLE_REVIEW = "book_review";
    static final String TABLE_COLL_BOOK = "coll_book";
    static final String TABLE_DOWNLOAD = "download_task";

    private static volatile DbHelper sInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * helper, and the second check inside the lock stops two threads from both constructing one.
     */
    public static DbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DbHelper();
                }
            }
        }
        return sInstance;
    }

    private DbHelper() {
        // Takes the application context from App, so the helper holds no screen. The file itself
        // is opened on the first getReadableDatabase or getWritableDatabase call, not here.
        super(App.getContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A shelf row holds only the book id: being in the table is the whole record.
        db.execSQL("CREATE TABLE " + TABLE_SHELF + " (_id TEXT PRIMARY KEY)");
        // Each review is kept whole as JSON, next to the columns it is filtered and sorted by (the
        // db names of BookSort and BookDistillate).
        db.execSQL("CREATE TABLE " + TABLE_REVIEW + " (_id TEXT PRIMARY KEY, bookType TEXT,"
                + " distillate INTEGER, created TEXT, likeCount INTEGER, json TEXT)");
        // Local (file) books: the file's absolute path is the id.
        db.execSQL("CREATE TABLE " + TABLE_COLL_BOOK + " (_id TEXT PRIMARY KEY, title TEXT, author TEXT,"
                + " cover TEXT, chaptersCount INTEGER, lastChapter TEXT)");
        // taskName is the primary key, so the table holds at most one row per task name.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD + " (taskName TEXT PRIMARY KEY,"
                + " currentChapter INTEGER, lastChapter INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
