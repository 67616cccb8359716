/*
 * ArrayList that calls one package-level listener after its mutating methods run, so an
 * ItemAdapter can refresh on changes. Each overridden mutator notifies in a finally block, so the
 * listener fires even when the underlying call throws. Between beginBatch and endBatch,
 * notifications are held back. At most one is sent when the batch ends, and only if some mutator
 * ran meanwhile.
 */
package cn.meltalia.reader.widget.adapter.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

public class ObservableArrayList<T> extends ArrayList<T> {

    interface ChangeListener {
        void onChanged();
    }

    private ChangeListener listener;

    /**
     * Set when a change arrives while suspended; endBatch clears it and sends the single deferred
     * notification.
     */
    private AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * True between beginBatch and endBatch; nested batches are not counted, so the first endBatch
     * resumes notifications.
     */
    private AtomicBoolean suspended = new AtomicBoolean(false);

    public ObservableArrayList() {
        super();
    }

    public ObservableArrayList(Collection<T> datas) {
        super(datas);
    }

    /**
     * Single slot: each call replaces the previous listener.
     */
    void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    // Defers change notifications until endBatch() is called
    public void beginBatch() {
        suspended.set(true);
    }

    public void endBatch() {
        // Calling endBatch without beginBatch does nothing, and a batch with no mutator calls
        // sends nothing.
        if (suspended.compareAndSet(true, false)) {
            if (pending.compareAndSet(true, false)) {
                dispatchChange(true /* force change */);
            }
        }
    }

    @Override
    public boolean add(T t) {
        try {
            return super.add(t);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public void add(int index, T t) {
        try {
            super.add(index, t);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        try {
            return super.addAll(collection);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        try {
            return super.addAll(index, collection);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public T set(int index, T t) {
        try {
            return super.set(index, t);
        } finally {
            notifyChanged();
        }
    }

    /**
     * Clearing and refilling notify once in total, because the super calls bypass this class's
     * notifying overrides.
     */
    public void resetWith(Collection<T> datas) {
        try {
            super.clear();
            super.addAll(datas);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public boolean remove(Object o) {
        try {
            return super.remove(o);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public T remove(int index) {
        try {
            return super.remove(index);
        } finally {
            notifyChanged();
        }
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        try {
            super.removeRange(fromIndex, toIndex);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        try {
            return super.removeAll(collection);
        } finally {
            notifyChanged();
        }
    }

    @Override
    public void clear() {
        try {
            super.clear();
        } finally {
            notifyChanged();
        }
    }

    private void notifyChanged() {
        dispatchChange(false /* force change */);
    }

    /**
     * force skips both the suspension check and the pending flag; a throwing listener is only
     * printed, so the mutation that triggered it still returns normally.
     */
    private void dispatchChange(boolean force) {
        boolean dispatch = force;
        if (!dispatch) {
            if (suspended.get()) {
                pending.set(true);
                dispatch = false;
            } else {
                dispatch = true;
            }
        }

        if (dispatch && listener != null) {
            try {
                listener.onChanged();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
