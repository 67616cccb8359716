/*
 * Describes one book's chapter download as a task name, chapter progress and a status.
 * BookRepository saves the task to the download table by name and reads all tasks back.
 */
package cn.meltalia.reader.model.bean;

/**
 * A book's chapter download: which chapters, how far it got, and its state.
 */
public class DownloadTaskBean {

    /**
     * These numbers are stored in the download table, so changing one would make tasks already
     * saved read back with the wrong state.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_WAIT = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_FINISH = 5;

    private String taskName;
    private int currentChapter;
    private int lastChapter;
    /**
     * A new task starts as STATUS_WAIT until something sets another state.
     */
    private int status = STATUS_WAIT;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
