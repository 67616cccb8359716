/*
 * Holds a chapter's title and body; the title can only be set, and the body is read back through
 * getBody.
 */
package cn.meltalia.reader.model.bean;

/**
 * One chapter's text, decrypted.
 */
public class ChapterInfoBean {

    private String title;
    private String body;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
