package app.forum.core.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.base.holder.BaseViewHolder;
import app.forum.core.base.adapter.entity.BaseFeedItem;

/**
 * A feed adapter with several row types: each item's {@link BaseFeedItem#getItemType()} picks the
 * layout registered with {@link #addItemType(int, int)}, and a subclass fills a row in
 * {@link #convert(BaseViewHolder, BaseFeedItem)}.
 */
public abstract class BaseFeedAdapter<T extends BaseFeedItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseFeedAdapter(List<T> data) {
        this.data = data;
    }

    /** Rows of {@code type} use the layout {@code layoutResId}. */
    public void addItemType(int type, int layoutResId) {
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }

    /** Fills the row {@code helper} from {@code item}. */
    public abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so data is not null here.
        return data.get(position).getItemType();
    }

    /**
     * An item whose type has no registered layout reads layout id 0 here, which inflating cannot
     * resolve, so register every type the data can hold before the list is shown.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set on the first row created and null until then; convert runs after a row exists, so it
        // can use this context.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BaseViewHolder rows.
        convert((BaseViewHolder) holder, data.get(position));
    }
}
