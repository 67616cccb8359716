/*
 * UserManager fills it from the SMS reply's "code" and "msg", or with 0 and the error's message.
 */
package cn.meltalia.reader.event;

/**
 * The status of a request, such as sending an SMS code; 200 means success.
 */
public class StatusEvent {
    public int code;
    public String message;

    public StatusEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
