/*
 * Renders one single-image feed entry as a vlayout cell, delegating the drawing to
 * InfoFlowViewHolder.bindOneImage. A tap opens the entry's direct value through
 * DensityUtils.openDirect and marks the entry as clicked, updating the holder in place. For
 * adverts, it also logs a statistics event whose trace depends on the hosting screen.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowListEntity;

import app.home.infoflow.InfoFlowViewHolder;
import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

/**
 * 单图
 */

public class OneImageSection extends BaseRecyclerAdapter<InfoFlowListEntity, InfoFlowViewHolder> {
    private Context context;
    private InfoFlowListEntity entity;//实体对象

    /**
     * Lives on the section, so every later bind passes the clicked look back to bindOneImage.
     */
    private boolean clicked = false;

    public OneImageSection(Context context, InfoFlowListEntity entity, DelegateAdapter listener, List<BaseRecyclerAdapter> list) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public InfoFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_one_image, parent, false);
        return new InfoFlowViewHolder(view);
    }

    @Override
    public void bindViewHolder(final InfoFlowViewHolder holder, final int position, final int nestedPosition) {
        holder.bindOneImage(context, clicked, entity);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                clicked = true;
                // The holder is updated directly instead of through notifyItemChanged, so the
                // clicked look appears without a rebind.
                holder.updateClickedState(context, clicked);

                // Only entries with a nonzero advert id are logged. The trace is "8_2" when the
                // context's simple class name matches ForumPlateActivity's, otherwise "4_2". The
                // entry id is sent as a decimal string.
                if (entity.getAdvert_id() != 0) {//广告统计
                    String trace = "";
                    if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                        trace = "8_2";
                    } else {
                        trace = "4_2";
                    }
                    StatisticsUtils.recordEvent(context, 0, trace, String.valueOf(entity.getId()));
                }
            }
        });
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
    public InfoFlowListEntity getData() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 112, which keeps this layout separate from the no-image section's 111.
        return 112;
    }

}
