/*
 * Shows a single ad banner, taken from the data entity's ext ad record, as one row of a vlayout
 * DelegateAdapter. The adapter always reports one item placed by a SingleLayoutHelper, and
 * bindViewHolder sets the row's visibility from the ad record and attaches two click handlers.
 * Tapping the image opens the ad's direct target and records a statistics event carrying the ad
 * id. Tapping close removes this adapter both from the shared items list and from the
 * DelegateAdapter it was given.
 */
package app.classify.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrerio.forum.R;
import com.telrerio.forum.classify.entity.ClassifyExtEntity;
import com.telrerio.forum.classify.entity.ClassifyListEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;
import app.util.StringUtils;

import java.util.List;

public class ClassifyAdAdapter extends BaseRecyclerAdapter<ClassifyListEntity.DataEntity, ClassifyAdAdapter.AdViewHolder> {

    public Context context;
    public ClassifyListEntity.DataEntity entity;
    public DelegateAdapter adapter;
    /**
     * Sibling adapter list shared with the host; the close handler removes this adapter from it,
     * so it must be the same list instance the host uses.
     */
    public List<BaseRecyclerAdapter> items;

    public ClassifyAdAdapter(Context context, ClassifyListEntity.DataEntity entity, DelegateAdapter adapter, List<BaseRecyclerAdapter> items) {
        this.context = context;
        this.entity = entity;
        this.adapter = adapter;
        this.items = items;
    }


    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ClassifyAdAdapter.AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_list_ad, parent, false);
        return new ClassifyAdAdapter.AdViewHolder(view);
    }

    @Override
    public void bindViewHolder(ClassifyAdAdapter.AdViewHolder holder, int position, int positionStart) {
        // When the entity or its ext is null nothing is touched, so a reused holder keeps the
        // visibility left by its previous bind.
        if (entity != null && entity.getExt() != null) {
            final ClassifyExtEntity.AdEntity ad = entity.getExt().getAd();
            if (ad != null) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.adImage.setVisibility(View.VISIBLE);
                holder.adLabel.setVisibility(View.VISIBLE);
                // An ad with an image shows it, and advert_show equal to 1 also shows the label
                // and close button, while any other value hides both; an ad without an image
                // collapses the container, image and label instead.
                if (!StringUtils.isEmpty(ad.getImage())) {
                    holder.adImage.setImageURI(ad.getImage());
                    if (ad.getAdvert_show() == 1) {
                        holder.adLabel.setVisibility(View.VISIBLE);
                        holder.closeButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.adLabel.setVisibility(View.GONE);
                        holder.closeButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.adContainer.setVisibility(View.GONE);
                    holder.adImage.setVisibility(View.GONE);
                    holder.adLabel.setVisibility(View.GONE);
                }

                // Listeners are attached on every bind, even when the image is hidden, and capture
                // the final ad so the click uses the record bound at that time.
                holder.adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtils.openDirect(context, ad.getDirect(), 0);
                        // Records the click under a fixed event key, with the ad id converted to
                        // text.
                        StatisticsUtils.recordEvent(context, 0, "4_1", String.valueOf(ad.getId()));
                    }
                });


                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing from both the shared list and the DelegateAdapter keeps the
                        // list matching the adapters actually displayed.
                        items.remove(ClassifyAdAdapter.this);
                        adapter.removeAdapter(ClassifyAdAdapter.this);
                    }
                });

            } else {
                holder.adImage.setVisibility(View.GONE);
                holder.adContainer.setVisibility(View.GONE);
                holder.adLabel.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public ClassifyListEntity.DataEntity getData() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Always one row, even without an ad; an empty ad is collapsed by hiding its views rather
        // than by reporting zero items.
        return 1;
    }

    /**
     * Caches the four views looked up by id in the ad layout.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView adImage;
        public ConstraintLayout adContainer;
        public ImageView adLabel;
        public ImageView closeButton;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_ad);
            adContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_ad);
            adLabel = (ImageView) itemView.findViewById(R.id.iv_ad);
            closeButton = (ImageView) itemView.findViewById(R.id.image_close_ad);
        }
    }
}
