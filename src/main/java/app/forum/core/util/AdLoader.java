package app.forum.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

import app.ads.sdk.callback.AdCallback;
import gdt.GdtAdNetwork;

/**
 * The third-party (GDT) ad slots of the feeds, served by the ad network (its stand-in,
 * {@link GdtAdNetwork}). A native ad comes in its own container, which the caller keeps and
 * shows; a banner ad is put into the caller's container.
 */
public class AdLoader {

    /** True once the main screen has started (ads wait for it). */
    public static boolean mainStarted = false;

    /** Loads the banner ad of placementId into container. */
    public static void load(Activity activity, List<ModuleItemEntity> items, ViewGroup container, String placementId) {
        GdtAdNetwork.loadBannerAd(activity, placementId, container);
    }

    /** Requests the ad adId: its container, then the container as the view to show, then taps and the close. */
    public static void loadAd(final Context context, String adId, final AdCallback callback) {
        GdtAdNetwork.loadNativeAd(context, adId, new GdtAdNetwork.NativeAdListener() {
            @Override
            public void onAdLoaded(View adView) {
                // Each ad gets a fresh container that the caller owns and can cache. canReuse
                // later checks that the ad is still inside it.
                FrameLayout group = new FrameLayout(context);
                group.addView(adView);
                // The same container is passed twice: first as the group to keep, then as the view
                // to show.
                callback.onAdViewGroup(group);
                callback.onAdView(group);
            }

            @Override
            public void onAdClicked() {
                callback.onAdClick();
            }

            @Override
            public void onAdClosed() {
                callback.onClose();
            }
        });
    }

    /** Whether a cached ad container still holds its ad view and can be shown again. */
    public static boolean canReuse(ViewGroup group) {
        // True while the container has any child. Once removeAdView has emptied it, it cannot be
        // shown again.
        return group.getChildCount() > 0;
    }

    public static boolean hasAdView(ViewGroup container) {
        return container.getChildCount() > 0;
    }

    public static void removeAdView(ViewGroup container) {
        // Removes every child, not only the ad, so hasAdView and canReuse are false afterwards.
        container.removeAllViews();
    }
}
