package forum.app.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.R;

/** A {@link PromptDialog} with a title above the message. */
public class TitlePromptDialog extends PromptDialog {

    public TitlePromptDialog(Context context) {
        super(context);
    }

    /** Shows the prompt with {@code title}, {@code content} and the texts of the two buttons. */
    public void showInfo(String title, String content, String confirm, String cancel) {
        // The title view comes from dialog_confirm too. Once made visible, it stays visible for
        // later calls on this dialog.
        TextView titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        showInfo(content, confirm, cancel);
    }
}
