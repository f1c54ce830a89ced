package app.forum.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

import app.ads.sdk.callback.AdCallback;

/**
 * The third-party (GDT) ad slots of the feeds. This build has no ad SDK, so no ad is ever
 * delivered: loads leave their containers empty and never call back. The containers' own views
 * are handled as the callers expect.
 */
public class AdLoader {

    /** True once the main screen has started (ads wait for it). */
    public static boolean mainStarted = false;

    /** Loads the banner ad of placementId into container; with no ad SDK nothing arrives. */
    public static void load(Activity activity, List<ModuleItemEntity> items, ViewGroup container, String placementId) {
    }

    /** Requests the ad adId; with no ad SDK the callback is never called. */
    public static void loadAd(Context context, String adId, AdCallback callback) {
    }

    /** Whether a cached ad container still holds its ad view and can be shown again. */
    public static boolean canReuse(ViewGroup group) {
        return group.getChildCount() > 0;
    }

    public static boolean hasAdView(ViewGroup container) {
        return container.getChildCount() > 0;
    }

    public static void removeAdView(ViewGroup container) {
        container.removeAllViews();
    }
}
