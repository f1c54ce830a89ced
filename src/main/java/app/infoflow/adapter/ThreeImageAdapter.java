/*
 * Shows one info-flow list entity as a single three-image row, binding it through
 * InfoFlowViewHolder.bindThreeImage with the clicked flag. A tap opens the entity's direct target
 * with its id, sets clicked, and asks the list to rebind the row so the clicked state shows. For
 * advertised entries the tap also records a statistics event.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowListEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.home.infoflow.InfoFlowViewHolder;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class ThreeImageAdapter extends BaseRecyclerAdapter<InfoFlowListEntity, InfoFlowViewHolder> {
    public Context context;
    public InfoFlowListEntity entity;
    /**
     * Per adapter, and each adapter has one row, so this flag belongs to exactly that entity's
     * row.
     */
    public boolean clicked = false;

    public ThreeImageAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public InfoFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_info_flow_three_image, parent, false);
        return new InfoFlowViewHolder(view);
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public InfoFlowListEntity getData() {
        return entity;
    }

    @Override
    public void bindViewHolder(InfoFlowViewHolder holder, final int position, int offsetTotal) {
        // With a null entity nothing is bound or wired, so a recycled holder keeps whatever
        // content and click listener it had.
        if (entity != null) {
            holder.bindThreeImage(context, clicked, entity);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login(),  entity.getId());
                    clicked = true;
                    // The rebind this triggers passes clicked as true to bindThreeImage.
                    notifyItemChanged(position);
                    if (entity.getAdvert_id() != 0) {
                        String  remark  = "4_2";
                        // Matching is by simple class name, so only a context whose own class is
                        // named ForumPlateActivity switches the remark; a subclass or a wrapping
                        // context does not.
                        if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) { //版块
                            remark = "8_2";
                        }
                        StatisticsUtils.recordEvent(context, 0, remark, String.valueOf(entity.getId()));
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 113;
    }
}
