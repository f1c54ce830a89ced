package com.telrerio.forum.wedgit.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.home.ConfirmDialog;

/**
 * Shows a push message that arrived while the app is open: its title and text, and a view and a
 * cancel button. Either button closes the dialog before telling the listener.
 */
public class UmengDialog extends ConfirmDialog {

    public interface OnButtonClickListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    public UmengDialog(Context context) {
        super(context);
    }

    /** Sets the message's title (hidden when empty) and text. */
    public void setContent(String title, String text) {
        titleView.setText(title);
        // A null or empty title hides the title row, so the text sits at the top.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(text);
    }

    /**
     * The listener is called on every tap without a null check, so it must be set.
     */
    public void setButtons(String confirm, String cancel, final OnButtonClickListener listener) {
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so it is gone even if the listener
                // opens another screen.
                dismiss();
                listener.onConfirm(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel(v);
            }
        });
    }
}
