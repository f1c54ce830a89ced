package com.app.base.dialog.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrerio.forum.R;

/**
 * A notice with a title, a text and one button ("知道了" unless set). The button dismisses the
 * dialog until the caller sets its own listener.
 */
public class TipDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button okButton;

    public static TipDialog create(Context context) {
        return new TipDialog(context);
    }

    public TipDialog(Context context) {
        super(context);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        // The views exist only after setContentView has inflated dialog_tip.
        titleView = (TextView) findViewById(R.id.tip_dialog_title);
        contentView = (TextView) findViewById(R.id.tip_dialog_content);
        okButton = (Button) findViewById(R.id.tip_dialog_button);
        // The default listener. setOnButtonClickListener replaces it, so a custom listener must
        // dismiss the dialog itself.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String text) {
        okButton.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // Replaces the default dismiss-on-click listener.
        okButton.setOnClickListener(listener);
    }

    /** Shows the dialog with {@code title} and {@code content}. */
    public void showInfo(String title, String content) {
        setTitleText(title);
        setContentText(content);
        show();
    }

    public Button getOkButton() {
        return okButton;
    }
}
