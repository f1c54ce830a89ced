package lib.forum.base.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.base.holder.BaseViewHolder;

/**
 * A list adapter whose rows all use one layout: a subclass fills a row from its item in
 * {@link #convert(BaseViewHolder, Object)}. Header views can go above the rows; item clicks report
 * the item's index in {@link #getData()} (headers not counted), which callers read the item by.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Hears a tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each header gets its own view type, counting down from -1000, while rows use 0. Header 2,
     * for example, gets -1002.
     */
    private static final int TYPE_HEADER_BASE = -1000;

    public int layoutResId;
    public List<T> data;
    public List<View> headerViews = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public BaseAdapter2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount and getData never see null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the row {@code helper} from {@code item}. */
    public abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return data;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        // Headers are only ever added, never removed, so a header's index, and with it its view
        // type, stays valid.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE - position;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER_BASE) {
            // Turns the view type back into the header index: -1002 gives 2.
            return new BaseViewHolder(headerViews.get(TYPE_HEADER_BASE - viewType));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows moves. It is NO_POSITION while
                // the row is being removed, and such clicks are dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // Headers are subtracted so the index points into getData(). With one header,
                    // adapter position 3 reports item 2.
                    onItemClickListener.onItemClick(v, position - headerViews.size());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header holders bind nothing; their views come ready-made from addHeaderView.
        if (position >= headerViews.size()) {
            convert(holder, data.get(position - headerViews.size()));
        }
    }
}
