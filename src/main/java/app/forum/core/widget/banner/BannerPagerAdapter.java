package app.forum.core.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.util.DensityUtils;
import com.telrerio.forum.wedgit.autoviewpager.AutoViewPager;

/**
 * Pages of a looping banner ({@link AutoViewPager}): one picture per item, with a close button in
 * its corner. With more than one item the pager runs over many rounds of the items, starting on
 * the first item in the middle, so it can be swiped both ways; a position maps to item
 * {@code position % getRealCount()}. A subclass fills a page's picture in {@link #onBindView} and
 * sets up its close button in {@link #onAttachView} (called when the page is made) and
 * {@link #onDetachView} (called when it is taken down).
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    /** Rounds of the items the pager runs over when it loops. */
    private static final int ROUNDS = 1000;

    protected final Context context;
    protected final List<T> items;
    private AutoViewPager pager;

    public BannerPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Fills the picture of the page at {@code position} for {@code item}. */
    public abstract void onBindView(SimpleDraweeView view, int position, T item);

    /** Sets up the close button of a new page of {@code item}. */
    public abstract void onAttachView(ImageView closeView, T item);

    /** Called for the close button of a page of {@code item} that is taken down. */
    public abstract void onDetachView(ImageView closeView, T item);

    /** Shows this adapter in {@code pager}, on the first item. */
    public void attachTo(AutoViewPager pager, BannerPagerAdapter<T> adapter) {
        this.pager = pager;
        pager.setAdapter(adapter);
        // The loop starts in the middle on item 0. With 3 items this is position 1500 (1500 % 3 =
        // 0), leaving 1500 pages to either side. With 0 or 1 item there is no loop and it starts
        // at 0.
        pager.setCurrentItem(getRealCount() > 1 ? getRealCount() * (ROUNDS / 2) : 0, false);
    }

    /** Moves the pager to {@code position} (a pager position, as {@link #getCurrentPosition()} gave); 0 keeps the start. */
    public void setStartPosition(int position) {
        // Position 0 and out-of-range values are ignored, keeping the middle start. Before
        // attachTo, pager is null and nothing moves.
        if (pager != null && position > 0 && position < getCount()) {
            pager.setCurrentItem(position, false);
        }
    }

    /** The pager position shown now. */
    public int getCurrentPosition() {
        return pager == null ? 0 : pager.getCurrentItem();
    }

    /** The number of items (not of pager positions). */
    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        // 3 items give 3000 positions; 1 item gives 1 and does not loop.
        return getRealCount() > 1 ? getRealCount() * ROUNDS : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getRealCount is never 0 here, because getCount is then 0 and no page is asked for.
        T item = items.get(position % getRealCount());
        FrameLayout page = new FrameLayout(context);
        SimpleDraweeView image = new SimpleDraweeView(context);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = DensityUtils.dp2px(context, 24);
        page.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // The tag holds the close button, so destroyItem can hand it to onDetachView without
        // searching the page.
        page.setTag(close);
        onBindView(image, position % getRealCount(), item);
        onAttachView(close, item);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        // Skipped when the list has been emptied, which keeps the modulo from dividing by zero.
        // The page is still removed.
        if (getRealCount() > 0) {
            onDetachView((ImageView) page.getTag(), items.get(position % getRealCount()));
        }
        container.removeView(page);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after notifyDataSetChanged, so changed items always show.
        return POSITION_NONE;
    }
}
