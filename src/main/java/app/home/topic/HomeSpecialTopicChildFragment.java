/*
 * Shows one special-topic column: a header with an expandable summary and an auto-scrolling cover
 * banner, and below it a tab strip whose pages are topic list fragments. initViews binds any
 * cached page-one data for the column at once, then posts a refresh that asks DataLoader for page
 * one. dataCallback hands the reply to bindData, which redraws the header, builds the tabs once
 * per view through bindTabs, caches the reply and passes its list to the list fragment of the
 * current tab. The tab and page listeners keep tabPosition and tagId in step with the visible
 * page, so the next load and the next reply target that tab. The ScrollableLayout is pointed at
 * the visible list, and pull-to-refresh is enabled only while that layout sits at its top.
 */
package app.home.topic;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.home.HomeSpecialTopicEntity;
import com.telrerio.forum.wedgit.NoScrollViewPager;
import com.telrerio.forum.wedgit.QFSwipeRefreshLayout;
import com.telrerio.forum.wedgit.QfRelativeLayout;
import com.telrerio.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.telrerio.forum.wedgit.autoviewpager.AutoViewPager;
import com.telrerio.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.wangjing.expandablelayout.ExpandableImageView;

import app.common.log.Logger;
import app.forum.core.api.DataLoader;
import app.base.BaseFragment2;
import app.forum.core.callback.JsonCallback;
import app.forum.core.util.ContentFormatter;
import app.util.DensityUtils;
import app.forum.core.widget.banner.BannerPagerAdapter;
import app.cache.disk.store.DataCache;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe layout's pull gesture lands in onRefresh, which
 * restarts loading from page one.
 */
public class HomeSpecialTopicChildFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {
    public QFSwipeRefreshLayout refreshLayout;
    public ScrollableLayout scrollLayout;
    public NoScrollViewPager viewPager;
    public TabLayout tabLayout;
    public QfRelativeLayout adContainer;
    public AutoViewPager adPager;
    public TextView adTitle;
    public View divider;
    /**
     * Banner height in pixels, computed once in initViews from the screen width.
     */
    public int adHeight;
    public ExpandableImageView expandImage;
    public TextView expandText;
    /**
     * page and lastTime are sent with each request; every refresh path in this class resets them
     * to 1 and 0 before loading.
     */
    public int page = 1;
    /**
     * Tag whose data the next load asks for, or 0 when the column has no tags; bindTabs sets it to
     * the first tag and the tab and page listeners set it to the selected one.
     */
    public int tagId;
    /**
     * Column id read from the col_id argument; it is sent with every request and is part of the
     * cache key.
     */
    public int colId;

    /**
     * One list fragment per tab, in tab order; TopicPagerAdapter reads this list directly, so it
     * must stay the same length as the adapter's titles.
     */
    public List<TopicListFragment> qfAdapters;
    /**
     * Tags from the last bindTabs call; null or empty means a single untagged page.
     */
    public List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    public DataLoader<HomeSpecialTopicEntity> request;
    public TopicPagerAdapter pagerAdapter;

    public DataCache cache;
    /**
     * Built in initViews as a fixed prefix plus colId, e.g. colId 12 gives
     * special_topic_cache_key12.
     */
    public String cacheKey = null;
    public int lastTime;

    /**
     * Cleared by the first network reply that builds the tabs, so later replies leave the tabs
     * alone; onDestroy sets it back to true.
     */
    public boolean firstLoad = true;
    /**
     * Index of the visible tab; bindData sends each reply's list to the fragment at this index.
     */
    public int tabPosition;


    /**
     * Stores colId under col_id, the key initViews reads it back from.
     */
    public static HomeSpecialTopicChildFragment newInstance(int colId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", colId);
        return newInstance(bundle);
    }

    public static HomeSpecialTopicChildFragment newInstance(Bundle bundle) {
        HomeSpecialTopicChildFragment fragment = new HomeSpecialTopicChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_special_topic;
    }


    @Override
    public void applyModule(Module module) {

    }

    @Override
    public void initView() {
        // The loading view is shown before the views are set up; initData and dataCallback each
        // dismiss it.
        loadingView.showLoading(false);
        initViews();
    }

    @Override
    public void initData() {
        loadingView.dismissLoadingView();
    }

    @Override
    public void onDestroy() {
        // Detaches the pager listeners and drops the adapter so a recreated view gets a fresh
        // adapter in bindTabs, and resets firstLoad so the next reply links the tabs again.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager = null;
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        pagerAdapter = null;
        firstLoad = true;

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // lastTime goes back to 0 along with page so the request carries no position from an
        // earlier reply.
        page = 1;
        lastTime = 0;
        loadData();
    }

    @Override
    public void clearCache() {
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }


