/*
 * Supplies one divider row to a vlayout list. The adapter always reports a single item placed by a
 * SingleLayoutHelper. The view type given to the constructor comes back through getItemViewType,
 * and onCreateViewHolder uses it to choose which divider layout to inflate. Nothing is bound and
 * no data is held.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class InfoFlowDividerAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {

    private Context context;
    /**
     * Returned for the one position; values 1 to 4 choose a layout, anything else uses the default
     * case.
     */
    private int viewType;

    public InfoFlowDividerAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int viewType) {

    }

    @Override
    public Object getData() {
        // There is no backing data, so callers of getData get null from this card.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_short_thread, parent, false);
                break;
            case 3:
                itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thick, parent, false);
                break;
            case 4:
                itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_short_thread_left, parent, false);
                break;
            // Any type other than 1 to 4, such as 0, falls back to the same layout as case 1.
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
        }
        return new BaseViewHolder(itemView);
    }
}
