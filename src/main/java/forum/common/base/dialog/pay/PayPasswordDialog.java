/*
 * Builds the dialog's layout in code rather than from XML: a title, the amount line and the
 * password box in a white vertical column. Callers set the amount, show the dialog and then read
 * the entry through the box they get from getPwdEditText.
 */
package forum.common.base.dialog.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.wedgit.PayPwdEditText;

import java.util.Locale;

import app.util.DensityUtils;

/**
 * Asks for the pay password of a balance payment: the amount to pay and the password box. The
 * caller hears the finished password on {@link #getPwdEditText()}.
 */
public class PayPasswordDialog extends Dialog {

    private final TextView amountView;
    private final PayPwdEditText pwdEditText;

    public PayPasswordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp converted to pixels for this screen's density; half of it pads above and below the
        // amount line.
        int padding = DensityUtils.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(title);
        amountView = new TextView(context);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        amountView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(amountView);
        pwdEditText = new PayPwdEditText(context);
        // The box fills the dialog's width at a fixed height of 48 dp.
        root.addView(pwdEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48)));
        setContentView(root);
    }

    /** The amount to pay, shown as "¥12.50". */
    public void setAmount(float amount) {
        // Locale.CHINA keeps "." as the decimal separator whatever the device locale; 3 shows as
        // "¥3.00".
        amountView.setText(String.format(Locale.CHINA, "¥%.2f", amount));
    }

    public PayPwdEditText getPwdEditText() {
        return pwdEditText;
    }

    @Override
    public void show() {
        // Clears the box on every show, so a reused dialog never opens with the digits typed last
        // time.
        pwdEditText.setText("");
        super.show();
    }
}
