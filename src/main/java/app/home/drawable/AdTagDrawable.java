package app.home.drawable;

import android.content.Context;

import app.forum.main.widget.tag.TagDrawable;

/**
 * The "广告" tag of an advert: a {@link TagDrawable} that also keeps the id of the advert it marks.
 */
public class AdTagDrawable extends TagDrawable {

    private final int adId;

    public AdTagDrawable(Context context, int adId, String text, String color) {
        super(context, text, color);
        // The id stays fixed even when setTag changes the text or colour.
        this.adId = adId;
    }

    public int getAdId() {
        return adId;
    }
}
