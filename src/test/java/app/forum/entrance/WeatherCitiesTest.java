/*
 * Opens SearchCityActivity with the LOCATION_FAIL extra set to -1 and types a search. Picking a
 * result must save the city in the local CityInfoEntity table, open its weather and finish the
 * search screen. The test then inserts a second city straight into the table, opens the screen
 * again and deletes both saved cities one after the other from its list. savedCities reads the
 * table afresh each time, so each count reflects the deletes the screen has made.
 */
package app.forum.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.weather.SearchCityActivity;
import com.telrerio.forum.activity.weather.WeatherDetailActivity;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.CityInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J15: choosing a weather city (SearchCityActivity, which the weather row opens when locating
 * fails): the search results (CitySearchAdapter, tool/city-more) and the saved cities (CityListAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCitiesTest {

    static List<CityInfoEntity> savedCities() {
        // loadAll runs a new query on every call rather than reusing an earlier result.
        return DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getCityInfoEntityDao().loadAll();
    }

    static SearchCityActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class);
        // The extra is passed as an int.
        intent.putExtra("LOCATION_FAIL", -1);
        return Robolectric.buildActivity(SearchCityActivity.class, intent).setup().get();
    }

    @Test
    public void aPickedSearchResultIsSavedAndItsWeatherOpensAndASavedCityCanBeDeleted() throws Exception {
        SearchCityActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search)).setText("州");
        // 杭州 appearing shows that the results for 州 have come back.
        ForumTestSupport.waitForText(activity.findViewById(R.id.rv_search), "杭州");
        List<String> shown = ForumTestSupport.visibleTexts(activity.findViewById(R.id.rv_search));
        // The results keep cities whose names contain 州, such as 广州, and leave out 上海.
        assertTrue(shown.toString(), shown.contains("广州") && !shown.contains("上海"));

        // Picking a result saves it, opens WeatherDetailActivity with city_name and finishes the
        // search screen, all before this click returns.
        ForumTestSupport.clickText(activity.findViewById(R.id.rv_search), "广州");
        Intent weather = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("广州", weather.getStringExtra("city_name"));
        assertTrue(activity.isFinishing());
        assertEquals(1, savedCities().size());
        assertEquals("广州", savedCities().get(0).getCity_name());

        // The id is null, so the table assigns the key. After this, two cities are saved: 广州 and
        // 杭州.
        DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getCityInfoEntityDao()
                .insert(new CityInfoEntity(null, 2, "杭州", "浙江"));
        // A second screen, opened so that the saved list is read again and shows both cities.
        SearchCityActivity again = open();
        final View list = again.findViewById(R.id.rv_city);
        ForumTestSupport.waitForText(list, "杭州");
        ((View) ForumTestSupport.findText(list, "广州").getParent()).findViewById(R.id.tv_delete).performClick();
        // The row disappears from the list and one city is left in the table.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "广州") == null);
        assertEquals(1, savedCities().size());
        // the row below the deleted one deletes its own city
        ((View) ForumTestSupport.findText(list, "杭州").getParent()).findViewById(R.id.tv_delete).performClick();
        // Deleting 杭州 as well empties the table.
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(list, "杭州") == null);
        assertEquals(0, savedCities().size());
    }
}
