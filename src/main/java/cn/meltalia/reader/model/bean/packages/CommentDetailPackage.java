/*
 * Response wrapper that adds one post's detail to the ok flag inherited from BaseBean; null until
 * set.
 */
package cn.meltalia.reader.model.bean.packages;

import cn.meltalia.reader.model.bean.BaseBean;
import cn.meltalia.reader.model.bean.CommentDetailBean;

public class CommentDetailPackage extends BaseBean {

    private CommentDetailBean post;

    public CommentDetailBean getPost() {
        return post;
    }

    public void setPost(CommentDetailBean post) {
        this.post = post;
    }
}
