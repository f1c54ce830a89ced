/*
 * Asks LocationHelper for the user's position and, when the reply carries both latitude and
 * longitude, opens BaiduMapActivity at that point with its address choosing and search closed. One
 * shared instance serves all callers and holds no state of its own.
 */
package modules.app.core.util.pos;

import android.app.Activity;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.telrerio.forum.activity.Chat.BaiduMapActivity;
import com.telrerio.forum.entity.BaiduEntity;

import com.app.base.util.LocationHelper;

/**
 * The "pos" link: finds where the user is and shows it on the map (view only). Needs the location
 * permission.
 */
public class PosHelper {
    private static final PosHelper INSTANCE = new PosHelper();

    public static PosHelper getInstance() {
        return INSTANCE;
    }

    public void open(final Activity activity) {
        // The client takes the application context, while the callback keeps the activity to start
        // the map from.
        new LocationHelper().startLocation(new LocationClient(activity.getApplicationContext()), new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                // A reply missing either coordinate opens nothing, so the map never starts without
                // a position.
                if (entity.getLatitude() == null || entity.getLongitude() == null) {
                    return;
                }
                Intent intent = new Intent(activity, BaiduMapActivity.class);
                intent.putExtra("latitude", entity.getLatitude().doubleValue());
                intent.putExtra("longitude", entity.getLongitude().doubleValue());
                intent.putExtra("close_choose_address", true);
                intent.putExtra("close_search", true);
                activity.startActivity(intent);
            }
        });
    }
}
