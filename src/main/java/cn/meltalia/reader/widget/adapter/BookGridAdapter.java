/*
 * Binds a row layout of ITEM_IDS.length book cells, taking each row's books as a slice of one
 * list. getView reuses a convertView only when its tag is a GridViews holder. It then fills each
 * cell with a cover, an optional title and a click that opens the book's detail.
 */
package cn.meltalia.reader.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.activity.BookDetailActivity;

import java.util.List;

/**
 * Rows of books, ITEM_IDS.length a row: row n shows the books from n * ITEM_IDS.length on, and
 * slots past the last book stay empty. A book opens its detail.
 */
public class BookGridAdapter {

    /**
     * The cell ids in store_book_grid_row; their count sets how many books a row holds, and
     * GridViews is sized from it.
     */
    public static final int[] ITEM_IDS = {
            R.id.item0, R.id.item1, R.id.item2
    };

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * May be null, which leaves every cell empty.
     */
    private List<BookBean> books;
    private boolean showTitle;
    /**
     * Set as the content description of every row.
     */
    private String title;

    public BookGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setBooks(List<BookBean> books) {
        this.books = books;
    }

    /**
     * Whether each book's title shows under its cover.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * The name of the module the rows belong to, read out for the row.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A row of another module type may come in; only a grid row is reused.
        final GridViews views;
        // A null tag or another module's holder means inflating a new grid row and tagging it with
        // its holder.
        if (convertView == null || !(convertView.getTag() instanceof GridViews)) {
            convertView = inflater.inflate(R.layout.store_book_grid_row, parent, false);
            views = new GridViews(convertView);
            convertView.setTag(views);
        } else {
            views = (GridViews) convertView.getTag();
        }
        convertView.setContentDescription(title);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Example: with 7 books, row 2 covers indexes 6, 7 and 8, so the first cell shows book
            // 6 and the other two are empty.
            final int index = position * ITEM_IDS.length + i;
            if (books == null || index >= books.size()) {
                // INVISIBLE rather than GONE keeps the empty cell's space, so filled cells stay in
                // their columns.
                views.items[i].setVisibility(View.INVISIBLE);
                continue;
            }
            final BookBean book = books.get(index);
            views.items[i].setVisibility(View.VISIBLE);
            // Glide loads the cover into the reused ImageView, replacing any earlier load for that
            // view.
            GlideApp.with(context).load(book.getCover()).into(views.images[i]);
            views.titles[i].setText(book.getTitle());
            views.titles[i].setVisibility(showTitle ? View.VISIBLE : View.GONE);
            // Set anew on every bind, so a reused row opens the book it now shows.
            views.items[i].setOnClickListener(v ->
                    BookDetailActivity.start(context, String.valueOf(book.get_id()), book.getTitle()));
        }
        return convertView;
    }

    /**
     * Holder of the cell views, looked up once per inflated row so that binds skip findViewById.
     */
    static class GridViews {
        final View[] items = new View[ITEM_IDS.length];
        final ImageView[] images = new ImageView[ITEM_IDS.length];
        final TextView[] titles = new TextView[ITEM_IDS.length];

        GridViews(View root) {
            for (int i = 0; i < ITEM_IDS.length; i++) {
                items[i] = root.findViewById(ITEM_IDS[i]);
                // Every cell is searched for the same image and title ids, so each cell layout
                // must contain both.
                images[i] = items[i].findViewById(R.id.image);
                titles[i] = items[i].findViewById(R.id.title);
            }
        }
    }
}