    @Override
    public void backToTop() {
        try {
            // Scrolls the header back into view, shows the spinner, and after 500 ms reloads page
            // one; nothing is scheduled while a refresh is already running, so repeated taps don't
            // queue several loads.
            if (scrollLayout != null) {
                scrollLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            lastTime = 0;
                            loadData();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHomeDoubleTap() {
        try {
            // Same sequence as backToTop.
            if (scrollLayout != null) {
                scrollLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page = 1;
                            lastTime = 0;
                            loadData();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // The loader is created lazily and reused; each call sends the current colId, tagId, page
        // and lastTime, and the reply is handled by dataCallback.
        if (request == null) {
            request = new DataLoader<>();
        }

        request.load(colId, tagId, page, lastTime, dataCallback);
    }

    public final void initViews() {
        // colId must be read before the cache key below is built from it.
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id", 0);
        }
        refreshLayout = (QFSwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        scrollLayout = (ScrollableLayout) getRootView().findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) getRootView().findViewById(R.id.viewpager);
        divider = getRootView().findViewById(R.id.view_line);
        LinearLayout llTopic = (LinearLayout) getRootView().findViewById(R.id.ll_topic);

        expandImage = (ExpandableImageView) getRootView().findViewById(R.id.expand_text_view);
        expandText = (TextView) getRootView().findViewById(R.id.expandable_text);


        tabLayout = (TabLayout) getRootView().findViewById(R.id.tabLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        adContainer = (QfRelativeLayout) getRootView().findViewById(R.id.rl_ad);
        adPager = (AutoViewPager) getRootView().findViewById(R.id.topviewpager);
        adTitle = (TextView) getRootView().findViewById(R.id.tv_ad_title);
        LinearLayout llAdTitle = (LinearLayout) getRootView().findViewById(R.id.ll_top_ad_title);
        AutoCircleIndicator circleIndicator = (AutoCircleIndicator) getRootView().findViewById(R.id.circleIndicator);


        // banner height follows a fixed ratio of the screen width
        int screenWidth = DensityUtils.getScreenWidth(context);
        // E.g. a 1080 px wide screen gives 1080 / 2.38095 ≈ 453.6, cast down to 453 px.
        adHeight = (int) (screenWidth / 2.38095);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, adHeight);
        adContainer.setLayoutParams(params);

        cache = DataCache.get(context);
        cacheKey = "special_topic_cache_key" + colId;
        // Cached data is bound before any request so the header and tabs appear at once;
        // bindHeader builds and links the tabs from it.
        HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getAsObject(cacheKey);
        if (data != null) {
            page = 1;
            bindHeader(data);
        }

        // Posted so the first load starts after initViews returns rather than inside it.
        refreshLayout.post(new Runnable() {
                               @Override
                               public void run() {
                                   onRefresh();
                               }
                           }
        );

        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh works only while the scrollable layout is at its top; otherwise
                // a downward drag would trigger a refresh instead of scrolling back up.
                if (currentY > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });

    }

    /**
     * Cover list of the last bound header; the banner page listeners read this field when a page
     * is selected, so they count whichever list was bound last.
     */
    public List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers> covers = new ArrayList<>();

    /**
     * Binds cached data: summary, banner, then tabs. Unlike bindData it builds the tabs and links
     * them to the pager on every call, and it does not write the cache.
     */
    public final void bindHeader(HomeSpecialTopicEntity.HomeSpecialTopicData data) {
        if (data.getInfo() != null) {
            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
            if (!TextUtils.isEmpty(info.getDesc())) {
                expandImage.setVisibility(View.VISIBLE);


                // The first four characters of the fixed prefix get the first color and characters
                // 4 to 8, the gap and the bar, get the second; the description after them keeps
                // the default color.
                String summary = "摘  要   |   " + info.getDesc();
                SpannableStringBuilder ssb = new SpannableStringBuilder(summary);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.color_4ca2ff));
                ssb.setSpan(redSpan, 0, 4, Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.color_DDDDDD));
                ssb.setSpan(blackSpan, 4, 8, Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);


                ContentFormatter.format(getContext(), expandText, ssb);
                expandImage.setText(ssb);
            } else {
                expandImage.setVisibility(View.GONE);
            }

            covers = info.getCovers();
            if (covers != null) {
                // With one cover or none the banner stops auto-scrolling, and the counter is
                // hidden but keeps its space (INVISIBLE, not GONE).
                if (covers.size() > 1) {
                    adTitle.setVisibility(View.VISIBLE);
                } else {
                    adPager.stopAutoScroll();
                    adTitle.setVisibility(View.INVISIBLE);
                }


                BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers> bannerPagerAdapter = new BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers>(context, covers) {
                    @Override
                    public void onBindView(SimpleDraweeView view, int position, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers covers) {
                        view.setAspectRatio(covers.getWidth() * 1.0f / covers.getHeight());
                        view.setImageURI(Uri.parse("" + covers.getUrl()));
                    }

                    @Override
                    public void onAttachView(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers data) {

                    }

                    @Override
                    public void onDetachView(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers data) {

                    }
                };
                bannerPagerAdapter.attachTo(adPager, bannerPagerAdapter);

                // The counter starts at the first of n, e.g. 1/3.
                adTitle.setText("1" + "/" + covers.size());
                adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (covers == null) {
                            return;
                        }
                        // The modulo maps pager positions past the end back onto the list: with 3
                        // covers, position 7 gives 7 % 3 + 1 = 2, shown as 2/3.
                        int pos = position % covers.size() + 1;
                        adTitle.setText(pos + "/" + covers.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }


        // Tabs are built before the strip is linked, so setupWithViewPager reads the new adapter's
        // titles.
        bindTabs(data.getTag());
        if (data.getTag() != null && data.getTag().size() > 0) {
            divider.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            // setupWithViewPager fills the strip from the adapter titles; the two listeners keep
            // tagId and the scroll target in step with it.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(tabListener);
            viewPager.addOnPageChangeListener(pageListener);
        } else {
            divider.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a reply for the current page. On page one it redraws the header, builds the tabs on
     * the first network reply only, and caches data that belongs to the first tag; on every page
     * it then hands last_time and the list to the list fragment at tabPosition.
     */
    public final void bindData(HomeSpecialTopicEntity.HomeSpecialTopicData data, boolean isLoad) {
        // A page-one reply that has no info brings the loading view back.
        if (page == 1 && data != null && data.getInfo() == null) {
            loadingView.showLoading(false);
        }

        if (page == 1) {
            if (data != null && data.getInfo() != null) {
                HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
                if (!TextUtils.isEmpty(info.getDesc())) {
                    expandImage.setVisibility(View.VISIBLE);


                    String summary = "摘  要   |   " + info.getDesc();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(summary);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(getActivity(), R.color.color_4ca2ff));
                    ssb.setSpan(redSpan, 0, 4, Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(getActivity(), R.color.color_DDDDDD));
                    ssb.setSpan(blackSpan, 4, 8, Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);

                    ContentFormatter.format(getActivity(), expandText, ssb);
                    expandImage.setText(ssb);
                } else {
                    expandImage.setVisibility(View.GONE);
                }

                covers = info.getCovers();
                if (covers != null) {
                    if (covers.size() > 1) {
                        adTitle.setVisibility(View.VISIBLE);
                    } else {
                        adPager.stopAutoScroll();
                        adTitle.setVisibility(View.INVISIBLE);
                    }


                    BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers> bannerPagerAdapter = new BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers>(context, covers) {
                        @Override
                        public void onBindView(SimpleDraweeView view, int position, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers covers) {
                            view.setAspectRatio(covers.getWidth() * 1.0f / covers.getHeight());
                            view.setImageURI(Uri.parse("" + covers.getUrl()));
                        }

                        @Override
                        public void onAttachView(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers data) {

                        }

                        @Override
                        public void onDetachView(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers data) {

                        }
                    };
                    bannerPagerAdapter.attachTo(adPager, bannerPagerAdapter);

                    adTitle.setText("1" + "/" + covers.size());
                    adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (covers == null) {
                                return;
                            }
                            int pos = position % covers.size() + 1;

                            adTitle.setText(pos + "/" + covers.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

            }

            // Tabs are rebuilt once per view: firstLoad goes false here and stays so until
            // onDestroy.
            if (isLoad && firstLoad && viewPager != null && data != null) {
                firstLoad = false;
                bindTabs(data.getTag());
                if (data.getTag() != null && data.getTag().size() > 0) {
                    divider.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);

                    // A cached entry with tags at this point means initViews already ran bindHeader on it,
                    // which linked the tabs to the pager and added both listeners. Linking them
                    // again here would register each listener a second time.
                    HomeSpecialTopicEntity.HomeSpecialTopicData tempData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getAsObject(cacheKey);
                    if (tempData == null || tempData.getTag() == null || tempData.getTag().size() == 0) {
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.addOnTabSelectedListener(tabListener);
                        viewPager.addOnPageChangeListener(pageListener);
                    }

                } else {
                    divider.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                }


            }

            // only the data of the first tag is cached
            if (isLoad && data != null) {
                // With tagId 0 (no tags) the reply is always cached; otherwise only when tagId
                // equals the first tag's id, which is the tab initViews shows first.
                if (tagId == 0) {
                    cache.put(cacheKey, data);
                } else {
                    if (tags != null && tags.size() > 0 && tagId == tags.get(0).getTag_id()) {
                        cache.put(cacheKey, data);
                    }
                }
            }
        }

        Logger.debug("HomeSpecialTopicChildFragment", "onResponseSuccess setQfAdapters" + tagId);
        // The size check keeps a reply from going to a tab index the current tab list doesn't
        // have.
        if (qfAdapters != null && qfAdapters.size()>tabPosition) {

            qfAdapters.get(tabPosition).setData(data.getLast_time(), data.getList());
        }
    }

    /**
     * Replaces the tab set: qfAdapters and a title list are filled in the same loop, one entry per
     * tag, or a single entry when there are no tags. tagId is reset to the first tag's id, or 0,
     * and the pager goes back to page 0.
     */
    public final void bindTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags) {
        List<String> titles = new ArrayList<>();
        this.tags = tags;
        if (qfAdapters == null) {
            qfAdapters = new ArrayList<>();
        } else {
            qfAdapters.clear();
        }

        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                // A tag without a name gets the fallback title plus its index, e.g. the third tag
                // gets 2 appended.
                if (TextUtils.isEmpty(tags.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(tags.get(i).getTag_name());
                }
                // The first tag's fragment gets false as the last create argument and every later
                // one gets true.
                if (i == 0) {
                    tagId = tags.get(i).getTag_id();
                    qfAdapters.add(TopicListFragment.create(colId, 0, tags.get(i).getTag_id(), false));
                } else {
                    qfAdapters.add(TopicListFragment.create(colId, 0, tags.get(i).getTag_id(), true));
                }
            }
        } else {
            // No tags: a single untagged page with tag id 0.
            tagId = 0;
            titles.add("专题");
            qfAdapters.add(TopicListFragment.create(colId, 0, 0, false));
        }

        // The adapter is made once per view; later calls swap its titles and notify it, and
        // getItemPosition then makes every page rebuild from the new qfAdapters.
        if (pagerAdapter == null) {
            pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), titles);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setTitles(titles);
        }

        if (qfAdapters.size() > 0) {
            // ScrollableLayout is pointed at the first list because the pager is reset to page 0
            // just below.
            scrollLayout.getHelper().setCurrentScrollableContainer(qfAdapters.get(0));
        }
        viewPager.setCurrentItem(0);

    }

