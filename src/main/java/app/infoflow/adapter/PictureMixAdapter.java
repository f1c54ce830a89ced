/*
 * Renders one section that shows up to three picture cards, with an optional title header, using
 * one of two mirrored layouts chosen by the entity's style. The section always has exactly one
 * item, laid out by a SingleLayoutHelper. The view type and the inflated layout both come from the
 * same style test, so holders from the two layouts stay in separate pools. Binding fills the
 * header, then fills each of the first three card slots with its text, image, click handler and
 * badge. Clicking a card can clear its "new" badge and rebind the section.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.util.ReadStatistics;

import java.util.List;

/**
 * 图片混合
 */

public class PictureMixAdapter extends BaseRecyclerAdapter<InfoFlowPictureMixEntity, PictureMixAdapter.MixHolder> {

    private Context context;

    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and never changed afterwards.
     */
    private int itemCount = 0;

    private InfoFlowPictureMixEntity entity;
    private LayoutInflater inflater;

    public PictureMixAdapter(Context context, InfoFlowPictureMixEntity entity) {
        this.context = context;
        layoutHelper = new SingleLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A style of 1 selects the left layout and any other value selects the right one. The two
        // view types keep holders from the two layouts apart, so a holder inflated from one layout
        // is never rebound with the other. This test must stay in step with onCreateViewHolder.
        if (entity.getStyle()==1){
            return 1015;
        }
        return 1016;
    }

    @Override
    public LayoutHelper getHelper() {
        return layoutHelper;
    }

    @Override
    public PictureMixAdapter.MixHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (entity.getStyle()==1){
            return new PictureMixAdapter.MixHolder(inflater.inflate(R.layout.item_picture_mix_left, viewGroup, false));
        }
        return new PictureMixAdapter.MixHolder(inflater.inflate(R.layout.item_picture_mix_right, viewGroup, false));
    }

    @Override
    public void bindViewHolder(PictureMixAdapter.MixHolder holder, final int position, int offsetTotal) {
        // With a null entity nothing is bound and the holder keeps its previous content.
        if (entity != null) {
            if (entity.getShow_title() == 1) {
                holder.top.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.title.setText(entity.getTitle());
                // With no direct, the listener a recycled holder got on an earlier bind is
                // cleared.
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DensityUtils.openDirect(context, entity.getDirect(), entity
                                    .getNeed_login());
                        }
                    });
                } else {
                    holder.arrow.setVisibility(View.GONE);
                    holder.top.setOnClickListener(null);
                }
            } else {
                // Hiding the header leaves the arrow visibility and the header click listener as
                // an earlier bind set them.
                holder.top.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.topDivider.setVisibility(View.GONE);
            }
            // 前三个显示，其他不管
            List<InfoFlowPictureMixEntity.ItemsBean> items = entity.getItems();
            // A null item list leaves all three card slots untouched.
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Only slots 0 to 2 exist in the holder, so binding stops after the third
                    // item. The return ends the whole bind, which is possible because nothing
                    // follows the loop. With fewer than three items, the later slots are not
                    // updated.
                    if (i > 2) {
                        return;
                    }
                    final InfoFlowPictureMixEntity.ItemsBean item = items.get(i);
                    holder.titles[i].setText(item.getTitle());
                    holder.descs[i].setText(item.getDesc());
                    // Appending an empty string passes the icon to ImageLoader as a String, with a
                    // limit of 200 by 200.
                    ImageLoader.load(holder.images[i],
                            item.getIcon() + "", 200, 200);
                    // A fast repeated click is ignored. When openDirect returns 0 and the item
                    // carries the "new" subscript, the item is marked read, its flag is cleared in
                    // memory and the section is rebound at position, which hides the badge. The
                    // read is recorded for every click that gets past the fast-click check,
                    // whatever openDirect returned.
                    holder.goods[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DensityUtils.isFastClick()) {
                                return;
                            }
                            if (DensityUtils.openDirect(context, item.getDirect(), item
                                    .getNeed_login())==0) {
                                if (item.getSubscript() == 1) {
                                    DensityUtils.markSubscriptRead(item.getId());
                                    item.setSubscript(0);
                                    notifyItemChanged(position);
                                }
                            }
                            ReadStatistics.getInstance().record(item.getId());
                        }
                    });
                    // Subscript 1 shows the "new" image only while the id is not yet marked read.
                    // Subscript 2 shows both tag views and sets the hot image on hotTags. Any
                    // other value hides both.
                    if (item.getSubscript() == 1) {
                        if (DensityUtils.isSubscriptRead(item.getId())) {
                            holder.tags[i].setVisibility(View.GONE);
                            holder.hotTags[i].setVisibility(View.GONE);
                        } else {
                            holder.tags[i].setVisibility(View.VISIBLE);
                            holder.hotTags[i].setVisibility(View.GONE);
                            holder.tags[i].setImageResource(R.mipmap.icon_new_pic);
                        }
                    } else if (item.getSubscript() == 2) {
                        holder.tags[i].setVisibility(View.VISIBLE);
                        holder.hotTags[i].setVisibility(View.VISIBLE);
                        holder.hotTags[i].setImageResource(R.mipmap.icon_hot_pic);
                    } else {
                        holder.tags[i].setVisibility(View.GONE);
                        holder.hotTags[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public InfoFlowPictureMixEntity getData() {
        return entity;
    }

    /**
     * Holds the header views plus three card slots; index i in each array belongs to the views
     * whose ids end in i + 1, and the hot-tag ids end in 11, 12 and 13.
     */
    public static class MixHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout top;
        public TextView title;
        public ImageView arrow;
        public View line;
        public View topDivider;
        public TextView[] titles = new TextView[3];
        public TextView[] descs = new TextView[3];
        public SimpleDraweeView[] images = new SimpleDraweeView[3];
        public ConstraintLayout[] goods = new ConstraintLayout[3];
        public ImageView[] tags = new ImageView[3];
        public ImageView[] hotTags = new ImageView[3];


        public MixHolder(View view) {
            super(view);
            top = view.findViewById(R.id.top);
            title = view.findViewById(R.id.tv_title);
            arrow = view.findViewById(R.id.iv_right);
            line = view.findViewById(R.id.line);
            topDivider = view.findViewById(R.id.view_top);
            titles[0] = view.findViewById(R.id.tv_title1);
            descs[0] = view.findViewById(R.id.tv_desc1);
            images[0] = view.findViewById(R.id.smv_image1);
            goods[0] = view.findViewById(R.id.cl_goods1);
            tags[0] = view.findViewById(R.id.iv_subscript1);
            hotTags[0] = view.findViewById(R.id.iv_subscript11);

            titles[1] = view.findViewById(R.id.tv_title2);
            descs[1] = view.findViewById(R.id.tv_desc2);
            images[1] = view.findViewById(R.id.smv_image2);
            goods[1] = view.findViewById(R.id.cl_goods2);
            tags[1] = view.findViewById(R.id.iv_subscript2);
            hotTags[1] = view.findViewById(R.id.iv_subscript12);

            titles[2] = view.findViewById(R.id.tv_title3);
            descs[2] = view.findViewById(R.id.tv_desc3);
            images[2] = view.findViewById(R.id.smv_image3);
            goods[2] = view.findViewById(R.id.cl_goods3);
            tags[2] = view.findViewById(R.id.iv_subscript3);
            hotTags[2] = view.findViewById(R.id.iv_subscript13);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
