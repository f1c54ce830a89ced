/*
 * Adapter for the horizontal list of recommended topic cards, each with an image, a name and a
 * description. A placeholder flag, set through setItems, decides between blank text with no cover
 * and full text with a cover. The image always gets a random placeholder colour and is loaded
 * within a 4:3 bound. A click that is not a fast repeat opens the card's target.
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
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.DensityUtils;
import app.util.PlaceholderColors;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 话题推荐
 */

public class TopicRecommendAdapter2 extends RecyclerView.Adapter {

    private Context context;

    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;
    /**
     * Starts as true, so cards stay blank until setItems passes false.
     */
    private boolean placeholder = true;

    public TopicRecommendAdapter2(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 1004;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopicHolder topicHolder = (TopicHolder) holder;
        final InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);
        // In placeholder mode only the image is loaded; the name, description and cover are
        // cleared or hidden.
        if (placeholder) {
            topicHolder.cover.setVisibility(View.GONE);
            topicHolder.name.setText("");
            topicHolder.desc.setText("");
        } else {
            topicHolder.cover.setVisibility(View.VISIBLE);
            // The name is wrapped in hash marks, so a name of "travel" is shown as "#travel#".
            topicHolder.name.setText("#" + item.getName() + "#");
            topicHolder.desc.setText(item.getDesc());
        }
        // The image is loaded in both modes.
        bindImage(topicHolder.image, item.getImage());
        topicHolder.root.setOnClickListener(new View.OnClickListener() {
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
                return new TopicHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
        }
    }

    /**
     * Sets the mode before copying the items, so the rebind triggered by notifyDataSetChanged
     * already sees the new mode; items must not be null.
     */
    public void setItems(List<InfoFlowTopicRecommendEntity.ItemsBean> items, boolean placeholder) {
        this.placeholder = placeholder;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class TopicHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout root;
        public SimpleDraweeView image;
        public TextView name;
        public TextView desc;
        public View cover;

        public TopicHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_root);
            image = itemView.findViewById(R.id.simpleDraweeView);
            name = itemView.findViewById(R.id.tv_topic_name);
            desc = itemView.findViewById(R.id.tv_topic_desc);
            cover=itemView.findViewById(R.id.cover);
        }
    }

    private void bindImage(SimpleDraweeView localImage, String image) {
        GenericDraweeHierarchy hierarchy = localImage.getHierarchy();
        // A random index from 0 to 6 chooses the colour, drawn again on every bind.
        Drawable holder = PlaceholderColors.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(holder);
        hierarchy.setFailureImage(holder);

        int maxWidth=200;
        // With a width of 200, the height is floor(200 * 3 / 4) = 150, so images are bounded to
        // 200 by 150.
        int maxHeight=(int) Math.floor(maxWidth * 3.0f / 4.0f);
        ImageLoader.load(localImage, image + "", maxWidth, maxHeight);
    }
}
