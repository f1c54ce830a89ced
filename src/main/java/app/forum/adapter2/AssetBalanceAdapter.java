/*
 * Holds its own list of records plus a footer state. The footer always sits one past the last
 * record, so the count is records plus one even when the list is empty. setData replaces the list
 * and addData appends a further page, and both redraw every row. setFooterState redraws only the
 * footer. Binding branches on view type: the footer gets the state and the handler, and each other
 * row fills three text views.
 */
package app.forum.adapter2;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.MyAssetBalanceEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.holder.BaseViewHolder;

/**
 * The balance records of one of the user's assets: a row per record (what it was, when, the
 * change), then the footer row. The footer shows the load state (1103 to 1106); a tap on its retry
 * text sends 1103 to the handler.
 */
public class AssetBalanceAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_ITEM = 1201;
    public static final int TYPE_FOOTER = 1203;

    private final Context context;
    private final Handler handler;
    private final List<MyAssetBalanceEntity.DataEntity> records = new ArrayList<>();
    /**
     * Starting in the loading-more state makes the footer show loading before the first page
     * arrives.
     */
    private int footerState = BaseViewHolder.FOOTER_LOADING_MORE;

    public AssetBalanceAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setData(List<MyAssetBalanceEntity.DataEntity> data) {
        records.clear();
        // Reusing addData means a null list leaves the records empty and still refreshes the view.
        addData(data);
    }

    public void addData(List<MyAssetBalanceEntity.DataEntity> data) {
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer's position is getItemCount() - 1, which equals records.size(); for example,
        // with 20 records it is position 20.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so with no records the count is 1 and only the footer
        // shows.
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 records, positions 0 to 2 are records and position 3 is the footer.
        return position == records.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_asset_balance;
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.bind(footerState, handler);
            return;
        }
        // The footer case has already returned, so position is below records.size() here.
        MyAssetBalanceEntity.DataEntity record = records.get(position);
        holder.setText(R.id.tv_title, record.getTitle());
        holder.setText(R.id.tv_time, record.getTime());
        holder.setText(R.id.tv_amount, record.getAmount());
    }
}
