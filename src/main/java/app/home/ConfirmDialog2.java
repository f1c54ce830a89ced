package app.home;

import android.content.Context;
import android.view.View;

/**
 * A yes/no dialog with a title above the message.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public ConfirmDialog2(Context context) {
        super(context);
    }

    /** Shows the dialog with {@code title}, {@code content} and the texts of the two buttons. */
    public void showInfo(String title, String content, String confirm, String cancel) {
        titleView.setText(title);
        // Made visible on every call. It then defers to the three-argument showInfo, which sets
        // the rest and shows.
        titleView.setVisibility(View.VISIBLE);
        showInfo(content, confirm, cancel);
    }
}
