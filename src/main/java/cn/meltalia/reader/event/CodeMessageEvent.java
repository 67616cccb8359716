/*
 * Carries login's outcome from UserManager; on success the message is null.
 */
package cn.meltalia.reader.event;

/**
 * A result code with its message; 200 means success.
 */
public class CodeMessageEvent {
    public int code;
    public String message;

    public CodeMessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
