/*
 * Renders one advertisement card as a single-item section of a vlayout DelegateAdapter, showing
 * name, start date, an optional ad tag, a description or view count, and a cover image. The
 * constructor stores the entity, the card position used for image alignment and a
 * SingleLayoutHelper. The five-argument constructor also stores a DelegateAdapter and a shared
 * adapter list, which let the card remove itself from the feed. bindViewHolder fills the holder
 * from the stored entity, wires the tag's close popup and the cover's click, and installs
 * AdImageTransform as the cover's scale type.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.QfAdEntity;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.adapter.BaseRecyclerAdapter;
import app.home.drawable.AdTagDrawable;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;

import java.util.List;

/**
 * Each instance wraps one QfAdEntity: the constructor sets itemCount to 1, and getData returns
 * that same entity.
 */
public class AdAdapter extends BaseRecyclerAdapter<QfAdEntity, AdAdapter.AdViewHolder> {
    public QfAdEntity entity;
    public Context context;
    /**
     * Starts at 0, but both constructors set it to 1 (the five-argument one through this(...)), so
     * getItemCount reports one card.
     */
    public int itemCount = 0;
    /**
     * Card position in the feed, passed to AdImageTransform as alignMode; 0 selects plain
     * focus-based vertical placement.
     */
    public int adPosition;
    public LayoutInflater inflater;
    public LayoutHelper layoutHelper;
    /**
     * Set only by the five-argument constructor, together with adapters; the close popup uses both
     * to take this card out of the feed.
     */
    public DelegateAdapter removeListener;
    public List<BaseRecyclerAdapter> adapters;
    public AdAdapter(Context context, QfAdEntity entity, int adPosition) {
        this.context = context;
        layoutHelper = new SingleLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.adPosition = adPosition;
        inflater = LayoutInflater.from(this.context);
    }

