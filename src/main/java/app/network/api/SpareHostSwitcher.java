package app.network.api;

import com.telrerio.forum.R;

import app.common.log.Logger;
import app.lib.util.PreferenceHelper;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class SpareHostSwitcher {
    /**
     * Set once at class load, so a host saved by setCurrentHost is picked up at the next launch
     * only when HostProvider reads the preference.
     */
    public static String currentHost =HostProvider.getApiHost();
    /**
     * Always the resource host, even when currentHost starts from a saved preference.
     */
    public static String defaultHost =DensityUtils.getString(R.string.host);
    /**
     * Ends with "/" so the paths in ApiPaths can be appended without a separator.
     */
    public static String apiVersion = "v4_0/";

    // Moves to the next spare host (or back to the default one) when the failing request used the current host.
    public static void switchHostOnFailure(String host) {
        try {
            Logger.log("request host----->" + host);
            // host is the failing request's host; a failure from a host already switched away
            // from is ignored, so one outage advances the host only once.
            if (!currentHost.contains(host)) return;
            String[] array = DensityUtils.getStringArray(R.array.spare_host);
            List<String> arrayList = Arrays.asList(array);
            if (array.length == 0) return;
            // An empty first entry turns switching off entirely.
            if (StringUtils.isEmpty(arrayList.get(0))) return;
            if (currentHost.equals(defaultHost)) {
                if(arrayList.size()>0)
                setCurrentHost(arrayList.get(0));
            } else {
                // Gives -1 when currentHost is in neither the list nor the default (for example a
                // stale saved value); -1 passes the check below and ++index picks entry 0. The
                // order is default, spare 0, spare 1, … last spare, then default again.
                int index = arrayList.indexOf(currentHost);
                if (index < arrayList.size() - 1) {
                    setCurrentHost(arrayList.get(++index));
                } else {
                    setCurrentHost(defaultHost);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setCurrentHost(String host){
        // Saved before the in-memory value changes; saved even for packages whose HostProvider
        // never reads it back.
        PreferenceHelper.getInstance().putString("local_host",host);
        currentHost = host;
    }

}
