/*
 * Feeds a sectioned book-store list through ListHost. Each BooksModuleBean in modules is one
 * section with a header and a number of rows. setData builds modules from a BookStoreBoyBean and
 * refresh notifies the list; the host then asks getSectionCount, getRowCount, getHeaderView and
 * getModuleView for each section. getRowCount and getModuleView must agree on layout. Single-book
 * modules use one row per book, three-style modules hand whole rows to one shared BookGridAdapter,
 * and best-category modules pack two categories per row.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.App;
import cn.meltalia.reader.R;
import cn.meltalia.reader.common.StatisticsManager;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookCategoryBean;
import cn.meltalia.reader.model.bean.BookStoreBoyBean;
import cn.meltalia.reader.model.bean.BooksModuleBean;
import cn.meltalia.reader.ui.activity.BookDetailActivity;
import cn.meltalia.reader.ui.activity.CateDetailActivity;
import cn.meltalia.reader.utils.NumberUtils;
import cn.meltalia.reader.utils.ScreenUtils;
import cn.meltalia.reader.widget.TagGroup;
import cn.meltalia.reader.widget.adapter.BookGridAdapter;
import cn.meltalia.reader.widget.adapter.list.ListHost;

import java.util.ArrayList;
import java.util.List;

public class BookStoreSubAdapter extends ListHost {

    /**
     * One slot per row for GROUP_TYPE_ONE; its length is the per-row divisor given to groupCount.
     */
    private static final int[] ONE_ITEM_IDS = {
            R.id.item0
    };


    /**
     * Two category slots per row. The length drives both the row count and the index math in
     * bindCategoryGroup, and the ids locate each slot in the group layout, so the count given to
     * CategoryGroupHolder must not exceed it.
     */
    private static final int[] TWO_ITEM_IDS = {
            R.id.item0, R.id.item1
    };

    public String logTag = "BookStoreSubAdapter";

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * The section list. setData fills it, clearModules empties it, and getItems hands out this
     * same list. Neither setData nor clearModules notifies the list, so call refresh afterwards.
     */
    private ArrayList<BooksModuleBean> modules = new ArrayList<>();

    /**
     * Created on the first three-style row and shared by every such module, so it is refilled with
     * the current module's books before each getView.
     */
    private BookGridAdapter gridAdapter;

    public BookStoreSubAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public List getItems() {
        return modules;
    }


    @Override
    public int getSectionCount() {
        return modules.size();
    }

    /**
     * Rows per section. An out-of-range position gives 0. A module whose list is null or empty
     * still gives 1, so the section keeps a row. Otherwise groupCount divides the list by the
     * module type's slots per row; for the category type that is 2, matching bindCategoryGroup,
     * where row r shows items 2r and 2r+1.
     */
    @Override
    public int getRowCount(int position) {
        if (modules == null || position >= modules.size()) {
            return 0;
        }

        final BooksModuleBean module = modules.get(position);
        switch (module.moduleType) {

            case BooksModuleBean.GROUP_TYPE_ONE:
                if (module.bookList == null || module.bookList.isEmpty()) {
                    return 1;
                }
                return NumberUtils.groupCount(ONE_ITEM_IDS.length, module.bookList.size());

            case BooksModuleBean.GROUP_TYPE_THREE:
            case BooksModuleBean.GROUP_TYPE_NEED_READ:
            case BooksModuleBean.GROUP_TYPE_NO_TITLE_THREE:
                if (module.bookList == null || module.bookList.isEmpty()) {
                    return 1;
                }
                return NumberUtils.groupCount(BookGridAdapter.ITEM_IDS.length, module.bookList.size());

            case BooksModuleBean.GROUP_TYPE_BEST_CATEGORY:
                if (module.categoryList == null || module.categoryList.isEmpty()) {
                    return 1;
                }
                return NumberUtils.groupCount(TWO_ITEM_IDS.length, module.categoryList.size());

            default:
                return 1;
        }
    }



    /**
     * Returns the view for row viewPosition of section position. Empty modules and unknown types
     * fall through and return the convertView they were given.
     */
    @Override
    public View getModuleView(int position, int viewPosition, View convertView, ViewGroup parent) {

        if (modules == null || position >= modules.size()) {
            return convertView;
        }

        final BooksModuleBean module = modules.get(position);

        switch (module.moduleType) {

            case BooksModuleBean.GROUP_TYPE_ONE:
                if (module.bookList == null || module.bookList.isEmpty()) {
                    break;
                }

                // A new row is inflated on every call, replacing any convertView, and its views
                // are kept in the tag.
                BookOneGroupViews bookOneGroupViews = new BookOneGroupViews();
                convertView = inflater.inflate(R.layout.book_one_group, parent, false);
                bookOneGroupViews.icon = convertView.findViewById(R.id.icon);
                bookOneGroupViews.title = convertView.findViewById(R.id.title);
                bookOneGroupViews.summary = convertView.findViewById(R.id.summary);
                bookOneGroupViews.author = convertView.findViewById(R.id.author);
                bookOneGroupViews.tagGroup = convertView.findViewById(R.id.book_tag_group);
                convertView.setTag(bookOneGroupViews);

                // One book per row, so viewPosition indexes bookList directly.
                final BookBean book = module.bookList.get(viewPosition);
                GlideApp.with(App.getContext())
                        .load(book.getCover())
                        .into(bookOneGroupViews.icon);
                bookOneGroupViews.title.setText(book.getTitle());
                Log.e(logTag, " GROUP_TYPE_ONE title="+book.getTitle());
                bookOneGroupViews.author.setText(book.getAuthor());
                bookOneGroupViews.summary.setText(book.getLongIntro());
                final String bookStatus;
                // A completeState of 1 gives the finished label; any other value gives the
                // continuing one.
                if (book.getCompleteState() == 1){
                    bookStatus = context.getString(R.string.book_finished_title);
                }else {
                    bookStatus = context.getString(R.string.book_continue_title);
                }
                final String tags[];
                // The minor category is added only when non-empty, so tags holds one or two
                // entries.
                if (TextUtils.isEmpty(book.getMinorCate())) {
                    tags = new String[] {bookStatus};
                } else {
                    tags = new String[] {bookStatus, book.getMinorCate()};
                }

                bookOneGroupViews.tagGroup.setTags(tags);
                // The listener captures this row's book; it opens that book's detail page and
                // records its id.
                convertView.setOnClickListener(v -> {
                    BookDetailActivity
                            .start(context, String.valueOf(book.get_id()),book.getTitle());

                    StatisticsManager.getInstance()
                            .onEventWithLabel("blist_detail_ID", book.get_id());
                });
                break;

            case BooksModuleBean.GROUP_TYPE_THREE:
            case BooksModuleBean.GROUP_TYPE_NEED_READ:
            case BooksModuleBean.GROUP_TYPE_NO_TITLE_THREE:
                if (module.bookList == null || module.bookList.isEmpty()) {
                    break;
                }
                if (this.gridAdapter == null) {
                    this.gridAdapter = new BookGridAdapter(context);
                }
                // These setters must run before getView, because the shared grid adapter keeps the
                // values of whichever module was bound last.
                gridAdapter.setBooks(module.bookList);
                gridAdapter.setShowTitle(true);
                gridAdapter.setTitle(module.moduleName);
                convertView = this.gridAdapter.getView(viewPosition, convertView, parent);
                break;

            case BooksModuleBean.GROUP_TYPE_BEST_CATEGORY:
                if (module.categoryList == null || module.categoryList.isEmpty()) {
                    break;
                }

                // initViews reuses convertView only when its tag is a CategoryGroupViews and
                // inflates a new group otherwise. getRoot then returns whichever view holds the
                // holder.
                final CategoryGroupHolder groupHolder = new CategoryGroupHolder(convertView, parent, TWO_ITEM_IDS.length).initViews();
                final CategoryGroupViews holder = groupHolder.getHolder();
                convertView = groupHolder.getRoot();
                bindCategoryGroup(module.categoryList, viewPosition, holder, module.moduleType);
                break;

            default:
                break;
        }

        return convertView;

    }

    /**
     * Fills the two slots of row groupPosition, where slot i shows category 2*groupPosition+i. For
     * example, with 5 categories row 2 gives indexes 4 and 5, so slot 0 shows the fifth category
     * and slot 1 is hidden. Hidden slots use INVISIBLE so they keep their space. Any module type
     * other than best category returns without binding.
     */
    private void bindCategoryGroup(List<BookCategoryBean> categories, int groupPosition,
                                   CategoryGroupViews holder, int moduleType) {
        if (BooksModuleBean.GROUP_TYPE_BEST_CATEGORY != moduleType) {
            return;
        }

        for (int i = 0; i < TWO_ITEM_IDS.length; i++) {
            final int index = TWO_ITEM_IDS.length * groupPosition + i;
            if (index >= categories.size()) {
                holder.icons[i].setVisibility(View.INVISIBLE);
                holder.titles[i].setVisibility(View.INVISIBLE);
                continue;
            }
            holder.icons[i].setVisibility(View.VISIBLE);
            holder.titles[i].setVisibility(View.VISIBLE);
            final BookCategoryBean category = categories.get(index);
            GlideApp.with(context)
                    .load(category.cover)
                    .into(holder.icons[i]);

            // Set again on each bind, so a reused slot opens the category it now shows.
            holder.icons[i].setOnClickListener(v -> {
                CateDetailActivity.start(context, category.categoryId, category.categoryName);
            });
            holder.titles[i].setText(category.categoryName);
        }
    }

    /**
     * Pairs a possibly recycled row view with its CategoryGroupViews. initViews must run before
     * getHolder, which returns null until then.
     */
    private class CategoryGroupHolder {

        private CategoryGroupViews holder;
        private View rootView;
        private ViewGroup group;
        private int count;

        public CategoryGroupHolder(View convertView, ViewGroup parent, int length) {
            this.rootView = convertView;
            this.group = parent;
            this.count = length;
        }

        public View getRoot() {
            return rootView;
        }

        public CategoryGroupViews getHolder() {
            return holder;
        }

        public CategoryGroupHolder initViews() {
            // A null view, or one whose tag has another type, forces a new inflate.
            boolean needInflate = rootView == null || !(rootView.getTag() instanceof  CategoryGroupViews);
            if (rootView != null && !needInflate) {
                holder = (CategoryGroupViews) rootView.getTag();
                return this;
            }

            holder = new CategoryGroupViews();
            holder.icons = new ImageView[count];
            holder.titles = new TextView[count];
            rootView = inflater.inflate(R.layout.book_category_group, group, false);
            for (int i = 0; i < count; i++) {
                final View item = rootView.findViewById(TWO_ITEM_IDS[i]);
                holder.icons[i] = item.findViewById(R.id.iv_topic);
                // Each icon's height is set to ScreenUtils.topicImageHeight before the first
                // layout.
                holder.icons[i].getLayoutParams().height = ScreenUtils.topicImageHeight;
                holder.titles[i] = item.findViewById(R.id.text_topic_name);

            }
            rootView.setTag(holder);
            return this;
        }
    }

    /**
     * Rows are built in getModuleView, so no child object is exposed; this returns null for every
     * position.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Builds the section header, reusing convertView when its tag is a HeaderViews and inflating a
     * new one otherwise. The divider is shown first, so even an out-of-range position returns a
     * header with its line visible and no text bound.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViews headerViews;
        final View view;
        boolean needInflateNew = convertView != null && !(convertView.getTag() instanceof HeaderViews);
        if (convertView == null || needInflateNew) {
            headerViews = new HeaderViews();
            view = inflater.inflate(R.layout.header_pinned_section, parent, false);
            headerViews.rootView = view;
            headerViews.title = view.findViewById(R.id.title);
            headerViews.arrow = view.findViewById(R.id.arrow);
            headerViews.line = view.findViewById(R.id.line);
            view.setTag(headerViews);
        } else {
            headerViews = (HeaderViews) convertView.getTag();
            view = convertView;
        }
        headerViews.line.setVisibility(View.VISIBLE);
        if (modules == null || position >= modules.size()) {
            return view;
        }
        final BooksModuleBean module = modules.get(position);

        // An empty module name hides the title view; a named one shows it again on a reused header.
        if (TextUtils.isEmpty(module.moduleName)) {
            headerViews.title.setVisibility(View.GONE);
        } else {
            headerViews.title.setVisibility(View.VISIBLE);
            headerViews.title.setText(module.moduleName);
        }

        // An is_more of 0 hides the arrow; any other value shows it.
        if (module.is_more == 0) {
            headerViews.arrow.setVisibility(View.GONE);
        } else {
            headerViews.arrow.setVisibility(View.VISIBLE);
            headerViews.arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        return view;
    }

    /**
     * Positions outside modules count as sticky. Within range, every module is sticky except
     * GROUP_TYPE_NO_TITLE_THREE.
     */
    @Override
    public boolean isSticky(int position) {
        if(position <= -1 || modules == null || position >= modules.size()){
            return true;
        }
        final BooksModuleBean module = modules.get(position);

         return module.moduleType != BooksModuleBean.GROUP_TYPE_NO_TITLE_THREE;
    }

    /**
     * Rebuilds modules from a store response. A null bean, or one whose three lists are all null,
     * leaves the current modules as they are. Otherwise modules is cleared and refilled in a fixed
     * order: the must-read section, the best-category section, then moduleList as given. For
     * example, 6 must-read books, an empty category list and 2 modules give 3 sections, with the
     * category list skipped. Lists that are non-null but empty still clear the old data.
     */
    public void setData(BookStoreBoyBean bean) {
        if (bean == null) return;
        final boolean doesNotContainsCategory =
                bean.mustReadList == null && bean.bestCategoryList == null
                        && bean.moduleList == null;
        if (doesNotContainsCategory)return;
        modules.clear();
        if (bean.mustReadList != null && !bean.mustReadList.isEmpty()) {
            final BooksModuleBean moduleBean = new BooksModuleBean();
            // Both built modules get fixed names and an is_more of 0, so their headers show a
            // title but never the arrow.
            moduleBean.moduleName = "\u5fc5\u8bfb\u63a8\u8350";
            moduleBean.moduleType = BooksModuleBean.GROUP_TYPE_NEED_READ;
            moduleBean.is_more = 0;
            moduleBean.setBookList(bean.mustReadList);
            modules.add(moduleBean);
        }
        if(bean.bestCategoryList != null && !bean.bestCategoryList.isEmpty()) {
            final BooksModuleBean moduleBean = new BooksModuleBean();
            moduleBean.moduleName = "\u7cbe\u9009\u5206\u7c7b";
            moduleBean.moduleType = BooksModuleBean.GROUP_TYPE_BEST_CATEGORY;
            moduleBean.is_more = 0;
            moduleBean.setCategoryList(bean.bestCategoryList);
            modules.add(moduleBean);
        }

        if (bean.moduleList != null && !bean.moduleList.isEmpty()) {
            modules.addAll(bean.moduleList);
        }
    }

    public void clearModules() {
        this.modules.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * Holder for a category row; both arrays are sized by the count given to CategoryGroupHolder.
     */
    static class CategoryGroupViews {
        ImageView[] icons;
        TextView[] titles;
    }

    static class BookOneGroupViews {
        ImageView icon;
        TextView title;
        TextView summary;
        TextView author;
        TagGroup tagGroup;
    }

    /**
     * Stored as a header view's tag; getHeaderView checks this type to decide whether a
     * convertView can be reused.
     */
    static class HeaderViews {
        View rootView;
        TextView title;
        ImageView arrow;
        TextView subtitle;
        View line;
    }

}
