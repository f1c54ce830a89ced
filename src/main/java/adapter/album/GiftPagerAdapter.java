/*
 * Shows a gift list as ViewPager pages, and each page is a RecyclerView grid of four columns
 * holding up to pageCount rows. The constructor derives pageCount from the gift count, capped at
 * two rows, and initPages then builds one RecyclerView per page, all sharing one view pool.
 * instantiateItem gives a page its slice of gifts and a new GiftPageAdapter, then adds the reused
 * RecyclerView to the pager. destroyItem takes it out again.
 */
package adapter.album;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.entity.gift.GiftDialogEntity;

import app.util.DensityUtils;
import app.forum.core.widget.dialog.gift.GiftPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    public Context context;
    //保存每个将要显示的页面（对应每个View）
    public List<RecyclerView> pageViews = new ArrayList<>();
    // 每页显示的行数，每行4个
    public int pageCount = 0;

    public List<GiftDialogEntity> gifts;
    public RecyclerView.RecycledViewPool sharedPool;

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }
        if (this.gifts.size() > 0) {
            // Rows needed are size / 4 + 1, so 3 gifts give 1 row and 5 give 2. An exact multiple
            // such as 4 also gives 2. With an empty list pageCount stays 0, and getCount then
            // reports no pages.
            pageCount = this.gifts.size() / 4 + 1;
        }
        if (pageCount > 2) {//每页最多2行
            pageCount = 2;
        }
        //core 为了提升性能，多个RecyclerView需要共享一个缓存池
        sharedPool = new RecyclerView.RecycledViewPool();
        initPages();
    }


    /**
     * 初始化每页
     */
    public final void initPages() {
        // Pages are built once, from getCount, so pageViews holds getCount() entries after
        // construction.
        for (int page = 0; page < getCount(); page++) {
            // 每个页面都是新建的RecyclerView
            RecyclerView recyclerview = new RecyclerView(context);
            LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 4);
            recyclerview.setRecycledViewPool(sharedPool);
            // Makes the layout manager return its children to the shared pool when a page is
            // detached, so other pages can reuse those views.
            mLayoutManager.setRecycleChildrenOnDetach(true);
            recyclerview.addItemDecoration(new GridSpacingDecoration(context, 4));
            recyclerview.setLayoutManager(mLayoutManager);
            pageViews.add(recyclerview);
        }
    }


    /**
     * 移除一个给定位置的页面。适配器有责任从容器中删除这个视图。 这是为了确保在finishUpdate（viewGroup）返回时视图能够被移除
     *
     * @param container 容器
     * @param position  位置
     * @param object    页卡
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The position guard and the parent check make this do nothing for a page that was never
        // created or is already out of the container.
        if (position < pageViews.size()) {
            ViewGroup viewPager = (ViewGroup) pageViews.get(position).getParent();
            if (viewPager != null) {
                container.removeView(pageViews.get(position));
            }
        }
    }

    /**
     * 返回页面的个数
     *
     * @return 个数
     */
    @Override
    public int getCount() {
        // Example: 20 gifts with pageCount 2 give a page size of 8. That is 2 full pages plus 1
        // for the remaining 4, so 3 pages.
        int pageSize = pageCount * 4;
        if (pageSize == 0) {
            return 0;
        }
        return gifts.size() / pageSize + (gifts.size() % pageSize == 0 ? 0 : 1);//有余数时需要+1
    }

    /**
     * 将给定位置的view 添加到ViewGroup(容器)中, 创建并显示出来
     *
     * @param container view的容器，其实就是ViewPager本身
     * @param position  要创建页面view的位置(从0开始)
     * @return 返回一个代表新创建页卡
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RecyclerView recyclerView = pageViews.get(position);
        int nextPosition = (position + 1) * 4;
        //计算endIndex，最后一页不足时取gifts.size()
        int endIndex = pageCount * nextPosition > gifts.size() ? gifts.size() : nextPosition * pageCount;

        // subList is a view backed by gifts, so gifts must not be structurally changed while a
        // page adapter is using the slice.
        List<GiftDialogEntity> pageGifts = gifts.subList(position * 4 * pageCount, endIndex);

        //先从原父容器中移除
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // The same RecyclerView object is reused each time its page is instantiated, and a View
        // can have only one parent, so it is detached first.
        if (parent != null) {
            parent.removeView(recyclerView);
        }

        recyclerView.setAdapter(new GiftPageAdapter(context, pageGifts));

        // 将该视图添加到充当容器的ViewGroup中
        container.addView(recyclerView);

        //返回该view作为页面的key
        return recyclerView;
    }

    @Override
    public int getItemPosition(Object object) {
        // 主要用于刷新数据，因为PagerAdapter使用instantiateItem()替换了BaseAdapter.getView()，
        // 而PagerAdapter.getItemPosition()又和BaseAdapter.getItemPosition()不一样，
        // 前者默认返回POSITION_UNCHANGED表示view不会被刷新，后者默认返回POSITION_NONE表示不缓存
        // 也就说这个方法重写后性能肯定会变差，所以尽可能不要重写该方法
        return POSITION_NONE ;
    }
    /**
     * 判断instantiateItem(ViewGroup, int)所返回来的Key与一个页面视图是否是 原始key
     *
     * @param view  页卡
     * @param object  Key
     * @return true：是原先的；false：否
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the RecyclerView itself, so identity is the
        // match.
        return view == object;
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public Context context;

        public GridSpacingDecoration(Context context, int spanCount) {

            this.spanCount = spanCount;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //第一行的item顶部留出间距
            int childAdapterPosition = parent.getChildAdapterPosition(view) / spanCount;
            if (childAdapterPosition == 0) {
                outRect.set(0, DensityUtils.dp2px(context, 5.0F), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }


}
