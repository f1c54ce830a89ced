/*
 * Shows one ad slot as a single-item section in a vlayout list. It fills the slot's FrameLayout
 * with an ad loaded through AdLoader and keeps the loaded view group on the GdtAdEntity, so later
 * binds can reattach it instead of loading again. The first bind always requests the ad. Later
 * binds act only when the container is empty: they request again if the entity holds no view
 * group, or move the stored group in when AdLoader.canReuse allows it. Closing the ad clears the
 * stored group, empties the container and notifies the AdCloseListener.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.GdtAdEntity;

import app.ads.sdk.callback.AdCallback;
import app.base.adapter.BaseRecyclerAdapter;
import app.forum.core.util.AdLoader;
import app.forum.core.util.StatisticsUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class GdtAdAdapter  extends BaseRecyclerAdapter<GdtAdEntity,GdtAdAdapter.AdViewHolder> {


    public Context context;
    public LayoutInflater inflater;
    public GdtAdEntity ad;
    public String pageTag;
    /**
     * True until the first bind. After that, binds try to reattach the stored ad view group rather
     * than always requesting a new ad.
     */
    public boolean firstLoad;
    public AdCloseListener listener;//广告关闭监听接口
    /**
     * Position given at construction. It is passed back unchanged as the second argument of
     * onAdRemoved.
     */
    public int position;

    /**
     * Built once in the constructor, so getHelper returns the same instance on every call.
     */
    public LayoutHelper delegate;

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * @param pageTag 点击统计时传入的页面标识
     */
    public GdtAdAdapter(Context context, GdtAdEntity ad, String pageTag,int position,AdCloseListener listener) {
        this.context = context;
        delegate=new SingleLayoutHelper();
        this.ad = ad;
        this.pageTag = pageTag;
        this.firstLoad = true;
        this.listener=listener;
        this.position=position;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 501;
    }

    @Override
    public LayoutHelper getHelper() {
        return delegate;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview=inflater.inflate(R.layout.item_gdt,parent,false);
        return new AdViewHolder(itemview);
    }

    @Override
    public void bindViewHolder(AdViewHolder holder, int position, int viewType) {
        if (firstLoad) {
            firstLoad = false;
            bindAd(holder);
        } else {
            // A non-empty container is already showing the ad, so the bind does nothing.
            if (holder.container.getChildCount() <= 0) {
                if (ad.getViewGroup() == null) {
                    //容器里没有广告资源，重新请求广告
                    bindAd(holder);
                } else {
                    // When canReuse rejects the stored group, the container stays empty on this
                    // bind and no new request is made.
                    if (AdLoader.canReuse(ad.getViewGroup())) {
                        ViewGroup group = ad.getViewGroup();
                        // A view can have only one parent, and addView throws
                        // IllegalStateException for a view that is still attached. The group is
                        // therefore detached by clearing its previous container first.
                        if (group.getParent() != null) {
                            ViewGroup vp = (ViewGroup) group.getParent();
                            if (vp != null) {
                                vp.removeAllViews();
                            }
                        }
                        holder.container.addView(group);
                    }
                }
            }
        }
    }

    @Override
    public GdtAdEntity getData() {
        return ad;
    }


    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;

        public AdViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);

        }

        @Override
        public void finalize() throws Throwable {

            super.finalize();
        }
    }

    /**
     * The callbacks write to the holder passed in at request time. They affect whatever that
     * holder shows when they fire.
     */
    public final void bindAd(AdViewHolder holder) {
        AdLoader.loadAd(context, ad.getAndroid_ad_id() ,new AdCallback() {
            @Override
            public void onAdViewGroup(ViewGroup group) {
                // Stored on the entity so later binds can reattach it. Views already in the
                // container are cleared.
                ad.setViewGroup(group);
                if (holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }
            }

            @Override
            public void onClose() {
                ad.setViewGroup(null);
                holder.container.removeAllViews();
                if (listener != null) {
                    // getAdapterPosition is the holder's position in the list at close time, which
                    // can differ from the construction-time position.
                    listener.onAdRemoved(holder.getAdapterPosition(), position);
                }
            }

            @Override
            public void onAdView(View view) {
                // The delivered view is added to the container as is, next to any children it
                // already has.
                holder.container.addView(view);
            }

            @Override
            public void onAdClick() {
                // The click is recorded with the entity's ad type, the page tag given at
                // construction and the Android ad id as text.
                StatisticsUtils.recordEvent(context, ad.getAd_type(), pageTag, String.valueOf(ad.getAndroid_ad_id()));
            }
        });
    }


    /**
     * The first argument is the holder's adapter position when the ad closed; the second is the
     * position the adapter was built with.
     */
    public interface AdCloseListener{
        void onAdRemoved(int position,int originalAdapterPosition);
    }
}
