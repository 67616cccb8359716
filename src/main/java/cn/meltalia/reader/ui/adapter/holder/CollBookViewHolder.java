/*
 * Binds a collected book into CoverViewHolder's row. The last chapter is the second line, and the
 * author and chapter count are formatted into the info line.
 */
package cn.meltalia.reader.ui.adapter.holder;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.CollBookBean;

/**
 * A collected book: cover, title, last chapter, author and chapter count.
 */
public class CollBookViewHolder extends CoverViewHolder<CollBookBean> {

    @Override
    public void onBind(CollBookBean data, int position) {
        bind(data.getCover(), data.getTitle(), data.getLastChapter(),
                getContext().getString(R.string.community_coll_book_info,
                        data.getAuthor(), data.getChaptersCount()));
    }
}