    public AdAdapter(Context context, QfAdEntity entity, int adPosition, DelegateAdapter removeListener, List<BaseRecyclerAdapter> adapters) {
        this(context, entity, adPosition);
        this.removeListener = removeListener;
        this.adapters = adapters;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return layoutHelper;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_flow_screen, parent, false);
        return new AdViewHolder(view);
    }

    /**
     * Created on the first bind that shows the tag and reused afterwards. Later binds update only
     * its label and colour, so the ad id given at creation stays as first bound.
     */
    public AdTagDrawable tagDrawable;

    @Override
    public void bindViewHolder(final AdViewHolder holder, int position, int offsetTotal) {
        holder.nameView.setText(entity.getName());
        holder.timeView.setText(entity.getStart_date());
        // A show_ad of 1 shows the tag, puts the description in the user line and hides the read
        // count. Any other value hides the tag and puts the view count in the user line, with the
        // description in the read-count line only when it is non-empty.
        if (entity.getShow_ad() == 1) {
            holder.tagView.setVisibility(View.VISIBLE);
            if (tagDrawable == null) {
                tagDrawable = new AdTagDrawable(context, entity.getAd_id(), "广告", entity.getAd_tag_color());
            } else {
                tagDrawable.setTag("广告", entity.getAd_tag_color());
            }
            holder.tagView.setImageDrawable(tagDrawable);
            // Tapping the tag opens a small popup, and its tv_copy text is what closes the ad.
            holder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popView = LayoutInflater.from(context).inflate(R.layout.close_ad_popwindow, null);
                    TextView textView = (TextView) popView.findViewById(R.id.tv_copy);
                    final PopupWindow popWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                    popWindow.setTouchable(true);
                    popWindow.setOutsideTouchable(true);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Places the popup's top-left corner 60dp left of the tag and 10dp below the
                    // tag's bottom, in screen coordinates. For example, a 40px-tall tag at (900,
                    // 400) on a 3x-density screen gives (720, 470).
                    popWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DensityUtils.dp2px(context, 60), location[1] + v.getHeight() + DensityUtils.dp2px(context, 10));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the popup first, then drops this adapter from the shared
                            // list and asks the DelegateAdapter to remove it, so the card leaves
                            // the feed.
                            popWindow.dismiss();
                            adapters.remove(AdAdapter.this);
                            removeListener.removeAdapter(AdAdapter.this);
                        }
                    });
                }
            });
            holder.userView.setText(entity.getDesc());
            holder.readNumView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.getDesc())) {
                holder.readNumView.setVisibility(View.VISIBLE);
                holder.readNumView.setText(entity.getDesc());
                holder.userView.setText(entity.getView_num());
            } else {
                holder.readNumView.setVisibility(View.GONE);
                holder.userView.setText(entity.getView_num());
            }
        }

        // Without a non-null first attachment the method returns here, leaving the cover's size,
        // image, scale type and click listener as they were.
        if (null == entity.getAttach() || entity.getAttach().size() <= 0 || null == entity.getAttach().get(0)) {
            return;
        }
        CommonAttachEntity attachEntity = entity.getAttach().get(0);
        ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
        // Height follows the usable width (screen width minus 28dp) at a 292:694 ratio in integer
        // math. A 1080px screen at 3x density gives (1080 - 84) * 292 / 694 = 419px.
        params.height = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28)) * 292 / 694;
        holder.coverView.setLayoutParams(params);
        holder.coverView.setImageURI(Uri.parse(attachEntity.getUrl()));
        // A new transform is created on every bind and replaces Fresco's built-in scaling for this
        // cover.
        holder.coverView.getHierarchy().setActualImageScaleType(new AdImageTransform(adPosition));
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cover taps open the ad's direct target without requiring login. They then record
                // a statistics event with the ad type, the fixed code 4_3 and the ad id.
                DensityUtils.openDirect(context, entity.getDirect(), false);
                StatisticsUtils.recordEvent(context, entity.getAd_type(), "4_3", String.valueOf(entity.getAd_id()));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every item from this adapter reports view type 503.
        return 503;
    }

    @Override
    public QfAdEntity getData() {
        return entity;
    }

    /**
     * Cover-style scale type: the image is scaled by the larger of the width and height ratios so
     * it fills rect, then shifted along the axis that overflows.
     */
    public class AdImageTransform implements ScalingUtils.ScaleType {
        public int alignMode;

        public AdImageTransform(int alignMode) {
            this.alignMode = alignMode;
        }

        @Override
        public Matrix getTransform(Matrix matrix, Rect rect, int intrinsicWidth, int intrinsicHeight, float focusX, float focusY) {
            float scale;
            float dx;
            float dy;
            scale = rect.width() / (float) intrinsicWidth;
            float scaleY = rect.height() / (float) intrinsicHeight;
            // When the height ratio wins, the scaled image is wider than rect, so it is centred on
            // focusX and clamped. min(..., 0) keeps its left edge at or left of rect.left, and
            // max(..., rect.width() - scaledWidth) keeps its right edge at or right of rect.right.
            if (scaleY > scale) {
                scale = scaleY;
                dx = rect.left + Math.max(Math.min(rect.width() * .5f - focusX * scale * intrinsicWidth, 0.0f), rect.width() - intrinsicWidth * scale);
                dy = rect.top;
            } else {
                // Otherwise the width ratio wins and the image overflows vertically. In the
                // ordinary case dy moves the image by focusY of the overflow: a 1000x420 rect and
                // a 1000x600 image give scale 1 and, at focusY 0.5, dy = 0.5 * (420 - 600) = -90.
                dx = rect.left;
                if (alignMode != 0) {
                    // With a non-zero alignMode, a focusY above 1 or below 0 is not clamped; it is
                    // turned into an offset scaled by alignMode.
                    if (focusY > 1.0f) {
                        dy = -intrinsicHeight * scale + alignMode * (2 - focusY);
                    } else if (focusY < 0.0f) {
                        dy = -alignMode * focusY;
                    } else {
                        dy = focusY * (rect.height() - intrinsicHeight * scale);
                    }
                } else {
                    dy = focusY * (rect.height() - intrinsicHeight * scale);
                }
            }
            matrix.setScale(scale, scale);
            // Adding 0.5 before the int cast rounds non-negative offsets to the nearest pixel.
            // Negative results are truncated toward zero after the shift.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            return matrix;
        }
    }


    /**
     * Keeps references to the card's six child views so binding does not repeat findViewById.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView userView;
        public ImageView tagView;
        public TextView readNumView;
        public SimpleDraweeView coverView;

        public AdViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            nameView = itemView.findViewById(R.id.tv_name);
            userView = itemView.findViewById(R.id.tv_user);
            tagView = itemView.findViewById(R.id.imv_tag);
            readNumView = itemView.findViewById(R.id.tv_read_num);
            coverView = itemView.findViewById(R.id.simpleDraweeView);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
