/*
 * Fills one row of the feed with a static empty-state layout. getItemCount reports one row,
 * onCreateViewHolder inflates the empty layout, and nothing is bound to it afterwards.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;

import app.base.adapter.BaseRecyclerAdapter;

public class EmptyAdapter extends BaseRecyclerAdapter<Object, EmptyAdapter.EmptyViewHolder> {
    public Context context;
    public LayoutHelper itemState;
    public int itemCount = 0;
    public LayoutInflater inflater;

    public EmptyAdapter(Context context) {
        this.context = context;
        itemState = new SingleLayoutHelper();
        itemCount = 1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper getHelper() {
        // Returns the single-row layout helper created in the constructor, the same instance on
        // every call.
        return itemState;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public EmptyAdapter.EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmptyAdapter.EmptyViewHolder(inflater.inflate(R.layout.item_participate_list_empty, parent, false));
    }

    /**
     * Left empty because the inflated layout is static and has no per-row content to fill.
     */
    @Override
    public void bindViewHolder(EmptyAdapter.EmptyViewHolder holder, int position, int itemType) {

    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type for this empty row.
        return 1012;
    }
}
