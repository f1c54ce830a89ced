/*
 * Single-row vlayout adapter for a tasks block: an optional header with a title and arrow, then up
 * to three image tiles, each with a title. The header opens the block's direct target only when
 * one is set, and each tile opens its own item's target. Both go through DensityUtils.openDirect
 * with the matching login requirement. Data comes from the entity passed to the constructor, and
 * nothing is bound when it is null.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.util.PlaceholderColors;
import app.util.ImageLoader;

import java.util.List;
import java.util.Random;

public class InfoFlowTasksAdapter extends BaseRecyclerAdapter<InfoFlowTasksEntity, InfoFlowTasksAdapter.TasksViewHolder> {

    private InfoFlowTasksEntity entity;
    private com.alibaba.android.vlayout.LayoutHelper adapterHelper;
    /**
     * Set to 1 in the constructor, so the block is always a single row.
     */
    private int itemCount = 0;

    private LayoutInflater inflater;

    private Context context;
    public InfoFlowTasksAdapter(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        adapterHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        new Random();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type 216 for the single row.
        return 216;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper getHelper() {
        return adapterHelper;
    }

    @Override
    public TasksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TasksViewHolder(inflater.inflate(R.layout.item_picture_tasks, parent, false));
    }

    @Override
    public void bindViewHolder(TasksViewHolder holder, int position, int offsetTotal) {
        if (entity != null) {
            //根据是否有direct判断显示右边图标
            if (entity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    holder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DensityUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                        }
                    });
                } else {
                    // The old click listener is removed, so a recycled view keeps no previous
                    // handler.
                    holder.rightIcon.setVisibility(View.GONE);
                    holder.topLayout.setOnClickListener(null);
                }
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            //加载图片和content
            final List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
            if (items != null) {
                // At most three items are bound, matching the three view slots. With fewer items,
                // the remaining slots are left as this method found them.
                for (int i = 0; i < items.size(); i++) {
                    if (i > 2) {
                        break;
                    }
                    final InfoFlowTasksEntity.ItemsBean item = items.get(i);
                    holder.titleViews[i].setText(item.getTitle());
                    // The empty-string prefix passes a null image on as the text "null"; the slot
                    // index picks the placeholder.
                    loadImage(holder.imageViews[i], "" + item.getImage(), i);
                    // Each tile's listener captures its own item, so a rebind replaces it with the
                    // new item's target.
                    holder.imageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                        }
                    });
                }
            }
        }
    }

    @Override
    public InfoFlowTasksEntity getData() {
        return entity;
    }

    private void loadImage(SimpleDraweeView simpleDraweeView, String imageUrl, int position) {
        // position & 7 keeps the low three bits, giving 0 to 7. For slot indexes 0, 1 and 2 it
        // returns the index itself, so each slot always gets the same placeholder.
        Drawable drawable = PlaceholderColors.drawables[position & 7];
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // FIT_XY stretches the placeholder and failure drawable over the whole view.
        hierarchy.setPlaceholderImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        ImageLoader.load(simpleDraweeView,imageUrl,300,500);
    }

    public static class TasksViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        TextView titleText;
        ImageView rightIcon;

        /**
         * Fixed at three slots, filled in the constructor from the layout's first, second and
         * third title and image views.
         */
        TextView[] titleViews = new TextView[3];
        SimpleDraweeView[] imageViews = new SimpleDraweeView[3];
        public TasksViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(com.easemob.R.id.top);
            titleText = itemView.findViewById(R.id.tv_title);
            rightIcon =itemView.findViewById(R.id.iv_right);
            titleViews[0] = itemView.findViewById(R.id.tv_title1);
            imageViews[0] = itemView.findViewById(R.id.smv_image1);
            titleViews[1] = itemView.findViewById(R.id.tv_title2);
            imageViews[1] = itemView.findViewById(R.id.smv_image2);
            titleViews[2] = itemView.findViewById(R.id.tv_title3);
            imageViews[2] = itemView.findViewById(R.id.smv_image3);

        }


        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
