/*
 * Shows one header row for an info-flow "special" section, built from the single entity passed to
 * the constructor. The layout system asks getHelper for a single-row helper, and the adapter
 * reports exactly one item of view type 1007. Binding fills the title, shows a coloured tag image
 * only when tag text is present, and makes the whole row open the entity's direct target.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSpecialEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.forum.main.widget.tag.TagDrawable;

public class InfoFlowSpecialAdapter extends BaseRecyclerAdapter<InfoFlowSpecialEntity, BaseViewHolder> {

    /**
     * Created on the first bind that has tag text, then updated in place with setTag on later
     * binds, so only one drawable is kept per adapter.
     */
    private TagDrawable tagDrawable;

    private Context context;
    /**
     * The only data source; every bind and getData read this same object, so a new entity needs a
     * new adapter.
     */
    private InfoFlowSpecialEntity entity;

    public InfoFlowSpecialAdapter(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type, since every row of this adapter uses the same header layout.
        return 1007;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_head, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int type) {
        TextView mTvTitle = (TextView) holder.findView(R.id.tv_title);
        mTvTitle.setText(entity.getTitle());
        ImageView tagIcon = (ImageView) holder.findView(R.id.imv_tag);
        // Empty or missing tag text hides the tag view with GONE so it takes no space next to the
        // title.
        if (!StringUtils.isEmpty(entity.getTitle_tag_text())) {
            tagIcon.setVisibility(View.VISIBLE);
            if (tagDrawable == null) {
                tagDrawable = new TagDrawable(context, entity.getTitle_tag_text(), entity.getTitle_tag_color());
            } else {
                tagDrawable.setTag(entity.getTitle_tag_text(), entity.getTitle_tag_color());
            }
            tagIcon.setImageDrawable(tagDrawable);
        } else {
            tagIcon.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on each bind; it passes the direct target, the
        // login flag and the entity id to DensityUtils.openDirect.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
            }
        });
    }

    @Override
    public InfoFlowSpecialEntity getData() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Always one row, matching the single entity held.
        return 1;
    }
}
