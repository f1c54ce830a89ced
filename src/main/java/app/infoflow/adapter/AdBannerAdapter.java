/*
 * Shows a list of ad items as one auto-scrolling image carousel that fills a single row of a
 * vlayout feed. The row's height follows the screen width, and bindViewHolder hands the row's
 * pager, dot indicator and title view to setupPager, which builds a fresh AdPagerAdapter over the
 * items list. The pager listeners keep adPosition and the title text in step with the visible
 * page. The restart listener stores the page in itemCount so that the next setup resumes there.
 * Closing an ad removes it from items and rebuilds the pager, or drops the whole block when it was
 * the last one.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.telrerio.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.telrerio.forum.wedgit.autoviewpager.AutoViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.forum.core.widget.banner.BannerPagerAdapter;
import app.util.DensityUtils;
import app.forum.core.util.StatisticsUtils;
import app.util.ImageLoader;
import app.lib.media.GifUtils;

import java.util.List;

public class AdBannerAdapter extends BaseRecyclerAdapter<List<InfoFlowViewPagerAdEntity.Item>, BaseViewHolder> {
    public Context context;
    public int bannerHeight;
    /**
     * Page index the pager starts on at each setupPager call. It starts at 0 and the restart
     * listener overwrites it, so it holds a pager position, not a count.
     */
    public int itemCount = 0;
    /**
     * Ad items shown in the carousel. setupPager passes this list to each new AdPagerAdapter, and
     * the close listener removes entries from it.
     */
    public List<InfoFlowViewPagerAdEntity.Item> items;
    /**
     * Index into items of the ad on screen, taken as the pager page modulo items.size(). The close
     * listener removes the item at this index.
     */
    public int adPosition;
    public List<DelegateAdapter.Adapter> pageViews;
    /**
     * Host that the close listener calls removeAdapter on to drop this block. Only the
     * four-argument constructor sets it.
     */
    public DelegateAdapter pagerState;
    /**
     * List this block removes itself from when its last ad is closed. It is null when the
     * two-argument constructor is used.
     */
    public List<BaseRecyclerAdapter> adapterList;

    public AdBannerAdapter(Context context, InfoFlowViewPagerAdEntity entity) {
        this.context = context;
        this.items = entity.getItems();
        double screenWidth = DensityUtils.getScreenWidth(context);
        // The height is the screen width divided by 2.38095, truncated. For example, a
        // 1080-pixel-wide screen gives 1080 / 2.38095 ≈ 453.6, so 453 pixels.
        bannerHeight = (int) (screenWidth / 2.38095);
        itemCount = 0;
    }

    public AdBannerAdapter(Context context, InfoFlowViewPagerAdEntity entity, BannerHost host, List<BaseRecyclerAdapter> adapterList) {
        // Reuses all sizing and item setup from the two-argument constructor, then keeps the host
        // and list needed to remove the block later.
        this(context, entity);
        this.pagerState = host;
        this.adapterList = adapterList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_main, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public List<InfoFlowViewPagerAdEntity.Item> getData() {
        return items;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, int itemType) {
        RelativeLayout rlAd = (RelativeLayout) holder.findView(R.id.rl_ad);
        final AutoViewPager viewPager = (AutoViewPager) holder.findView(R.id.viewpager);
        AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.findView(R.id.circleIndicator);
        TextView titleView = (TextView) holder.findView(R.id.tv_ad_title);
        rlAd.setVisibility(View.VISIBLE);
        // Fixes the row at full width (-1 is MATCH_PARENT) and at the computed banner height.
        rlAd.setLayoutParams(new LinearLayout.LayoutParams(-1, bannerHeight));
        setupPager(viewPager, circleIndicator, titleView);
    }

    public final void setupPager(final AutoViewPager viewPager, final AutoCircleIndicator circleIndicator, final TextView titleView) {
        // Each call builds a new pager adapter over the current items, so calling it again after a
        // removal shows the shorter list.
        AdPagerAdapter pagerAdapter = new AdPagerAdapter(this, context, items, viewPager, circleIndicator, titleView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages map back to items by modulo: with 3 items, page 7 shows item 7 % 3 = 1.
                adPosition = position % items.size();
                titleView.setText(items.get(adPosition).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached first and then moved to the remembered page, so the pager
        // already sits at itemCount when the title below reads getCurrentItem.
        pagerAdapter.attachTo(viewPager, pagerAdapter);
        pagerAdapter.setStartPosition(itemCount);
        // The title of the page shown first: a pager that starts on page 0 reports no page change.
        if (!items.isEmpty()) {
            adPosition = viewPager.getCurrentItem() % items.size();
            titleView.setText(items.get(adPosition).getTitle());
        }
        circleIndicator.setViewPager(viewPager);
        // With one ad or none there is nothing to page between, so the dots are hidden.
        if (pagerAdapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setOnRestartListener(new AutoViewPager.RestartListener() {
            @Override
            public void onRestart(int position) {
                // Remembers the position the pager restarted at, so a rebind or rebuild resumes
                // from it instead of from page 0.
                itemCount = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The whole carousel is one row of the outer list, whatever the number of ads.
        return 1;
    }

    /**
     * Binds each item to a page image and wires its close button. It keeps the pager, indicator
     * and title views so that a close can rebuild the carousel on them.
     */
    public class AdPagerAdapter extends BannerPagerAdapter<InfoFlowViewPagerAdEntity.Item> {
        private final AdBannerAdapter adBannerAdapter;
        private final AutoViewPager pager;
        private final AutoCircleIndicator indicator;
        private final TextView titleView;

        AdPagerAdapter(AdBannerAdapter adBannerAdapter, Context context, List<InfoFlowViewPagerAdEntity.Item> datas, AutoViewPager pager, AutoCircleIndicator indicator, TextView titleView) {
            super(context, datas);
            this.adBannerAdapter = adBannerAdapter;
            this.pager = pager;
            this.indicator = indicator;
            this.titleView = titleView;
        }

        @Override
        public void onBindView(SimpleDraweeView imageView, int position, final InfoFlowViewPagerAdEntity.Item data) {
            // Loads each page's image, requested at 600 by 600, after passing its URL through
            // GifUtils.formatUrl.
            ImageLoader.load(imageView, GifUtils.formatUrl("" + data.getImage()), 600, 600);
            imageView.setOnClickListener(new AdItemClickListener(this, data));
        }

        @Override
        public void onAttachView(ImageView close, InfoFlowViewPagerAdEntity.Item data) {
            // The close button shows only for items whose advert_show is positive. onDetachView
            // applies the same rule.
            if (data.getAdvert_show() > 0) {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new AdCloseClickListener(this));
            } else {
                close.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDetachView(ImageView close, InfoFlowViewPagerAdEntity.Item data) {
            if (data.getAdvert_show() > 0) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
        }

        /**
         * Removes the ad on screen, or the whole block when it is the only ad left.
         */
        public class AdCloseClickListener implements View.OnClickListener {
            private final AdPagerAdapter adPagerAdapter;

            AdCloseClickListener(AdPagerAdapter adPagerAdapter) {
                this.adPagerAdapter = adPagerAdapter;
            }

            @Override
            public void onClick(View v) {
                // With more than one ad, it drops the one at adPosition and rebuilds the pager on
                // the same views. setupPager then resets the title and indicator for the shorter
                // list.
                if (adPagerAdapter.adBannerAdapter.items.size() > 1) {
                    adPagerAdapter.adBannerAdapter.items.remove(adPagerAdapter.adBannerAdapter.adPosition);
                    adPagerAdapter.adBannerAdapter.setupPager(adPagerAdapter.pager, adPagerAdapter.indicator, adPagerAdapter.titleView);
                } else {
                    // For the last ad, it stops auto-scrolling first, then takes this block out of
                    // each list that holds it, and finally removes it from the host so the row
                    // disappears.
                    adPagerAdapter.pager.stopAutoScroll();
                    if (null != adPagerAdapter.adBannerAdapter.pageViews) {
                        adPagerAdapter.adBannerAdapter.pageViews.remove(adPagerAdapter.adBannerAdapter);
                    }
                    if (null != adPagerAdapter.adBannerAdapter.adapterList) {
                        adPagerAdapter.adBannerAdapter.adapterList.remove(adPagerAdapter.adBannerAdapter);
                    }
                    adPagerAdapter.adBannerAdapter.pagerState.removeAdapter(adPagerAdapter.adBannerAdapter);
                }
            }
        }

        public class AdItemClickListener implements View.OnClickListener {
            private final AdPagerAdapter adPagerAdapter;
            private final InfoFlowViewPagerAdEntity.Item item;

            AdItemClickListener(AdPagerAdapter adPagerAdapter, InfoFlowViewPagerAdEntity.Item item) {
                this.adPagerAdapter = adPagerAdapter;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Opens the item's target, passing its need-login flag, and then records a click
                // statistic keyed by the item id.
                DensityUtils.openDirect(adPagerAdapter.adBannerAdapter.context, item.getDirect(), item.getNeed_login());
                StatisticsUtils.recordEvent(adPagerAdapter.adBannerAdapter.context, 0, "4_1", String.valueOf(item.getId()));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type that marks rows of this block.
        return 1009;
    }
}
