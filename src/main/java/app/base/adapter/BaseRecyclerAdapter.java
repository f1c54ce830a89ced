package app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Base of the list's sub-adapters: one block of rows of a vlayout {@link DelegateAdapter} (a
 * module of the info flow, a header, a footer ...), holding its data {@code T}.
 * A sub-adapter lays its rows out with {@link #getHelper()} and binds a row in
 * {@link #bindViewHolder(RecyclerView.ViewHolder, int, int)}, which gets the row's position in
 * the block and in the whole list.
 * <p>
 * It can also serve a plain RecyclerView: then a subclass builds its rows with
 * {@link #createItemView(ViewGroup, int)} and {@link #createItemHolder(View, int)} and binds
 * them in {@code onBindViewHolder}.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /** The block's layout; a single column unless overridden. */
    public LayoutHelper getHelper() {
        // Returns a new helper on each call.
        return new LinearLayoutHelper();
    }

    /** The data the block shows. */
    public T getData() {
        // Null unless a subclass overrides it.
        return null;
    }

    /** Binds the row at {@code position} of this block; {@code offsetTotal} is its position in the whole list. */
    public void bindViewHolder(VH holder, int position, int offsetTotal) {
    }

    /** The view of a new row of type {@code viewType}, for adapters that do not override onCreateViewHolder. */
    public View createItemView(ViewGroup parent, int viewType) {
        return null;
    }

    /** The holder of a new row's view, for adapters that do not override onCreateViewHolder. */
    public RecyclerView.ViewHolder createItemHolder(View view, int viewType) {
        return null;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return getHelper();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both factories return null by default. A subclass that does not override
        // onCreateViewHolder must override both.
        return (VH) createItemHolder(createItemView(parent, viewType), viewType);
    }

    /**
     * Empty. Under the DelegateAdapter rows are bound through onBindViewHolderWithOffset; on a
     * plain RecyclerView a subclass overrides this method.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        // The DelegateAdapter binds through this method, passing the row's position in the block
        // and in the whole list.
        bindViewHolder(holder, position, offsetTotal);
    }
}
