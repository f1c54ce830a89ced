/*
 * Splits a flat list of board entries into pages of eight, each page shown as a grid inside a
 * ViewPager. buildPages slices plats into sub-lists keyed by page index in pageData and inflates
 * one grid layout per page into pageViews. instantiateItem later takes the page's prebuilt view,
 * gives it a new grid adapter loaded with that page's slice, and attaches it. getCount works the
 * page count out from plats, so plats must be filled before buildPages runs.
 */
package app.forum.adapter2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.ResultForumHotPlatEntity;
import com.telrerio.forum.wedgit.SquareGridView;

import app.common.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HotPlatPagerAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public List<View> pageViews;
    public List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plats;//记录所有的板块数据
    /**
     * Page index to slice of plats; the slices are subList views backed by plats, so plats must
     * not be structurally changed after pages are built.
     */
    public Map<Integer,List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity>> pageData;
    public Context context;

    public HotPlatPagerAdapter(Context context) {
        pageData = new ConcurrentHashMap<>();
        pageViews = new ArrayList<>();
        this.context = context;
        plats = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // Runs while plats is still empty, so no pages are built here; the host fills plats and
        // calls buildPages.
        buildPages();
    }

    public final void buildPages() {

        // Example with 19 plats: getCount is 3, so page 0 gets [0,8), page 1 gets [8,16) and the
        // last page gets the remainder [16,19).
        for (int i = 0; i < getCount(); i++) {
            List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> subList;
            if (i + 1 != getCount()) {
                subList = plats.subList(i * 8, (i + 1) * 8);
            } else {
                subList = plats.subList(i * 8, plats.size());
            }
            pageData.put(i,subList);
            Logger.debug("ForumHotPlatAdapter","subListSize===>" +subList.size());
            View view = inflater.inflate(R.layout.item_plate_gridview, null);
            pageViews.add(view);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A position past the built views is ignored, and a view is removed only while it still
        // has a parent.
        if (position < pageViews.size()) {
            if (((ViewGroup) pageViews.get(position).getParent()) != null) {
                container.removeView(pageViews.get(position));
                Logger.debug("destroyItem","viewpager destroy item");
            }

        }
    }

    @Override
    public int getCount() {
        int count = plats.size();
        // Rounds up to whole pages: 16 plats give 2 pages, 17 give 3, and an empty list gives 0.
        return count % 8 == 0 ?
                count / 8 : count / 8 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged.
        return POSITION_NONE; //不进行位置判定
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so it is detached from any earlier container first;
        // adding it while still attached would throw.
        View view = pageViews.get(position);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        GridView gridView = (SquareGridView) view.findViewById(R.id.gridview);
        // A new grid adapter is made each time the page is instantiated, so the grid always shows
        // the current slice from pageData.
        PlatGridAdapter adapter = new PlatGridAdapter(context);
        gridView.setAdapter(adapter);
        adapter.refresh();
        adapter.setPlats(pageData.get(position));
        container.addView(view);
        return view;
    }
}
