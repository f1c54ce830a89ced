package modules.app.core.widget.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrerio.forum.R;

/**
 * The privacy policy: a title, the policy's text in a scroll view, and a confirm and a cancel
 * button. The caller lays it out through its views, sets the buttons' listeners and shows it.
 */
public class PrivacyPolicyDialog extends Dialog {

    private final LinearLayout rootLayout;
    private final TextView titleView;
    private final ScrollView scrollView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;

    public PrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        // A window feature must be requested before setContentView; Android throws if it is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_policy);
        // Every lookup runs after setContentView. An id missing from dialog_privacy_policy leaves
        // its final field null, and setInfo or the caller then fails on it.
        rootLayout = (LinearLayout) findViewById(R.id.ll_privacy_root);
        titleView = (TextView) findViewById(R.id.tv_privacy_title);
        scrollView = (ScrollView) findViewById(R.id.sv_privacy);
        contentView = (TextView) findViewById(R.id.tv_privacy_content);
        confirmButton = (Button) findViewById(R.id.btn_privacy_confirm);
        cancelButton = (Button) findViewById(R.id.btn_privacy_cancel);
    }

    /** Sets the title, the policy's text and the texts of the confirm and cancel button. */
    public void setInfo(String title, String content, String confirm, String cancel) {
        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
    }

    /** The dialog's box; its layout params are FrameLayout.LayoutParams. */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
