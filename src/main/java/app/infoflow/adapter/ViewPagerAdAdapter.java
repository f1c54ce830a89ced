/*
 * Shows a single auto-scrolling image banner in a vlayout list, built from the item list of an
 * InfoFlowViewPagerAdEntity. Each bind sets the pager to the fixed height and calls bindPager.
 * bindPager makes a new AdPagerAdapter, tracks the selected real page in currentPage, starts at
 * startIndex and hides the indicator when there is at most one real item. Items marked as ads get
 * a close button. Closing removes the current item and rebuilds the pager; closing the last one
 * stops scrolling and detaches this adapter from pagerAdapters, extraAdapters and owner, for
 * whichever of them are set.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.telrerio.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.telrerio.forum.wedgit.autoviewpager.AutoViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;
import app.forum.core.widget.banner.BannerPagerAdapter;
import app.util.ImageLoader;
import app.common.util.ActivityTracker;
import app.lib.media.GifUtils;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class ViewPagerAdAdapter extends BaseRecyclerAdapter<List<InfoFlowViewPagerAdEntity.Item>, BaseViewHolder> {

    /**
     * Start page handed to each new pager adapter. The pager's restart callback overwrites it, so
     * a rebuilt pager resumes from the last reported start.
     */
    public int startIndex = 0;
    /**
     * Index into items of the selected page. The close button uses it to choose which item to
     * delete.
     */
    public int currentPage;
    public Context context;
    /**
     * Kept as returned by entity.getItems(). The close button removes entries from this list
     * before rebuilding the pager.
     */
    public List<InfoFlowViewPagerAdEntity.Item> items;
    public int height;
    public DelegateAdapter owner;//当pager里的广告都关了之后，通过它把本adapter删除
    public List<BaseRecyclerAdapter> extraAdapters;//广告都关了之后，同时从这个列表里删除本adapter
    public List<DelegateAdapter.Adapter> pagerAdapters;//广告都关了之后，同时从这个列表里删除本adapter

    public ViewPagerAdAdapter(Context context, InfoFlowViewPagerAdEntity entity, int height) {
        this.context = context;
        this.items = entity.getItems();
        this.height = height;
        this.startIndex = 0;
    }

    /**
     * owner is declared as a BannerHost but stored in a DelegateAdapter field, so this assignment
     * compiles only because BannerHost is a DelegateAdapter type.
     */
    public ViewPagerAdAdapter(Context context, InfoFlowViewPagerAdEntity entity, int height, BannerHost owner, List<BaseRecyclerAdapter> extraAdapters) {
        this(context, entity, height);
        this.owner = owner;
        this.extraAdapters = extraAdapters;
    }

    /**
     * Returns a new SingleLayoutHelper on every call, unlike adapters that keep one in a field.
     */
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
        return 1010;
    }

    @Override
    public List<InfoFlowViewPagerAdEntity.Item> getData() {
        return items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_pai, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int viewType) {
        AutoViewPager viewPager = (AutoViewPager) holder.findView(R.id.viewpager);
        AutoCircleIndicator indicator = (AutoCircleIndicator) holder.findView(R.id.circleIndicator);
        // The height is applied as RelativeLayout parameters on every bind, replacing the pager's
        // layout params from the inflated layout.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bindPager(viewPager, indicator);
    }

    public final void bindPager(AutoViewPager viewPager, AutoCircleIndicator indicator) {
        // A fresh pager adapter is built on each call, so changes to items show up when the pager
        // is rebuilt.
        BannerPagerAdapter pagerAdapter = new AdPagerAdapter(this, context, items, viewPager, indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions can exceed the list size, so they are reduced modulo the item
                // count. For example, with 3 items, position 7 gives real page 1.
                int realPosition = position % items.size();
                currentPage = realPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter.attachTo(viewPager, pagerAdapter);
        pagerAdapter.setStartPosition(startIndex);
        indicator.setViewPager(viewPager);
        // With one real item there is nothing to page between, so the dots are hidden; otherwise
        // they are shown again.
        if (pagerAdapter.getRealCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        //viewpager重新开始时回传起始位置
        viewPager.setOnRestartListener(new AutoViewPager.RestartListener() {
            @Override
            public void onRestart(int startIndex) {
              ViewPagerAdAdapter.this.startIndex = startIndex;
            }
        });
    }

    public class AdPagerAdapter extends BannerPagerAdapter<InfoFlowViewPagerAdEntity.Item> {
        public final AutoViewPager pager;
        public final AutoCircleIndicator indicator;
        public final ViewPagerAdAdapter viewPagerAdapter;

        public AdPagerAdapter(ViewPagerAdAdapter adapter, Context activity, List<InfoFlowViewPagerAdEntity.Item> items, AutoViewPager pager, AutoCircleIndicator indicator) {
            super(activity, items);
            this.viewPagerAdapter = adapter;
            this.pager = pager;
            this.indicator = indicator;
        }

        @Override
        public void onAttachView(ImageView ivRemove, InfoFlowViewPagerAdEntity.Item model) {
            // An advert_show above zero marks the item as an ad, which gets a visible close button
            // wired to remove it.
            if (model.getAdvert_show() > 0) {
                //是广告，显示关闭按钮
                ivRemove.setVisibility(View.VISIBLE);
                ivRemove.setOnClickListener(new PagerRemoveListener(this));
            } else {
                ivRemove.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindView(SimpleDraweeView imageView, int position, InfoFlowViewPagerAdEntity.Item item) {
            // The image URL passes through GifUtils.formatUrl and is loaded at 600 by 600. A new
            // click listener bound to this item is set each time.
            ImageLoader.load(imageView, GifUtils.formatUrl(item.getImage() + ""), 600, 600);
            imageView.setOnClickListener(new PagerItemClickListener(this, item));
        }

        @Override
        public void onDetachView(ImageView ivRemove, InfoFlowViewPagerAdEntity.Item model) {
            // Detach applies the same visibility rule as attach but leaves the existing click
            // listener in place.
            if (model.getAdvert_show() > 0) {
                //是广告，显示关闭按钮
                ivRemove.setVisibility(View.VISIBLE);

            } else {
                ivRemove.setVisibility(View.GONE);
            }
        }


        public class PagerRemoveListener implements View.OnClickListener{
            public final AdPagerAdapter pagerAdapter;

            public PagerRemoveListener(AdPagerAdapter adapter) {
                this.pagerAdapter = adapter;
            }

            @Override
            public void onClick(View v) {
                // Example: with 3 items and currentPage 2, the third item is removed and the pager
                // is rebuilt over the remaining 2.
                if (items.size() > 1) {
                    items.remove(currentPage);
                    bindPager(pager, indicator);
                } else {
                    // For the last item, auto scroll stops, and the adapter is taken out of each
                    // list and the owner that is set. items keeps its single entry.
                    pager.stopAutoScroll();
                    if (pagerAdapters != null) {
                        pagerAdapters.remove(viewPagerAdapter);
                    }
                    if (extraAdapters != null) {
                        extraAdapters.remove(viewPagerAdapter);
                    }
                    // owner is set only by the five-argument constructor; with the three-argument
                    // one it is null here and there is nothing to remove from.
                    if (owner != null) {
                        owner.removeAdapter(viewPagerAdapter);
                    }
                }
            }
        }

        public class PagerItemClickListener implements View.OnClickListener{
            public final AdPagerAdapter pagerAdapter;
            public final InfoFlowViewPagerAdEntity.Item item;

            public PagerItemClickListener(AdPagerAdapter adapter, InfoFlowViewPagerAdEntity.Item item) {
                this.pagerAdapter = adapter;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                // The source code defaults to "5_1" and becomes "8_1" when the tracked top
                // activity is a ForumPlateActivity. The ad type recorded is always 0.
                String sourceCod = "5_1";
                if (ActivityTracker.getTopActivity() != null && ActivityTracker.getTopActivity() instanceof ForumPlateActivity) {
                    sourceCod = "8_1";
                }
                StatisticsUtils.recordEvent(context, 0, sourceCod, String.valueOf(item.getId()));

            }
        }


    }
}
