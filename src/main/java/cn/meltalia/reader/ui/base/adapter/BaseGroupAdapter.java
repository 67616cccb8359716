/*
 * Flattens groups into one RecyclerView list. Every flat position maps back to a group and a child
 * index through locate, and item counting, view types, binding and clicks all use that mapping.
 * The constructor installs a grid layout manager whose span lookup widens header rows, so the
 * adapter must be built for the RecyclerView it will serve. locate walks the subclass's counts on
 * every call, so those counts must agree with what getItemCount last reported.
 */
package cn.meltalia.reader.ui.base.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grouped RecyclerView adapter: each group shows a header row bound with getGroup(g), then
 * getChildCount(g) child rows bound with getChild(g, c). Children sit SPAN_COUNT to a line;
 * headers take the whole line.
 */
public abstract class BaseGroupAdapter extends RecyclerView.Adapter<BaseGroupAdapter.ItemHolder> {

    public interface OnChildClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }

    public static final int SPAN_COUNT = 4;

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private OnChildClickListener mChildClickListener;

    public BaseGroupAdapter(RecyclerView recyclerView, int orientation) {
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT, orientation, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take all SPAN_COUNT cells, so each one fills a line of its own; each
                // child takes one cell, four to a line.
                return getItemViewType(position) == TYPE_GROUP ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract Object getGroup(int groupPosition);

    public abstract Object getChild(int groupPosition, int childPosition);

    protected abstract BaseViewHolder createGroupHolder();

    protected abstract BaseViewHolder createChildHolder();

    public void setOnChildClickListener(OnChildClickListener listener) {
        mChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            // One header row plus the children for each group: groups with 2 and 3 children give 3
            // + 4 = 7 rows.
            count += 1 + getChildCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Calls locate, so each lookup walks over every group before the position.
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = viewType == TYPE_GROUP ? createGroupHolder() : createChildHolder();
        View itemView = holder.createItemView(parent);
        ItemHolder itemHolder = new ItemHolder(itemView, holder);
        // Only child rows get a click listener; taps on header rows are ignored.
        if (viewType == TYPE_CHILD) {
            itemView.setOnClickListener(v -> {
                // The position is read at click time, not when the holder is created, because a
                // recycled holder later shows other rows; NO_POSITION means the row is being
                // removed or laid out.
                int position = itemHolder.getAdapterPosition();
                if (mChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    int[] groupChild = locate(position);
                    mChildClickListener.onChildClick(v, groupChild[0], groupChild[1]);
                }
            });
        }
        return itemHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        int[] groupChild = locate(position);
        if (groupChild[1] < 0) {
            // Header rows get the flat adapter position as their position argument, while child
            // rows get their index within the group.
            holder.holder.onBind(getGroup(groupChild[0]), position);
        } else {
            holder.holder.onBind(getChild(groupChild[0], groupChild[1]), groupChild[1]);
        }
    }

    /**
     * {group, child} of a flat position; child is -1 for the group's header row.
     */
    private int[] locate(int position) {
        // Subtracts each group's size until position falls inside one. With groups of 2 and 3
        // children, position 4 passes group 0 (size 3), leaving 1, which is child 0 of group 1.
        // Position 3 leaves 0, which is the header of group 1.
        for (int g = 0; g < getGroupCount(); g++) {
            int size = 1 + getChildCount(g);
            if (position < size) {
                return new int[]{g, position - 1};
            }
            position -= size;
        }
        // Reached when position is at or past getItemCount(); the message shows what remained
        // after every group was subtracted, not the original position.
        throw new IndexOutOfBoundsException("position " + position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * The subclass's row binder, kept on each RecyclerView holder so onBindViewHolder can
         * reach it.
         */
        final BaseViewHolder holder;

        ItemHolder(View itemView, BaseViewHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
