/*
 * Shows book categories in a RecyclerView. Each row inflates the category layout, shows the name,
 * loads the cover through Glide and opens CateDetailActivity with that category's id and name when
 * tapped. setCategories replaces the whole list and redraws every row.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookCategoryBean;
import cn.meltalia.reader.ui.activity.CateDetailActivity;

import java.util.List;

public class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.BookCategoryViewHolder> {

    /**
     * Null until setCategories is first called. getItemCount treats null as zero rows, so
     * onBindViewHolder is never reached before then.
     */
    private List<BookCategoryBean> categories;
    private Context context;


    public BookCategoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BookCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        return new BookCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookCategoryViewHolder holder, int position) {
        final BookCategoryBean category=categories.get(position);
        holder.nameView.setText(category.categoryName);
        // Glide is given the application context, so the load is bound to the application's
        // lifetime rather than to the adapter's context.
        GlideApp.with(context.getApplicationContext()).load(category.cover).into(holder.coverView);
        // The listener is set again on each bind, so a recycled row opens the category it now
        // shows.
        holder.rootView.setOnClickListener((v)->{
            CateDetailActivity.start(context,category.categoryId,category.categoryName);
        });
    }

    public void setCategories(List<BookCategoryBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public class BookCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView coverView;
        private View rootView;

        public BookCategoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.cate_name);
            coverView = itemView.findViewById(R.id.cate_cover);
        }
    }
}