    public JsonCallback<HomeSpecialTopicEntity> dataCallback = new JsonCallback<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity entity) {
            super.onSuccess(entity);

            // Whatever the outcome, the spinner and loading view are cleared first.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            loadingView.dismissLoadingView();
            switch (entity.getRet()) {
                // ret 0 with data is bound; ret 0 with null data changes nothing on screen.
                case 0: {
                    if (entity.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData data = entity.getData();
                        bindData(data, true);
                    }
                    break;
                }
                // 1301 shows the empty view with the text from the reply.
                case 1301: {
                    loadingView.showEmpty(entity.getText(), false);
                    break;
                }
                default: {
                    // Other codes show the failure view only on page one with nothing cached; when
                    // a cached entry exists the content already on screen stays. Its click handler
                    // retries with the same parameters.
                    if (page == 1 && cache.getAsObject(cacheKey) == null) {
                        loadingView.showFailed(false, entity.getRet());

                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                loadData();
                            }
                        });
                    }
                    break;
                }
            }
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e, int code) {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            // Same rule as for a failed ret: the failure view replaces the screen only when there
            // is no cached entry to fall back on.
            if (page == 1 && cache.getAsObject(cacheKey) == null) {

                loadingView.showFailed(false, code);

                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(false);
                        loadData();
                    }
                });
            }
        }
    };


    /**
     * Records the selected tab and its tag id, so the next refresh loads that tag and bindData
     * routes its reply there, and points ScrollableLayout at that tab's list.
     */
    public TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabPosition = tab.getPosition();

            // The bounds check covers the single untagged page, which has no tag, so tagId stays
            // as bindTabs left it.
            if (tags != null && tabPosition < tags.size()) {
                tagId = tags.get(tabPosition).getTag_id();
            }
            scrollLayout.getHelper().setCurrentScrollableContainer(qfAdapters.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Mirrors tabListener for pager page changes, such as swipes, updating tabPosition, tagId and
     * the scroll target the same way.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            tabPosition = position;
            if (tags != null && tabPosition < tags.size()) {
                tagId = tags.get(tabPosition).getTag_id();
            }
            scrollLayout.getHelper().setCurrentScrollableContainer(qfAdapters.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Serves fragments straight from the outer qfAdapters list, so count and items follow it;
     * titles is a separate list that bindTabs builds to the same length.
     */
    public class TopicPagerAdapter extends FragmentStatePagerAdapter {
        public List<String> titles;

        public TopicPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return qfAdapters != null ? qfAdapters.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public TopicListFragment getItem(int position) {
            return qfAdapters.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged drop and recreate all pages, so a new
            // qfAdapters list replaces the old fragments.
            return POSITION_NONE;
        }
    }

}
