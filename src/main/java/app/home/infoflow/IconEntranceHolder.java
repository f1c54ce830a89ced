/*
 * Shows a feed module of icon shortcuts as swipeable pages of icon grids. bind builds an
 * IconPagerAdapter from the entity, shows or hides the title bar from its show-title flag, and
 * shows the dot indicator only when there is more than one page. The pager adapter builds one
 * RecyclerView per page in its constructor, all sharing the caller's RecycledViewPool. On
 * instantiateItem it gives each page its slice of the items, wrapped in an IconItemAdapter.
 * IconItemAdapter binds the name, icon, corner badge and click routing of each icon, and
 * GridSpacingDecoration adds the top gap and column edge offsets inside each page.
 */
package app.home.infoflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.holder.BaseViewHolder;
import app.util.ClickRecorder;
import app.util.DensityUtils;
import app.util.MiniProgramUtils;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity.Item;
import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.ArrayList;
import java.util.List;

import lib.account.UserSession;
import app.util.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class IconEntranceHolder extends BaseViewHolder {

    public IconEntranceHolder(View itemView) {
        super(itemView);
    }

    /**
     * A new pager adapter is created on every call, so binding a recycled holder again replaces
     * all pages. Icon holders in the pool passed in can be reused across pages, and across any
     * rows given the same pool. The indicator is bound to the pager only when there are at least
     * two pages.
     */
    public void bind(Context context, InfoFlowIconEntranceEntity result, RecyclerView.RecycledViewPool sharedPool) {
        WrapContentHeightViewPager viewPager = findView(R.id.viewpager);
        ConstraintLayout topConstraintLayout = findView(com.easemob.R.id.top);
        TextView tvTitle = findView(R.id.tv_title);
        IconPagerAdapter adapter = new IconPagerAdapter(context, result, sharedPool);

        viewPager.setAdapter(adapter);

        // Only a show-title value of exactly 1 shows the header. Any other value hides it with
        // GONE, so it takes no space.
        if (result.getShow_title() == 1) {
            topConstraintLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(result.getTitle());
        } else {
            topConstraintLayout.setVisibility(View.GONE);
        }

        CircleIndicator indicator = findView(R.id.circleIndicator);

        if (adapter.getCount() <= 1) {
            //只有1页不显示点指示器
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        }

    }

    //图标页适配器
    public class IconPagerAdapter extends PagerAdapter {

        private Context context;
        private List<Item> items;
        /**
         * Icons per row, used as the grid span count. getCount and instantiateItem treat
         * itemsPerRow * rowCount as the page size.
         */
        private int itemsPerRow;
        /**
         * Rows per page. A value of 0 turns paging off: getCount reports one page and that page
         * gets the whole item list.
         */
        private int rowCount;
        private RecyclerView.RecycledViewPool recycledViewPool;//跨页复用ViewHolder
        /**
         * One RecyclerView per page, built once in the constructor and reused each time the pager
         * instantiates that position.
         */
        private List<RecyclerView> pageViews = new ArrayList<>();
        InfoFlowIconEntranceEntity entity;


        public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity result, RecyclerView.RecycledViewPool recycledViewPool) {

            this.context = context;
            this.recycledViewPool = recycledViewPool;
            this.items = result.getItems();
            this.itemsPerRow = result.getItem_per_row();
            rowCount = result.getRow_num();
            entity = result;
            // Must run after items, itemsPerRow and rowCount are assigned, because getCount reads
            // all three.
            createPageViews();
        }

        private void createPageViews() {
            // A span count of 0 would make GridLayoutManager throw and getCount divide by zero, so
            // it is raised to 1 first; the field itself changes, which also affects later page
            // math in getCount and instantiateItem.
            if (itemsPerRow == 0) {
                itemsPerRow = 1;
            }
            // Nothing the loop bound depends on changes inside the loop, so exactly getCount()
            // pages are built, each with its own grid manager and decoration.
            for (int position = 0; position < getCount(); position++) {
                RecyclerView pageView = new RecyclerView(context);
                RecyclerView.LayoutManager layoutManager;
                layoutManager = new GridLayoutManager(context, itemsPerRow);
                // setRecycledViewPool makes view holders shared between pages. Together with
                // setRecycleChildrenOnDetach on the next line, a page's children go back into that
                // pool when the page is detached. The cast works because GridLayoutManager extends
                // LinearLayoutManager.
                pageView.setRecycledViewPool(recycledViewPool);
                ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(true);
                pageView.addItemDecoration(new GridSpacingDecoration(context, itemsPerRow));
                pageView.setLayoutManager(layoutManager);
                pageViews.add(pageView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The parent check skips a page that is no longer attached. The size check keeps
            // positions past the pre-built list from indexing pageViews.
            if (position < pageViews.size() && ((ViewGroup) pageViews.get(position).getParent()) != null) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public int getCount() {
            if (rowCount == 0) {
                return 1;
            } else {
                // Ceiling division of the item count by the page size. Example: 10 items, 4 per
                // row and 2 rows give a page size of 8; 10 % 8 = 2 is not zero, so 10 / 8 + 1 = 2
                // pages. With rowCount above 0, an empty item list gives 0 pages.
                return items.size() % (itemsPerRow * rowCount) == 0 ? items.size() / (itemsPerRow * rowCount) : items.size() / (itemsPerRow * rowCount) + 1;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView pageView = pageViews.get(position);
            // A pre-built page may still be attached from an earlier instantiation, so it is
            // detached first. Adding a view that already has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) pageView.getParent();
            if (parent != null) {
                parent.removeView(pageView);
            }


            List<Item> pageItems;
            if (rowCount == 0) {
                pageItems = items;
            } else if ((position + 1) * itemsPerRow * rowCount > items.size()) {
                pageItems = items.subList(position * itemsPerRow * rowCount, items.size());
            } else {
                pageItems = items.subList(position * itemsPerRow * rowCount, ((position + 1) * itemsPerRow) * rowCount);
            }

            //1圆形  0 矩形
            IconItemAdapter iconGridItemAdapter = new IconItemAdapter(context, pageItems, entity.getIcon_style() == 1);
            // A new item adapter is set each time the page is instantiated, so its icons are bound
            // again from the current slice.
            pageView.setAdapter(iconGridItemAdapter);

            container.addView(pageView);
            return pageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are destroyed and instantiated again rather than kept.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by its RecyclerView, which is the object instantiateItem
            // returns.
            return view == object;
        }


    }

    public class IconItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context context;
        private List<Item> items;
        /**
         * True when the entity's icon style is 1. This switches each bound icon to a circular
         * hierarchy with a grey placeholder.
         */
        private boolean roundedIcons;

        public IconItemAdapter(Context context, List<Item> items, boolean roundedIcons) {
            super();
            this.context = context;
            this.items = items;
            this.roundedIcons = roundedIcons;
        }

        @Override
        public int getItemViewType(int position) {
            // Every icon uses one constant view type, so any holder of that type taken from the
            // shared pool can bind any icon.
            return 1000;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);

            return new BaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            // Holders may come from the shared pool still carrying another icon's state. That is
            // why the badge views and click listener are set again on every bind.
            final Item item = items.get(position);

            TextView tvName = (TextView) holder.findView(R.id.tv_name);
            SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.findView(R.id.sdv_icon);
            ImageView imvNew = (ImageView) holder.findView(R.id.imv_new);
            ImageView imvHot = (ImageView) holder.findView(R.id.imv_hot);


            tvName.setText(item.getTitle());

            if (roundedIcons) {
                // The placeholder is created once per adapter on first use. The same drawable
                // serves as both the placeholder image and the failure image.
                if (placeholderDrawable == null)
                    placeholderDrawable = new ColorDrawable(context.getResources().getColor(R.color.grey_image_default_bg));
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
                builder.setRoundingParams(RoundingParams.asCircle());
                builder.setPlaceholderImage(placeholderDrawable);
                builder.setFailureImage(placeholderDrawable);
                sdvIcon.setHierarchy(builder.build());
            }

            // The icon is requested at 150 by 150.
            ImageLoader.load(sdvIcon, item.getIcon() + "", 150, 150);


            // Badge rule: 0 shows no badge; 1 shows the new badge until the item's id is recorded
            // as read; 2 shows the hot badge.
            if (item.getSubscript() == 0) {
                //角标类型
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.GONE);
            } else if (item.getSubscript() == 1) {
                if (DensityUtils.isSubscriptRead(item.getId())) {
                    //当前为新，检查是否已读，已读则隐藏
                    imvNew.setVisibility(View.GONE);
                    imvHot.setVisibility(View.GONE);
                } else {
                    imvNew.setVisibility(View.VISIBLE);
                    imvHot.setVisibility(View.GONE);
                }
            } else if (item.getSubscript() == 2) {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.VISIBLE);
            }

            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped before any navigation or recording happens.
                    if (DensityUtils.isFastClick()) {
                        return;
                    }
                    // Jump type 3 launches a mini program and needs a logged-in user. A user who
                    // is not logged in only gets the login screen, so the launch needs another tap
                    // afterwards.
                    if (item.getJump_type() == 3) {
                        //拉起小程序
                        if (!UserSession.getInstance().isLogin()) {
                            //未登录先登录
                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(loginIntent);
                        } else {
                            if (item.getMini() == null) {
                                return;
                            }
                            // The mini field is a JSON string holding gid and path. A missing key
                            // or malformed JSON throws JSONException, which is printed, and the
                            // launch is skipped.
                            try {
                                JSONObject mini = new JSONObject(item.getMini());
                                String gid = mini.getString("gid");//小程序的原始ID
                                String path = mini.getString("path");//拉起小程序页面的路径
                                MiniProgramUtils.openMiniProgram(gid, path);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    } else {
                        // The new badge is cleared only when openDirect returns 0 and the item's
                        // subscript is 1. In that case the id is saved as read, the in-memory item
                        // drops to 0, and only this position is bound again, so the badge
                        // disappears at once. The click is recorded for every tap that is not a
                        // mini-program launch, whatever openDirect returned.
                        if (0 == DensityUtils.openDirect(context, item.getDirect(),
                                item.getNeed_login()) && item.getSubscript() == 1) {
                            //标记已读
                            DensityUtils.markSubscriptRead(item.getId());
                            item.setSubscript(0);
                            notifyItemChanged(position);
                        }
                        //记录点击
                        ClickRecorder.getInstance().record(item.getId());
                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Shared by every circular icon this adapter binds, and created on first use in
         * onBindViewHolder.
         */
        private ColorDrawable placeholderDrawable;
    }


    /**
     * 图标的上、左、右间隔
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;

        private int spacing;
        private int leftEdge;
        private int rightEdge;

        /**
         * Every icon gets a 5 dp top gap. Only a 4-column grid gets 4 dp edge offsets; any other
         * column count gets 0.
         */
        public GridSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            this.spacing = DensityUtils.dp2px(context, 5);
            if (spanCount == 4) {
                this.leftEdge = DensityUtils.dp2px(context, 4);
                this.rightEdge = DensityUtils.dp2px(context, 4);
            } else {
                this.leftEdge = DensityUtils.dp2px(context, 0);
                this.rightEdge = DensityUtils.dp2px(context, 0);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the adapter position modulo the span count. With 4 columns, position 4
            // gives 0, the first column, which gets rightEdge on its right. Position 7 gives 3,
            // the last column, which gets leftEdge on its left. Positions 5 and 6 get only the top
            // gap. With 1 column every position falls into the first branch.
            int position = parent.getChildAdapterPosition(view);
            if (position % spanCount == 0) {//第一列
                outRect.set(0, spacing, rightEdge, 0);
            } else if (position % spanCount == spanCount - 1) {//最后一列
                outRect.set(leftEdge, spacing, 0, 0);
            } else {
                outRect.set(0, spacing, 0, 0);
            }
        }
    }


}
