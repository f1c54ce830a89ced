/*
 * Adapter for the horizontal row of picture cards inside a picture-slip section. setItems copies
 * the given list into the adapter's own list and sets a loading flag. While loading is true, cards
 * show no cover and no title and use a grey image placeholder. Otherwise the cover colour and the
 * image placeholder are both picked by position. Each card shows a "new" or "hot" badge from its
 * subscript. Clicking a card opens its target and may mark it read.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.DensityUtils;
import app.util.PlaceholderColors;
import app.util.ReadStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片滑动
 */

public class PictureSlipAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    private LayoutInflater inflater;

    /**
     * Set only through setItems; while true, covers and titles are blanked and images use the grey
     * placeholder.
     */
    private boolean loading = false;

    public PictureSlipAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 1001;
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor and never reassigned, so the count is its size,
        // and 0 before setItems.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);
        if (loading) {
            itemHolder.cover.setVisibility(View.GONE);
            itemHolder.title.setText("");
        } else {
            itemHolder.cover.setVisibility(View.VISIBLE);
            // The colour index wraps by position; with five entries in backgroundResIds, position
            // 7 would use index 2.
            itemHolder.cover.setBackgroundResource(PlaceholderColors.backgroundResIds[position % PlaceholderColors.backgroundResIds.length]);
            itemHolder.title.setText(item.getTitle());
        }
        bindImage(itemHolder.icon, item.getIcon(), position);
        // Subscript 1 shows "最新" until the id is marked read, subscript 2 always shows "最热", and
        // any other value hides the badge.
        if (item.getSubscript() == 1) {
            if (DensityUtils.isSubscriptRead(item.getId())) {
                itemHolder.subscript.setVisibility(View.GONE);
            } else {
                itemHolder.subscript.setVisibility(View.VISIBLE);
                itemHolder.subscript.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            itemHolder.subscript.setVisibility(View.VISIBLE);
            itemHolder.subscript.setText("最热");
        } else {
            itemHolder.subscript.setVisibility(View.GONE);
        }
        // Same flow as the picture-mix cards: fast clicks are dropped; when openDirect returns 0
        // and the card is "new", the card is marked read, its flag is cleared and the position
        // captured at bind time is rebound; the read is recorded on every click that gets past the
        // fast-click check.
        itemHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtils.isFastClick()) {
                    return;
                }
                if (DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login())==0) {
                    if (item.getSubscript() == 1) {
                        DensityUtils.markSubscriptRead(item.getId());
                        item.setSubscript(0);
                        notifyItemChanged(position);
                    }
                }
                ReadStatistics.getInstance().record(item.getId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                return new ItemHolder(inflater.inflate(R.layout.item_picture_slip_item, parent, false));
        }
    }

    /**
     * Copies the items instead of keeping the caller's list, then rebinds everything; items must
     * not be null, since ArrayList.addAll rejects null.
     */
    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> items, boolean loading) {
        this.loading = loading;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout root;
        public SimpleDraweeView icon;
        public TextView title;
        public TextView subscript;
        public View cover;

        public ItemHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_root);
            icon = itemView.findViewById(R.id.simpleDraweeView);
            title = itemView.findViewById(R.id.tv_topic_name);
            subscript = itemView.findViewById(R.id.tv_subscript);
            cover=itemView.findViewById(R.id.cover);
        }
    }

    /**
     * The loading state uses a fixed grey for both the placeholder and the failure image.
     * Otherwise both use the colour at the same position-based index as the cover, so the image
     * and cover colours follow the same cycle.
     */
    private void bindImage(SimpleDraweeView localImage, String image, int position) {
        if (loading) {
            GenericDraweeHierarchy hierarchy = localImage.getHierarchy();
            hierarchy.setPlaceholderImage(R.color.color_ddddddd);
            hierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            GenericDraweeHierarchy hierarchy = localImage.getHierarchy();
            Drawable holder = PlaceholderColors.drawables[position % PlaceholderColors.backgroundResIds.length];
            hierarchy.setPlaceholderImage(holder);
            hierarchy.setFailureImage(holder);
        }
        int maxSide = 400;
        // The image is requested with a maximum of 400 pixels on each side.
        ImageLoader.load(localImage, image + "", maxSide, maxSide);
    }
}
