package app.home;

import android.content.Context;
import android.view.View;

/**
 * A notice with one button: {@link ConfirmDialog} without the cancel button. The button dismisses
 * the dialog until the caller sets its own listener.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
        // Hiding the cancel button and the title leaves only the message and one button.
        cancelButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /** The message and the text of its button. */
    public void setInfo(String message, String button) {
        contentView.setText(message);
        confirmButton.setText(button);
    }

    /**
     * Replaces the default dismiss listener; the new listener must dismiss the dialog if it should
     * close.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
