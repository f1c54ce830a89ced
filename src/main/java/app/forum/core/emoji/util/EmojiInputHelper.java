package app.forum.core.emoji.util;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import app.forum.core.emoji.entity.EmojiEntity;

/**
 * Emoji in an input field: an emoji is its text value (e.g. "[smile]") shown as its picture.
 */
public class EmojiInputHelper {

    /** Inserts the emoji at the cursor (replacing the selection). */
    public static void insertEmoji(EditText editText, EmojiEntity emoji) {
        String value = emoji.getValue();
        Editable text = editText.getText();
        // A field with no cursor reports -1, so the emoji then goes at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selection made backwards has start after end, so the smaller end is used as the start.
        text.replace(Math.min(start, end), Math.max(start, end), value);
        int from = Math.min(start, end);
        // The picture covers exactly the inserted code. Exclusive at both ends, so text typed next
        // to it is not drawn under the picture.
        text.setSpan(new ImageSpan(editText.getContext(), emoji.getResId()), from, from + value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Deletes what is before the cursor, like the delete key: a whole emoji, or one character. */
    public static void deleteEmoji(EditText editText) {
        Editable text = editText.getText();
        // Only the cursor is used; a selection is not deleted as a whole.
        int end = editText.getSelectionStart();
        // Nothing before the cursor, or no cursor (-1): nothing to delete.
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // Only a picture that ends right at the cursor is deleted whole, e.g. "ab[smile]" with the
        // cursor at 9 deletes 2 to 9. Any other character before the cursor is deleted alone.
        for (ImageSpan span : text.getSpans(end - 1, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }
}
