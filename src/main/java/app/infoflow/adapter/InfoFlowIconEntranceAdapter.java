/*
 * Shows a card of icon entrances paged horizontally, with an optional title row and a page
 * indicator. Each bind builds a new IconPagerAdapter, which splits the entity's items into pages
 * of itemsPerRow times rowNum icons. It creates one grid RecyclerView per page up front, all
 * sharing the recycled view pool passed in from the enclosing list. instantiateItem attaches a
 * page's RecyclerView and gives it an IconEntranceAdapter over that page's slice, while
 * IconSpacingDecoration adds the per-column spacing.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.WrapContentHeightViewPager;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.infoflow.adapter2.IconEntranceAdapter;
import app.util.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowIconEntranceAdapter extends BaseRecyclerAdapter<InfoFlowIconEntranceEntity, InfoFlowIconEntranceAdapter.InfoFlowIconEntranceViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private InfoFlowIconEntranceEntity entranceEntity;
    /**
     * Passed to every page RecyclerView so icon views can be reused across pages and across
     * rebinds.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    public InfoFlowIconEntranceAdapter(Context context, InfoFlowIconEntranceEntity data, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        this.entranceEntity = data;
        this.recycledPool = recycledPool;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void bindViewHolder(InfoFlowIconEntranceViewHolder holder, int position, int viewType) {
        // Passes this adapter's context, entity and pool, so the holder rebuilds its pager from
        // the current entity on every bind.
        holder.bindEntrance(context, entranceEntity, recycledPool);
    }

    @Override
    public InfoFlowIconEntranceEntity getData() {
        return entranceEntity;
    }

    @Override
    public int getItemViewType(int position) {
        return 209;
    }

    @Override
    public InfoFlowIconEntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoFlowIconEntranceViewHolder(inflater.inflate(R.layout.item_info_flow_icon_entrance, parent, false));
    }

    /**
     * Gives every icon cell a top offset and, in four-column grids only, a small gap on the inner
     * side of the first and last columns.
     */
    public class IconSpacingDecoration extends RecyclerView.ItemDecoration {
        private int rightSpacing, leftSpacing;
        private int edgeSpacing;
        private int spanCount;

        public IconSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            edgeSpacing = DensityUtils.dp2px(context, 5.0f);
            //只有每排4个时才有左右边距
            if (spanCount == 4) {
                leftSpacing = DensityUtils.dp2px(context, 4.0f);
                rightSpacing = DensityUtils.dp2px(context, 4.0f);
            } else {
                leftSpacing = DensityUtils.dp2px(context, 0.0f);
                rightSpacing = DensityUtils.dp2px(context, 0.0f);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The column is position mod spanCount. With 4 columns, positions 0 and 4 get right
            // spacing, 3 and 7 get left spacing, and 1, 2, 5 and 6 get only the top offset.
            if (position % spanCount == 0) {
                outRect.set(0, edgeSpacing, rightSpacing, 0);
            } else if (position % spanCount == spanCount - 1) {
                outRect.set(leftSpacing, edgeSpacing, 0, 0);
            } else {
                outRect.set(0, edgeSpacing, 0, 0);
            }
        }

    }

    public class InfoFlowIconEntranceViewHolder extends BaseViewHolder {

        public InfoFlowIconEntranceViewHolder(View itemView) {
            super(itemView);
        }

        public void bindEntrance(Context context, InfoFlowIconEntranceEntity data, RecyclerView.RecycledViewPool recycledPool) {
            // Views are looked up on each bind, and the pager receives a fresh adapter every time.
            WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) findView(R.id.viewpager);
            ConstraintLayout topLayout = (ConstraintLayout) findView(R.id.top);
            TextView title = (TextView) findView(R.id.tv_title);
            IconPagerAdapter pagerAdapter = new IconPagerAdapter(context, data, recycledPool);
            viewPager.setAdapter(pagerAdapter);
            // Only show_title 1 shows the title row; any other value hides it.
            if (data.getShow_title() == 1) {
                topLayout.setVisibility(View.VISIBLE);
                title.setText(data.getTitle());
            } else {
                topLayout.setVisibility(View.GONE);
            }

            CircleIndicator circleIndicator = (CircleIndicator) findView(R.id.circleIndicator);
            // With zero or one page there is nothing to switch between, so the indicator is hidden
            // and never linked to the pager.
            if (pagerAdapter.getCount() <= 1) {
                circleIndicator.setVisibility(View.GONE);
            } else {
                circleIndicator.setVisibility(View.VISIBLE);
                circleIndicator.setViewPager(viewPager);
            }
        }

        public class IconPagerAdapter extends PagerAdapter {

            private InfoFlowIconEntranceEntity entity;
            private List<InfoFlowIconEntranceEntity.Item> items;

            private int itemsPerRow, rowNum;
            private RecyclerView.RecycledViewPool recycledPool;
            private Context context;
            /**
             * One RecyclerView per page, created in the constructor and reused by instantiateItem
             * and destroyItem rather than recreated.
             */
            private List<RecyclerView> pageRecyclers = new ArrayList<>();

            public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
                this.context = context;
                this.recycledPool = recycledPool;

                items = entity.getItems();
                itemsPerRow = entity.getItem_per_row();
                rowNum = entity.getRow_num();
                this.entity = entity;

                // Must run after items, itemsPerRow and rowNum are set, because the loop bound
                // comes from getCount, which reads them.
                populatePages();
            }

            /**
             * 初始化每页的recyclerView
             */
            private void populatePages() {
                for (int i = 0; i < getCount(); i++) {
                    RecyclerView recyclerView = new RecyclerView(context);
                    // A grid with itemsPerRow columns; the same value is the span count given to
                    // IconSpacingDecoration.
                    LinearLayoutManager layoutManager = new GridLayoutManager(context, itemsPerRow);
                    recyclerView.setRecycledViewPool(recycledPool);
                    // Lets the grid return its children to the shared pool when the RecyclerView
                    // is detached.
                    layoutManager.setRecycleChildrenOnDetach(true);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new IconSpacingDecoration(context, itemsPerRow));
                    recyclerView.setLayoutManager(layoutManager);
                    pageRecyclers.add(recyclerView);
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Positions past the prebuilt list are ignored. A page is removed only if it is
                // still attached, and it stays in pageRecyclers for later reuse.
                if (position >= pageRecyclers.size()) {
                    return;
                }
                if ((ViewGroup) pageRecyclers.get(position).getParent() != null) {
                    container.removeView(pageRecyclers.get(position));
                }
            }

            @Override
            public int getCount() {
                // rowNum 0 means no paging: one page holds every item.
                if (rowNum == 0) {
                    return 1;
                }
                int size = items.size();

                // Ceiling division by page size. Example: 10 items, 4 per row and 2 rows give a
                // page size of 8; 10 % 8 is 2, so 10 / 8 + 1 = 2 pages. An empty list gives 0
                // pages.
                return size % (itemsPerRow * rowNum) == 0 ? size / (itemsPerRow * rowNum) : size / (itemsPerRow * rowNum) + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the ViewPager treat every page as gone on
                // notifyDataSetChanged and instantiate it again.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView recyclerView = pageRecyclers.get(position);

                //先从原父布局中移除
                ViewGroup parent = (ViewGroup) recyclerView.getParent();
                if (parent != null) {
                    parent.removeView(recyclerView);
                }
                List<InfoFlowIconEntranceEntity.Item> subItems;
                if (rowNum == 0) {
                    subItems = items;
                } else {
                    int toIndex;
                    // The last page may be short, so the end index is clamped to the list size.
                    // Example: page 1 of 10 items with page size 8 takes indices 8 to 9.
                    if ((position + 1) * itemsPerRow * rowNum > items.size()) {
                        toIndex = items.size();
                    } else {
                        toIndex = (position + 1) * itemsPerRow * rowNum;
                    }
                    // subList is a view over items, not a copy.
                    subItems = items.subList(position * itemsPerRow * rowNum, toIndex);
                }

                // A new IconEntranceAdapter is made each time the page is instantiated; the
                // boolean is true only when icon_style is 1.
                recyclerView.setAdapter(new IconEntranceAdapter(context, subItems, entity.getIcon_style() == 1));
                // The RecyclerView itself is returned as the page key, matching the identity check
                // in isViewFromObject.
                container.addView(recyclerView);
                return recyclerView;
            }
        }
    }

}
