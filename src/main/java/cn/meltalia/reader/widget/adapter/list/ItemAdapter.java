/*
 * Base adapter that binds a list of items to views through ViewBinder holders supplied by
 * subclasses. getView inflates only when no view is recycled. In that case createItemView asks
 * createViewHolder for a holder by view type, inflates its layout, lets the holder attach to the
 * view and stores it as a tag. bindItem then reads that tag back and hands the item at the
 * position to the holder. When given an ObservableArrayList, the adapter registers itself as the
 * list's listener so changes refresh the views. toGrid wraps the same items and holders in a
 * GridAdapter.
 */
package cn.meltalia.reader.widget.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.adapter.ContextAdapter;

import java.util.List;

public abstract class ItemAdapter<T> extends ContextAdapter {

    private List<T> items;

    public ItemAdapter(Context context, List<T> items) {
        super(context, LayoutInflater.from(context));

        // Registering replaces the list's single listener, so a shared list notifies only the last
        // adapter built on it.
        if (items != null && items instanceof ObservableArrayList) {
            ObservableArrayList<T> arrayList = (ObservableArrayList<T>) items;
            arrayList.setListener(new ObservableArrayList.ChangeListener() {
                @Override
                public void onChanged() {
                    ItemAdapter.this.notifyDataSetChanged();
                }
            });
        }

        this.items = items;
    }

    /**
     * A list set here is not observed, and no refresh is requested.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public GridAdapter toGrid(int columnCount) {
        return toGrid(columnCount, null);
    }

    public GridAdapter toGrid(int columnCount, GridAdapter.RowFactory factory) {
        // The grid reuses this adapter's holders by forwarding createViewHolder; because its
        // constructor passes the same list up, it also takes over an ObservableArrayList's
        // listener.
        return new GridAdapter(this, columnCount, factory) {
            @Override
            protected ViewBinder createViewHolder(int viewType) {
                return ItemAdapter.this.createViewHolder(viewType);
            }
        };
    }

    public void setOnItemClickListener(ListView listView, AdapterView.OnItemClickListener clickListener) {
        listView.setOnItemClickListener(clickListener);
    }

    public void setOnItemLongClickListener(ListView listView, AdapterView.OnItemLongClickListener clickListener) {
        listView.setOnItemLongClickListener(clickListener);
    }

    public void updateVisibleItem(ListView listView, int index) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (index < start || index > end) {
            return;
        }

        // The item is visible
        View view = listView.getChildAt(index - start);
        bindItem(index, view);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; callers rely on getCount, which is 0 for a null list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createItemView(position, parent);
        }
        bindItem(position, view);
        return view;
    }

    @NonNull
    protected final View createItemView(int position, ViewGroup parent) {
        ViewBinder<T> holder = createViewHolder(getItemViewType(position));

        View view = inflateItem(parent, holder, position);
        // This tag is what bindItem and getHolder look up, and a view without it is left unbound.
        if (view != null) {
            holder.bindView(view, position);
            view.setTag(R.string.le_adapter_holder_tag_key, holder);
        }
        return view;
    }

    protected abstract ViewBinder<T> createViewHolder(int viewType);

    protected View inflateItem(ViewGroup parent, ViewBinder<T> holder, int position) {
        return inflater.inflate(holder.getLayoutRes(), parent, false);
    }

    protected void bindItem(int position, View view) {
        ViewBinder<T> holder = getHolder(view);
        if (holder != null) {
            T entity = (T) getItem(position);
            holder.bindData(entity, position);
        }
    }

    @SuppressWarnings("unchecked")
    public ViewBinder<T> getHolder(View view) {
        return (ViewBinder<T>) view.getTag(R.string.le_adapter_holder_tag_key);
    }

    protected Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public List<T> getItems() {
        return items;
    }
}
