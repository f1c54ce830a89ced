package app.forum.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.BaiduMapActivity;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.telrerio.forum.entity.my.RenZhengItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J14: a user's certification details (CertificationAdapter with AttachAdapter), which no screen
 * of the app shows: driven directly with its entities.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Test
    public void theDetailsShowTextTagsImagesThatOpenTheViewerAndAPlaceThatOpensTheMap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RenZhengItemEntity.ListBean> items = JSON.parseArray("["
                + "{\"type\":1,\"name\":\"职业\",\"text\":[\"摄影师\",\"设计师\"]},"
                + "{\"type\":2,\"name\":\"资质证明\",\"attaches\":[{\"url\":\"http://127.0.0.1:18080/a.jpg\",\"origin_url\":\"http://127.0.0.1:18080/a.jpg\",\"width\":100,\"height\":100},"
                + "{\"url\":\"http://127.0.0.1:18080/b.gif\",\"origin_url\":\"http://127.0.0.1:18080/b.gif\",\"width\":100,\"height\":100}]},"
                + "{\"type\":3,\"name\":\"所在地\",\"position\":{\"address\":\"北京市朝阳区\",\"lat\":\"39.9\",\"lng\":\"116.4\"}}]",
                RenZhengItemEntity.ListBean.class);
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CertificationAdapter(activity, items));
        activity.setContentView(list);
        ForumTestSupport.waitForText(list, "北京市朝阳区");
        List<String> shown = ForumTestSupport.visibleTexts(list);
        assertTrue(shown.toString(), shown.contains("摄影师") && shown.contains("设计师") && shown.contains("资质证明:"));

        RecyclerView images = list.findViewById(R.id.rv_image);
        ForumTestSupport.waitUntil(() -> images.getChildCount() == 2);
        assertEquals(View.VISIBLE, images.getChildAt(1).findViewById(R.id.iv_gif).getVisibility());
        images.getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) viewer.getSerializableExtra("photo_list")).size());

        list.findViewById(R.id.iv_local).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(39.9, map.getDoubleExtra("latitude", 0), 0.0001);
        assertEquals("北京市朝阳区", map.getStringExtra("address"));
        assertTrue(map.getBooleanExtra("close_choose_address", false));
    }
}
