package app.ads.sdk.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Events of one ad load: its container, its view, a click and the user closing it.
 */
public interface AdCallback {

    /**
     * Gets the container the ad sits in; onAdView gets the ad's own view.
     */
    void onAdViewGroup(ViewGroup group);

    void onAdView(View view);

    void onAdClick();

    void onClose();
}
