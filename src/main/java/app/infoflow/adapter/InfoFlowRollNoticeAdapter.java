/*
 * Builds one rolling-notice block: an optional header with a title, a clickable icon, and a set of
 * notice lines handed to an AutoTextView. bindViewHolder inflates one line view per entry in
 * entity.getItems(), gives each its own click handler and a badge chosen from the entry's
 * subscript value, and passes the rebuilt itemViews list to the holder. All click handlers share
 * lastClickTime through isQuickClick, so a tap on the icon also blocks a tap on a notice line
 * within the next second. Tapping a line whose subscript is 1 can mark it read and rebind the
 * block, which hides its badge.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.telrerio.forum.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.util.ReadStatistics;
import app.util.StringUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowRollNoticeAdapter extends BaseRecyclerAdapter<InfoFlowRollNoticeEntity, InfoFlowRollNoticeAdapter.RollNoticeViewHolder> {

    public InfoFlowRollNoticeEntity entity;
    public Context context;
    public LayoutInflater inflater;
    public LayoutHelper layoutHelper;
    /**
     * Kept across binds: every bind clears and refills it, then passes it to the holder's
     * AutoTextView.
     */
    public List<View> itemViews = new ArrayList<>();

    /**
     * Time of the last tap seen by isQuickClick, in milliseconds. It starts at 0, so the first tap
     * always passes.
     */
    public long lastClickTime = 0;
    /**
     * 1秒内重复点击
     */
    public boolean isQuickClick () {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp is updated even when a tap is rejected. After a first tap, later taps 800
        // ms apart are all rejected, because each gap is measured from the previous tap, whether
        // it was accepted or not.
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    public InfoFlowRollNoticeAdapter(Context context, InfoFlowRollNoticeEntity entity) {
        this.context = context;
        this.layoutHelper = new SingleLayoutHelper();
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public LayoutHelper getHelper() {
        return layoutHelper;
    }


    @Override
    public RollNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_roll_notice, parent, false);
        return new RollNoticeViewHolder(view);
    }

    @Override
    public void bindViewHolder(RollNoticeViewHolder holder, final int position, int offsetTotal) {
        // Any exception thrown while binding is caught and printed, and the steps after it are
        // skipped.
        try {
            // The icon image is loaded only when a URL is present; the click listener below is set
            // either way.
            if (!StringUtils.isEmpty(entity.getIcon())) {
                ImageLoader.load(holder.icon, "" + entity.getIcon(), 100, 50);
            }
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isQuickClick()){
                        return;
                    }
                    // The icon always opens its direct target with a login flag of 0.
                    DensityUtils.openDirect(context, entity.getDirect(), 0);
                }
            });
            if (entity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.title.setText(entity.getTitle());
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            // Old line views are discarded before rebuilding, so rebinding does not duplicate
            // notices.
            itemViews.clear();
            final List<InfoFlowRollNoticeEntity.DataEntity> itemEntities = entity.getItems();
            for (int i = 0; i < itemEntities.size(); i++) {
                // Inflated with no parent; these views reach the screen only through setViews
                // below.
                LinearLayout layoutView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView textView = (TextView) layoutView.findViewById(R.id.tv_title1);
                TextView subscriptView = (TextView) layoutView.findViewById(R.id.tv_subscript);
                final InfoFlowRollNoticeEntity.DataEntity itemEntity = itemEntities.get(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isQuickClick()){
                            return;
                        }
                        int ret = DensityUtils.openDirect(context, itemEntity.getDirect(), itemEntity.getNeed_login());
                        // Only when openDirect returns 0 and the entry's subscript is 1 is the
                        // line marked read, both on the entry and through DensityUtils. The block
                        // is then rebound at the captured position so the badge disappears.
                        if (ret == 0 && itemEntity.getSubscript() == 1) {
                            itemEntity.setSubscript(0);
                            DensityUtils.markSubscriptRead(itemEntity.getId());
                            notifyItemChanged(position);
                        }
                        // Records the entry id on every tap that passes the quick-click check,
                        // whatever openDirect returned.
                        ReadStatistics.getInstance().record(itemEntity.getId());
                    }
                });
                // Badge rules: subscript 1 shows 最新 unless the id is already marked read, 2 always
                // shows 最热, and any other value hides the badge.
                int subscript = itemEntities.get(i).getSubscript();
                if (subscript == 1) {
                    if (DensityUtils.isSubscriptRead(itemEntity.getId())) {
                        subscriptView.setVisibility(View.GONE);
                    } else {
                        subscriptView.setVisibility(View.VISIBLE);
                        subscriptView.setText("最新");
                    }
                } else if (subscript == 2) {
                    subscriptView.setVisibility(View.VISIBLE);
                    subscriptView.setText("最热");
                } else {
                    subscriptView.setVisibility(View.GONE);
                }
                textView.setText(itemEntities.get(i).getTitle());
                itemViews.add(layoutView);
            }
            holder.content.setViews(itemViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public int getItemViewType(int position) {
        // Fixed view type 206.
        return 206;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public InfoFlowRollNoticeEntity getData() {
        return entity;
    }

    /**
     * Caches the notice container, icon, header layout and title of the block.
     */
    public static class RollNoticeViewHolder extends RecyclerView.ViewHolder{
        public AutoTextView content;
        public SimpleDraweeView icon;
        public ConstraintLayout topLayout;
        public TextView title;

        public RollNoticeViewHolder(View itemView) {
            super(itemView);
            LinearLayout llRoot = itemView.findViewById(R.id.ll_root);
            content = (AutoTextView) itemView.findViewById(R.id.tv_content);
            icon = itemView.findViewById(R.id.sdv_image_title);
            topLayout = itemView.findViewById(R.id.top);
            title = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
