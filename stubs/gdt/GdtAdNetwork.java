// Stand-in for the outside ad network (GDT) whose ads the feeds and the reply list show through
// AdLoader. The network can't be had, so it serves one plain ad for any placement id: a line of
// text marked "广告" with a close button. A tap on the ad is reported to the listener, as the
// network reports clicks; the close button reports the user closing it. Ads arrive on the main
// thread after the call returns, as a network's would. An empty placement id gets no ad.
package gdt;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GdtAdNetwork {

    /** What happens to one native ad: it arrives, the user taps it, the user closes it. */
    public interface NativeAdListener {
        void onAdLoaded(View adView);

        void onAdClicked();

        void onAdClosed();
    }

    /** Loads the native ad of placementId; it arrives through the listener. */
    public static void loadNativeAd(final Context context, final String placementId, final NativeAdListener listener) {
        if (placementId == null || placementId.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(adView(context, placementId, listener));
            }
        });
    }

    /** Loads the banner ad of placementId into container. */
    public static void loadBannerAd(final Context context, final String placementId, final ViewGroup container) {
        if (placementId == null || placementId.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                container.addView(adView(context, placementId, null));
            }
        });
    }

    /** The plain ad: "广告" and the placement's text, and a close button when the ad can be closed. */
    private static View adView(Context context, String placementId, final NativeAdListener listener) {
        LinearLayout ad = new LinearLayout(context);
        ad.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        ad.setPadding(padding, padding, padding, padding);
        TextView tag = new TextView(context);
        tag.setText("广告");
        tag.setTextColor(Color.WHITE);
        tag.setBackgroundColor(Color.parseColor("#999999"));
        tag.setPadding(padding / 3, 0, padding / 3, 0);
        ad.addView(tag);
        TextView text = new TextView(context);
        text.setText("推广内容 " + placementId);
        text.setTextColor(Color.parseColor("#333333"));
        text.setPadding(padding, 0, padding, 0);
        ad.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (listener != null) {
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
            TextView close = new TextView(context);
            close.setText("×");
            close.setContentDescription("关闭");
            close.setTextColor(Color.parseColor("#666666"));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClosed();
                }
            });
            ad.addView(close);
        }
        return ad;
    }
}
