package app.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrerio.forum.R;

/**
 * A yes/no dialog: a message with a confirm and a cancel button. Both buttons only dismiss the
 * dialog until the caller sets its own listeners on them.
 */
public class ConfirmDialog extends Dialog {

    protected TextView titleView;
    protected TextView contentView;
    protected Button confirmButton;
    protected Button cancelButton;

    public ConfirmDialog(Context context) {
        this(context, 0);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        contentView = (TextView) findViewById(R.id.confirm_dialog_content);
        confirmButton = (Button) findViewById(R.id.confirm_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel);
        // A listener the caller sets replaces this one, so that listener must dismiss the dialog
        // itself if it should close.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        confirmButton.setOnClickListener(dismiss);
        cancelButton.setOnClickListener(dismiss);
    }

    /** Shows the dialog with {@code content} and the texts of the two buttons. */
    public void showInfo(String content, String confirm, String cancel) {
        contentView.setText(content);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        // The texts are set before show, so the dialog never appears with old texts.
        show();
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
