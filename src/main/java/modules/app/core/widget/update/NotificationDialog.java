/*
 * A confirm dialog that asks the user to turn on the app's notifications. Its open button closes
 * the dialog and starts the system settings screen for this app's notifications, picked by Android
 * version.
 */
package modules.app.core.widget.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.telrerio.forum.R;

import app.home.ConfirmDialog;

/**
 * Asks the user to turn on the app's notifications; "open" goes to the system's notification
 * settings of the app.
 */
public class NotificationDialog extends ConfirmDialog {

    public NotificationDialog(final Context context) {
        super(context);
        contentView.setText(R.string.notification_dialog_content);
        confirmButton.setText(R.string.notification_dialog_open);
        cancelButton.setText(R.string.cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent;
                // From Android 8.0 (O) there is a per-app notification settings screen that takes
                // the package name as an extra. Older versions only have the app details screen,
                // which is addressed by a package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                }
                // The given context may not be an activity, and starting an activity from a
                // non-activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
