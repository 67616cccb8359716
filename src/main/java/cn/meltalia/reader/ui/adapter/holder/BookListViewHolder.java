/*
 * Binds a book list into CoverViewHolder's row. The info line is a single formatted string of the
 * author, the book count and the collector count, in that order.
 */
package cn.meltalia.reader.ui.adapter.holder;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookListBean;

/**
 * A book list: its cover, title, description, author, size and collectors.
 */
public class BookListViewHolder extends CoverViewHolder<BookListBean> {

    @Override
    public void onBind(BookListBean data, int position) {
        bind(data.getCover(), data.getTitle(), data.getDesc(),
                getContext().getString(R.string.community_book_list_info,
                        data.getAuthor(), data.getBookCount(), data.getCollectorCount()));
    }
}
