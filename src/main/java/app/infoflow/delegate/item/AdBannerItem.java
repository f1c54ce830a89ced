/*
 * A single-row list block for one advert: it gives the list a one-item layout of view type 500 and
 * inflates the banner row. Binding loads the first attachment's picture into the image view, opens
 * the advert target and records a statistics event on click, and shows or hides the tag drawable
 * according to the show flag.
 */
package app.infoflow.delegate.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.QfAdEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.forum.core.util.StatisticsUtils;
import app.home.drawable.AdTagDrawable;
import app.util.DensityUtils;

/**
 * An advert banner inside a list (module type 500): the advert's first picture across the row,
 * with the "广告" tag when the advert asks for it. Tapping it opens the advert's link and records
 * the click.
 */
public class AdBannerItem extends BaseRecyclerAdapter<QfAdEntity, BaseViewHolder> {

    private final Context context;
    private final QfAdEntity entity;

    public AdBannerItem(Context context, QfAdEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public QfAdEntity getData() {
        return entity;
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
    public int getItemViewType(int position) {
        // The type is fixed at 500 for every banner, so rows built for one advert banner can be
        // reused for another.
        return 500;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        SimpleDraweeView image = holder.findView(R.id.sdv_image);
        // Only the first attachment is shown. A null or empty list, or a null first entry, skips
        // the image load.
        if (entity.getAttach() != null && !entity.getAttach().isEmpty() && entity.getAttach().get(0) != null) {
            image.setImageURI(entity.getAttach().get(0).getUrl());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, entity.getDirect(), false);
                // The click is recorded after the target has been opened, with the advert's type,
                // the fixed "4_1" label and the advert id as a string.
                StatisticsUtils.recordEvent(context, entity.getAd_type(), "4_1", String.valueOf(entity.getAd_id()));
            }
        });
        ImageView tag = holder.findView(R.id.imv_ad_tag);
        // Only a show flag of exactly 1 shows the tag. Any other value sets it GONE, so it takes
        // no room in the row.
        if (entity.getShow_ad() == 1) {
            tag.setVisibility(View.VISIBLE);
            tag.setImageDrawable(new AdTagDrawable(context, entity.getAd_id(), "广告", entity.getAd_tag_color()));
        } else {
            tag.setVisibility(View.GONE);
        }
    }
}
