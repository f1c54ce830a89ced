package app.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

/**
 * The notice that the site is closed: a title, the server's text and one button, whose listener
 * the caller sets.
 */
public class CloseSiteDialog extends ConfirmDialog {

    public CloseSiteDialog(Activity activity) {
        super(activity);
        // Only the confirm button stays; it dismisses until the caller replaces its listener.
        cancelButton.setVisibility(View.GONE);
    }

    /** Sets the title (hidden when empty), the text and the button's text. */
    public void setInfo(String title, String content, String confirm) {
        titleView.setText(title);
        // An empty title hides the row, so no blank space sits above the text.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        confirmButton.setText(confirm);
    }
}
