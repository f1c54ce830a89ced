package com.telrerio.forum.wedgit.autoviewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrerio.forum.ForumTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.forum.core.widget.banner.BannerPagerAdapter;

/**
 * The banner carousel as the ad rows set it up (AdBannerAdapter, ViewPagerAdAdapter: attachTo, then the
 * indicator's setViewPager). No screen of the program shows those rows yet, so the widgets are driven here.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoViewPagerTest {

    private static BannerPagerAdapter<String> banners(Activity host, List<String> items) {
        return new BannerPagerAdapter<String>(host, items) {
            @Override
            public void onBindView(SimpleDraweeView view, int position, String item) {
                view.setContentDescription(item);
            }

            @Override
            public void onAttachView(ImageView closeView, String item) {
            }

            @Override
            public void onDetachView(ImageView closeView, String item) {
            }
        };
    }

    @Test
    public void aBannerOfThreeShowsThreeDotsAndTurnsToTheNextPictureByItself() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AutoViewPager pager = new AutoViewPager(host, null);
        AutoCircleIndicator indicator = new AutoCircleIndicator(host);
        BannerPagerAdapter<String> adapter = banners(host, Arrays.asList("春季活动", "夏季活动", "秋季活动"));
        adapter.attachTo(pager, adapter);
        indicator.setViewPager(pager);
        assertEquals(3, indicator.getChildCount());

        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        root.addView(indicator);
        host.setContentView(root);

        final int first = pager.getCurrentItem();
        assertEquals(0, first % 3);
        ForumTestSupport.waitUntil(() -> pager.getCurrentItem() == first + 1);
        assertEquals(1, adapter.getCurrentPosition() % adapter.getRealCount());
    }
}
