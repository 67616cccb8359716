/*
 * UserManager posts it after fetching the profile; progress is 200 or 0, and message is null on
 * success.
 */
package cn.meltalia.reader.event;

/**
 * Progress of a request; 200 means done, else message says what went wrong.
 */
public class ProgressEvent {
    public int progress;
    public String message;

    public ProgressEvent(int progress, String message) {
        this.progress = progress;
        this.message = message;
    }
}
