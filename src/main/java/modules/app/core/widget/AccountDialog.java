package modules.app.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.home.ConfirmDialog;

/**
 * A notice about the user's account (logged in elsewhere, removed): a title, a text, a confirm
 * and a cancel button. The caller sets the buttons' listeners and shows it.
 */
public class AccountDialog extends ConfirmDialog {

    public AccountDialog(Context context) {
        super(context);
    }

    /** Sets the title (hidden when empty), the text and the texts of the confirm and cancel button. */
    public void setInfo(String title, String content, String confirm, String cancel) {
        titleView.setText(title);
        // An empty or null title is GONE, so it takes no space above the text.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
    }

    /**
     * Lets callers reach the text view, e.g. to change it after setInfo.
     */
    public TextView getContentView() {
        return contentView;
    }
}
