package app.forum.core.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Turns post text into what a TextView shows: web links become tappable (the view gets a touch
 * listener for them when it has any, none otherwise).
 */
public class ContentFormatter {

    /** Opens the link under a touch and takes the touch; a touch elsewhere goes on to the view and its parent (a row's click). */
    private static final View.OnTouchListener LINKS = new View.OnTouchListener() {
        // Returning true on ACTION_DOWN over a link is what lets this listener receive the
        // matching ACTION_UP. Touches off any link return false and go on as usual.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int offset = ((TextView) view).getOffsetForPosition(event.getX(), event.getY());
            // Needs the view's text to be Spanned; format sets this listener only on text it
            // returns as a SpannableStringBuilder.
            ClickableSpan[] links = ((Spanned) ((TextView) view).getText()).getSpans(offset, offset, ClickableSpan.class);
            // The link opens only on release, and only the first span at that offset is used.
            if (links.length > 0 && event.getAction() == MotionEvent.ACTION_UP) {
                links[0].onClick(view);
            }
            return links.length > 0;
        }
    };

    public static CharSequence format(Context context, TextView textView, CharSequence text) {
        // A SpannableStringBuilder passed in gets its links added in place. Any other text is
        // copied, and null becomes an empty builder.
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text == null ? "" : text);
        // The listener is set to null when no web link was found, so a reused view drops the link
        // handling of its earlier text.
        textView.setOnTouchListener(Linkify.addLinks(builder, Linkify.WEB_URLS) ? LINKS : null);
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
