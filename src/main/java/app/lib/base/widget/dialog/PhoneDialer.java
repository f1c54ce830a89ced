/*
 * Confirms before dialing: the dialog's message is the number itself, cancel does nothing, and
 * only the positive button starts an activity.
 */
package app.lib.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks whether to call a phone number, and opens the dialer with it.
 */
public class PhoneDialer {
    private final Context context;

    public PhoneDialer(Context context) {
        this.context = context;
    }

    public void dial(final String phone) {
        new AlertDialog.Builder(context)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. The number is appended to "tel:" exactly as given.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .show();
    }
}
