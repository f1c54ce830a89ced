// Stand-in for the app's location service, which wraps the Baidu location SDK (stubbed in
// com.baidu.location): one shared LocationClient with its listeners and option. A request starts
// the client when it is stopped, so every request after stop() yields a new fix.
package f.f.a.s;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /** The default option: fixes carry the city and the address. */
    public LocationClientOption getOption() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        return option;
    }

    public void setOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void requestLocation() {
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
