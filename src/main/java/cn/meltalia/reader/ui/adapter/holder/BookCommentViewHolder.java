package cn.meltalia.reader.ui.adapter.holder;

import cn.meltalia.reader.model.bean.BookCommentBean;

/**
 * A discussion post: its title, author, date and number of replies.
 */
public class BookCommentViewHolder extends PostViewHolder<BookCommentBean> {
}
