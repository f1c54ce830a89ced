package app.network.api;

import com.telrerio.forum.R;

import app.lib.util.PreferenceHelper;
import app.util.DensityUtils;

/**
 * desc 提供动态Host
 */
public class HostProvider {
    // Reads the host resource once at class load; the result is not kept.
    static {
        DensityUtils.getString(R.string.host);
    }

    public static String getApiHost() {
        // Only when the package_name resource equals this value is the "local_host" preference
        // used, falling back to the host resource; every other package always gets the resource
        // host.
        if(DensityUtils.getString(R.string.package_name).equals("com.acmesoft.forum")){
            return PreferenceHelper.getInstance().getString("local_host",DensityUtils.getString(R.string.host));
        }else {
            return DensityUtils.getString(R.string.host);
        }
    }
}
