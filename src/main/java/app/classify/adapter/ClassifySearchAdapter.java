/*
 * Shows a one-row search bar in a vlayout DelegateAdapter that opens ClassifySearchActivity, with
 * search_from set to 0, when tapped. The compact flag chooses the bar's margins at bind time:
 * compact gives 1dp top and 7dp bottom, otherwise 7dp on both sides. The row uses a
 * SingleLayoutHelper and a fixed view type of 1024.
 */
package app.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrerio.forum.R;
import com.telrerio.forum.classify.activity.ClassifySearchActivity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.util.DensityUtils;

public class ClassifySearchAdapter extends DelegateAdapter.Adapter {

    public Context context;
    //  为 true 时上边距较小
    public boolean compact = false;

    public ClassifySearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of any other type are ignored.
        if (viewHolder instanceof SearchViewHolder) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;
            searchViewHolder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClassifySearchActivity.class);
                    intent.putExtra("search_from", 0);
                    context.startActivity(intent);
                }
            });
            // Edits the margin values on the container's existing layout params, which the cast
            // requires to be FrameLayout params; dp values are converted to pixels for the current
            // screen density.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) searchViewHolder.container.getLayoutParams();
            if (compact) {
                params.bottomMargin = DensityUtils.dp2px(context, 7f);
                params.topMargin = DensityUtils.dp2px(context, 1f);
            } else {
                params.topMargin = DensityUtils.dp2px(context, 7f);
                params.bottomMargin = DensityUtils.dp2px(context, 7f);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_home_search, viewGroup, false);
        return new SearchViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1024;
    }


    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame;
        public LinearLayout container;

        public SearchViewHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(R.id.fl_search);
            container = (LinearLayout) itemView.findViewById(R.id.ll_search);
        }
    }

    /**
     * Setting the flag does not notify the adapter, so an already bound row keeps its margins
     * until it is bound again.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

}
