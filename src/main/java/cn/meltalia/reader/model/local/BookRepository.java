/*
 * Stores books on the device in two places. Local book metadata and download tasks go into
 * DbHelper's SQLite database, while each downloaded chapter's text is a UTF-8 file whose path
 * getChapterFile derives from book id and title. saveChapterInfo and getChapterInfo both go
 * through getChapterFile, so a chapter is found again only when the same id and title strings are
 * passed. Every method runs synchronously on the calling thread.
 */
package cn.meltalia.reader.model.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.bean.DownloadTaskBean;
import cn.meltalia.reader.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

/**
 * Books kept on this device: local (file) books in DbHelper's database, chapter texts as files
 * under FileUtils.getCachePath().
 */
public class BookRepository {
    private static volatile BookRepository sInstance;
    /**
     * Fetched once, when the single instance is created.
     */
    private final DbHelper dbHelper = DbHelper.getInstance();

    /**
     * volatile on sInstance plus this double check means the lock is taken only while no instance
     * exists. Two threads racing past the first check still create a single repository.
     */
    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    private BookRepository() {
    }

    /**
     * Where the text of a chapter is kept: {cache}/book/{bookId}/{title}.nb.
     */
    public static File getChapterFile(String bookId, String title) {
        // Example: bookId "b7" and title "Chapter 1" give {cache}/book/b7/Chapter 1 followed by
        // NB_SUFFIX.
        return new File(FileUtils.getCachePath() + File.separator + "book" + File.separator + bookId
                + File.separator + title + FileUtils.NB_SUFFIX);
    }

    /**
     * A null body (text that could not be decrypted) throws before any file is made, so the
     * caller reports the chapter as failed.
     */
    public void saveChapterInfo(String bookId, String title, String body) {
        // Stored as UTF-8, the encoding readUtf8 in getChapterInfo expects.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The stream below overwrites any text saved earlier for the same chapter.
        File file = FileUtils.ensureFile(getChapterFile(bookId, title).getAbsolutePath());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A local book by its id (for a file, its absolute path), or null when none is stored.
     */
    public CollBookBean getCollBook(String id) {
        // Try-with-resources closes the cursor on every path, including the early null return. The
        // id is bound as a selection argument, so file paths with quotes need no escaping.
        try (Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_COLL_BOOK, null,
                "_id = ?", new String[]{id}, null, null, null)) {
            // No row for the id gives null; if several rows matched, only the first is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            CollBookBean book = new CollBookBean();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
            // instead of reading a wrong index.
            book.set_id(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            book.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            book.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
            book.setCover(cursor.getString(cursor.getColumnIndexOrThrow("cover")));
            book.setChaptersCount(cursor.getInt(cursor.getColumnIndexOrThrow("chaptersCount")));
            book.setLastChapter(cursor.getString(cursor.getColumnIndexOrThrow("lastChapter")));
            return book;
        }
    }

    /**
     * Every local book, in the order they were saved.
     */
    public List<CollBookBean> getCollBooks() {
        // Reads only the ids, then loads each book through getCollBook, so every book costs one
        // more query: 20 books make 21 queries.
        List<CollBookBean> books = new ArrayList<>();
        // Ordering by rowid follows insertion. A book replaced by saveCollBooks gets a new row and
        // so moves to the end.
        try (Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_COLL_BOOK, new String[]{"_id"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                books.add(getCollBook(cursor.getString(0)));
            }
        }
        return books;
    }

    /**
     * Adds the books, or updates them by their id.
     */
    public void saveCollBooks(List<CollBookBean> books) {
        // All rows go in one transaction: the batch commits only if the loop finishes and
        // setTransactionSuccessful runs, and otherwise endTransaction in finally rolls it back. An
        // empty list commits nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CollBookBean book : books) {
                ContentValues values = new ContentValues();
                values.put("_id", book.get_id());
                values.put("title", book.getTitle());
                values.put("author", book.getAuthor());
                values.put("cover", book.getCover());
                values.put("chaptersCount", book.getChaptersCount());
                values.put("lastChapter", book.getLastChapter());
                // CONFLICT_REPLACE deletes a row whose key matches and inserts this one in its
                // place.
                db.insertWithOnConflict(DbHelper.TABLE_COLL_BOOK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteCollBooks(List<String> ids) {
        // Each delete commits on its own, without a transaction; an id with no row matches
        // nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (String id : ids) {
            db.delete(DbHelper.TABLE_COLL_BOOK, "_id = ?", new String[]{id});
        }
    }

    /**
     * The text saveChapterInfo kept, or null when the chapter has not been downloaded.
     */
    public String getChapterInfo(String bookId, String title) {
        // A missing file, or a directory at that path, means not downloaded. A read error below
        // also yields null, so null does not tell the two cases apart.
        File file = getChapterFile(bookId, title);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            // Reads the whole file into memory as UTF-8.
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Adds the task, or updates it by its name.
     */
    public void saveDownloadTask(DownloadTaskBean task) {
        ContentValues values = new ContentValues();
        values.put("taskName", task.getTaskName());
        values.put("currentChapter", task.getCurrentChapter());
        values.put("lastChapter", task.getLastChapter());
        values.put("status", task.getStatus());
        // No explicit transaction, so this single insert commits on its own. A replaced task gets
        // a new row, which puts it first in getDownloadTaskList.
        dbHelper.getWritableDatabase().insertWithOnConflict(DbHelper.TABLE_DOWNLOAD, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every download task, the latest saved first.
     */
    public List<DownloadTaskBean> getDownloadTaskList() {
        List<DownloadTaskBean> tasks = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_DOWNLOAD, null,
                null, null, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                // Each task is rebuilt from its columns, so it keeps the status it was saved with,
                // not the STATUS_WAIT default.
                DownloadTaskBean task = new DownloadTaskBean();
                task.setTaskName(cursor.getString(cursor.getColumnIndexOrThrow("taskName")));
                task.setCurrentChapter(cursor.getInt(cursor.getColumnIndexOrThrow("currentChapter")));
                task.setLastChapter(cursor.getInt(cursor.getColumnIndexOrThrow("lastChapter")));
                task.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                tasks.add(task);
            }
        }
        return tasks;
    }
}
