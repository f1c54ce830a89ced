/*
 * The adapter shows the caller's list directly and adds one footer row after it, so positions 0 to
 * size-1 are activity rows and position size is the footer. The screen adds each page with addData
 * and reports the paging state with setFooterState. The footer's retry button sets the state back
 * to loading and messages the screen's handler to fetch again, so paging goes through the screen
 * and never through this adapter alone.
 */
package f.forum.core.list.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.HomeActivityActivity;
import com.telrerio.forum.entity.home.HomeActivitysEntity;

import java.util.List;

import app.util.DensityUtils;

/**
 * Rows of the activities list (title, dates, address; a tap opens the activity's page) and a
 * footer row that shows the paging state: 1 more to load, 2 all loaded, 3 failed (a tap asks the
 * screen to load the page again through its handler).
 */
public class HomeActivitysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public so the screen can pass them to setFooterState; bindFooter only recognizes these three
     * values.
     */
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_NO_MORE = 2;
    public static final int FOOTER_FAILED = 3;

    /**
     * The view types used by getItemViewType and onCreateViewHolder; unrelated to the footer
     * states, even though both use the value 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final List<HomeActivitysEntity.DataEntity> data;
    private final Handler handler;
    /**
     * A new list starts by showing the loading footer until the screen reports otherwise.
     */
    private int footerState = FOOTER_LOADING;

    /** Shows the rows of data (the caller's list itself); handler gets TRYAGAIN from the footer. */
    public HomeActivitysAdapter(Context context, List<HomeActivitysEntity.DataEntity> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
    }

    /** The rows and the footer. */
    @Override
    public int getItemCount() {
        // Always one more than the rows: with 3 rows there are 4 items, and the footer is at
        // position 3.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, data.size(), is the footer; with an empty list position 0 is the
        // footer.
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void clear() {
        // Clears the caller's own list, since data is the same list object the constructor
        // received.
        data.clear();
        notifyDataSetChanged();
    }

    /** Appends the rows; position is where they start in the list. */
    public void addData(List<HomeActivitysEntity.DataEntity> rows, int position) {
        // A position past the end is clamped to the end: with 10 rows and position 15 the rows go
        // in at 10. A smaller position inserts them ahead of the rows already there.
        int start = Math.min(position, data.size());
        data.addAll(start, rows);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Refreshes just the footer row, whose position is data.size().
        notifyItemChanged(data.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.item_home_activitys_footer, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_home_activitys, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checking the holder type matches getItemViewType, because only the footer position
        // creates a FooterHolder.
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
            return;
        }
        // Reached only for positions below data.size(), so get cannot run past the list.
        final HomeActivitysEntity.DataEntity item = data.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.title.setText(item.getTitle());
        itemHolder.time.setText(context.getString(R.string.home_activity_time, item.getStart_date(), item.getEnd_date()));
        itemHolder.address.setText(item.getAddress());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, item.getUrl(), false);
            }
        });
    }

    private void bindFooter(FooterHolder holder) {
        // At most one of the three states is visible. Loading shows both the progress bar and its
        // text, and a value other than 1, 2 or 3 hides everything.
        holder.progress.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        holder.loadMore.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        holder.noMore.setVisibility(footerState == FOOTER_NO_MORE ? View.VISIBLE : View.GONE);
        holder.again.setVisibility(footerState == FOOTER_FAILED ? View.VISIBLE : View.GONE);
        holder.again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to loading first hides the retry button and shows progress while the
                // screen refetches.
                setFooterState(FOOTER_LOADING);
                // The screen's handler receives the TRYAGAIN code as the message's what.
                handler.sendEmptyMessage(HomeActivityActivity.TRYAGAIN);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView address;

        ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_activity_title);
            time = (TextView) itemView.findViewById(R.id.tv_activity_time);
            address = (TextView) itemView.findViewById(R.id.tv_activity_address);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progress;
        final TextView loadMore;
        final TextView noMore;
        final TextView again;

        FooterHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            noMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            again = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
