package app.forum.core.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Turns post text into what a TextView shows: web links become tappable (the view gets a link
 * movement method when it has any).
 */
public class ContentFormatter {

    public static CharSequence format(Context context, TextView textView, CharSequence text) {
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text == null ? "" : text);
        if (Linkify.addLinks(builder, Linkify.WEB_URLS)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    /** The text of a list item; the display options of the item don't change the text. */
    public static CharSequence format(Context context, TextView textView, String text, String original,
                                      boolean expandable, Object extra, int from, int lines, boolean clickable) {
        return format(context, textView, text);
    }

    /** The text of a post by authorUid; the display options of the post don't change the text. */
    public static CharSequence format(Context context, TextView textView, String text, String original,
                                      boolean expandable, Object extra, int from, int lines, int authorUid,
                                      boolean clickable, int linkColorRes) {
        return format(context, textView, text);
    }
}
