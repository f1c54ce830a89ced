/*
 * Checks SpareHostSwitcher's failover order. Each failure reported for the current host moves to
 * the next entry of the spare_host array and stores it under "local_host". A failure for a host
 * already left is ignored. A failure on the last spare returns to the default host, which
 * ApiPaths.buildUrl then uses as the URL prefix.
 */
package app.network.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telrerio.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lib.util.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SpareHostSwitcherTest {

    @Test
    public void failuresWalkTheSpareHostsThenReturnToTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        String defaultHost = context.getString(R.string.host);
        String[] spare = context.getResources().getStringArray(R.array.spare_host);
        // The current host is static shared state, so it is reset to the default first to make the
        // walk start from a known point.
        SpareHostSwitcher.setCurrentHost(defaultHost);

        SpareHostSwitcher.switchHostOnFailure(defaultHost);
        assertEquals(spare[0], SpareHostSwitcher.currentHost);
        assertEquals(spare[0], PreferenceHelper.getInstance().getString("local_host", null));

        // A late failure from the host already switched away from changes nothing.
        SpareHostSwitcher.switchHostOnFailure(defaultHost);
        assertEquals(spare[0], SpareHostSwitcher.currentHost);

        SpareHostSwitcher.switchHostOnFailure(spare[0]);
        assertEquals(spare[1], SpareHostSwitcher.currentHost);
        SpareHostSwitcher.switchHostOnFailure(spare[1]);
        assertEquals(defaultHost, SpareHostSwitcher.currentHost);
        assertEquals(defaultHost + "v4_0/user/login", ApiPaths.buildUrl(ApiPaths.user_login));
    }
}
