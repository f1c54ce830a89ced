package forum.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrerio.forum.R;

/**
 * A prompt with a message, a confirm and a cancel button (e.g. "bind your phone now?"). Both
 * buttons only dismiss the dialog until the caller sets its own listeners on them.
 */
public class PromptDialog extends Dialog {

    private TextView contentView;
    private Button confirmView;
    private Button cancelView;

    public PromptDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        contentView = (TextView) findViewById(R.id.confirm_dialog_content);
        confirmView = (Button) findViewById(R.id.confirm_dialog_confirm);
        cancelView = (Button) findViewById(R.id.confirm_dialog_cancel);
        // The default for both buttons. A listener set through getConfirmView or getCancelView
        // replaces it, so that listener must dismiss the dialog itself.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        confirmView.setOnClickListener(dismiss);
        cancelView.setOnClickListener(dismiss);
    }

    /** Shows the prompt with {@code content} and the texts of the two buttons. */
    public void showInfo(String content, String confirm, String cancel) {
        // The texts are set before show, so the dialog appears filled.
        contentView.setText(content);
        confirmView.setText(confirm);
        cancelView.setText(cancel);
        show();
    }

    public Button getConfirmView() {
        return confirmView;
    }

    public Button getCancelView() {
        return cancelView;
    }
}
