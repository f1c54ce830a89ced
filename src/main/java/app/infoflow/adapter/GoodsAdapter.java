/*
 * Feeds a plain RecyclerView with goods items, one row per entry in items. setItems replaces the
 * list contents and refreshes every row. onBindViewHolder fills in the title, price text and
 * image, shows a tag and its arrow only when tag text is present, and opens the item's direct
 * target on tap. The tag colour comes from parseTagColor, and toDimmedColor derives the darker
 * arrow colour from it. Each image gets a placeholder picked at random by the adapter's single
 * Random instance.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.telrerio.forum.wedgit.TriangleView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.DensityUtils;
import app.util.PlaceholderColors;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {
    public Random random;
    /**
     * Created empty in the constructor and refilled in place by setItems, so the same list object
     * stays in use.
     */
    public List<InfoFlowGoodsEntity.ItemsBean> items ;
    public Context context;
    public LayoutInflater inflater;

    public GoodsAdapter(Context context) {
        this.context = context;
        random = new Random();
        items=new ArrayList<InfoFlowGoodsEntity.ItemsBean>();
        inflater=  LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        // A null list, possible only if this public field is reassigned, counts as zero rows.
        return items!=null?items.size():0;
    }
    @Override
    public int getItemViewType(int position) {
        return 1006;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder viewHolder=(GoodsViewHolder)holder;
        final InfoFlowGoodsEntity.ItemsBean item=items.get(position);
        // Empty or null tag text hides both the tag and its arrow; both visibilities are set on
        // every bind, so a recycled holder does not keep an old tag.
        if (TextUtils.isEmpty(item.getTag_text())){
            viewHolder.tagView.setVisibility(View.GONE);
            viewHolder.arrowView.setVisibility(View.GONE);
        }else {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText(item.getTag_text());
            int color=parseTagColor(item);
            viewHolder.tagView.setBackgroundColor(color);
            int borderColor=toDimmedColor(color);
            viewHolder.arrowView.setColor(borderColor);
        }
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.descView.setText(item.getPrice());
        loadImage(viewHolder.imageView,item.getImage());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick reports as too quick returns without opening anything.
                if (DensityUtils.isFastClick()) {
                    return;
                }
                DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_goods_item, parent, false);
        return new GoodsViewHolder(inflate);
    }
    /**
     * Accepts colours with or without a leading '#': "ff5c36" becomes "#ff5c36". A null or
     * unparseable value throws inside the try and falls back to the color_ff5c36 resource. A value
     * containing '#' anywhere is passed to parseColor unchanged.
     */
    public final int parseTagColor(InfoFlowGoodsEntity.ItemsBean item) {
        int color;
        try {
            if (item.getTag_color().contains("#")) {
                color = Color.parseColor(item.getTag_color());
            } else {
                color = Color.parseColor("#" + item.getTag_color());
            }
        } catch (Exception e) {
            color = context.getResources().getColor(R.color.color_ff5c36);
        }
        return color;
    }
    /**
     * The argument must be non-null; its elements are added to the adapter's own list, so later
     * changes to the caller's list are not seen.
     */
    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public final void loadImage(SimpleDraweeView imageView,String url){
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // nextInt(7) yields 0 to 6, so PlaceholderColors.drawables needs at least seven entries;
        // the same drawable serves as both placeholder and failure image.
        Drawable placeholder = PlaceholderColors.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        ImageLoader.load(imageView, "" + url, 200,200);
    }
    /**
     * Keeps hue and saturation and sets brightness to 0.6; e.g. #FF0000 (hue 0, saturation 1,
     * value 1) gets value 0.6, about 153 of 255, giving #990000.
     */
    public final int toDimmedColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 0.6f;
        return Color.HSVToColor(hsv);
    }
    /**
     * An inner, non-static class, so each holder keeps a reference to this adapter.
     */
    public class GoodsViewHolder  extends RecyclerView.ViewHolder{
        public TextView descView, titleView, tagView;
        public TriangleView arrowView;
        public SimpleDraweeView imageView;
        public View rootView;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            descView=itemView.findViewById(R.id.tv_desc);
            imageView=itemView.findViewById(R.id.simpleDraweeView);
            titleView=itemView.findViewById(R.id.tv_title);
            tagView = itemView.findViewById(R.id.tv_subscript);
            arrowView=itemView.findViewById(R.id.iv_arrow);
            rootView=itemView;
        }
    }
}
