package cn.meltalia.reader.ui.adapter.holder;

import cn.meltalia.reader.model.bean.BookHelpsBean;

/**
 * A help post: its title, author, date and number of replies.
 */
public class BookHelpsViewHolder extends PostViewHolder<BookHelpsBean> {
}
