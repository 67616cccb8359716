/*
 * Bundles a post with its best comments and one page of comments for one detail screen.
 */
package cn.meltalia.reader.model.bean;

import java.util.List;

/**
 * A review or help post (detail) together with its best comments and a page of its comments.
 */
public class DetailBean {

    /**
     * Typed Object so review and help details can share this holder; readers must cast it back to
     * the type that was stored. The two lists are kept by reference and may be null.
     */
    private Object detail;
    private List<CommentBean> bestComments;
    private List<CommentBean> comments;

    public DetailBean(Object detail, List<CommentBean> bestComments, List<CommentBean> comments) {
        this.detail = detail;
        this.bestComments = bestComments;
        this.comments = comments;
    }

    public Object getDetail() {
        return detail;
    }

    public List<CommentBean> getBestComments() {
        return bestComments;
    }

    public List<CommentBean> getComments() {
        return comments;
    }
}
