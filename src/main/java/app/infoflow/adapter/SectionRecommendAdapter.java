/*
 * Adapter for a list of recommended section tiles, each with an image and a name. setItems copies
 * the given list into the adapter's own list and rebinds everything. Each bind gives the tile a
 * random placeholder colour, stretched to fit, and loads the image at up to 100 pixels on each
 * side. A click that is not a fast repeat opens the tile's target.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.DensityUtils;
import app.util.PlaceholderColors;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 板块推荐
 */

public class SectionRecommendAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    private LayoutInflater inflater;
    /**
     * Picks a placeholder colour on every bind, so the same tile can show a different placeholder
     * colour each time it is rebound.
     */
    private Random random;

    public SectionRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 1005;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a SectionHolder.
        SectionHolder sectionHolder = (SectionHolder) holder;
        final InfoFlowSectionRecommendEntity.ItemsBean item = items.get(position);
        bindImage(sectionHolder.image, item.getImage());
        sectionHolder.name.setText(item.getName());
        // The listener is replaced on each bind, so a recycled holder always opens the item it
        // currently shows.
        sectionHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtils.isFastClick()) {
                    return;
                }
                DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                return new SectionHolder(inflater.inflate(R.layout.item_section_recommmend_item, parent, false));
        }
    }

    /**
     * Copies the items into the adapter's own list; a null argument is rejected by
     * ArrayList.addAll.
     */
    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class SectionHolder extends RecyclerView.ViewHolder {

        public View root;
        public SimpleDraweeView image;
        public TextView name;

        public SectionHolder(View itemView) {
            super(itemView);
            // The whole tile is the click target.
            root = itemView;
            image = itemView.findViewById(R.id.simpleDraweeView);
            name = itemView.findViewById(R.id.tv_title);
        }
    }

    private void bindImage(SimpleDraweeView localImage, String image) {
        GenericDraweeHierarchy hierarchy = localImage.getHierarchy();
        // nextInt(7) yields 0 to 6, so only the first seven placeholder drawables are ever used.
        Drawable holder = PlaceholderColors.drawables[random.nextInt(7)];
        // FIT_XY stretches the colour drawable to fill the image bounds for both the placeholder
        // and the failure image.
        hierarchy.setPlaceholderImage(holder, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(holder, ScalingUtils.ScaleType.FIT_XY);

        int maxSide = 100;
        ImageLoader.load(localImage, image + "", maxSide, maxSide);
    }
}
