package modules.app.core.widget.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telrerio.forum.R;

import java.io.File;

import app.home.ConfirmDialog;

/**
 * Offers an app update: installs a downloaded APK (showInstallDialog), or, with no APK at hand,
 * sends the user to the app market (showUpdateDialog). The APK is handed to the system installer
 * through the app's FileProvider.
 */
public class ApkInstaller {

    private final Context context;

    public ApkInstaller(Context context) {
        this.context = context;
    }

    /** Asks to install the APK at apkPath; content is the update's description. */
    public void showInstallDialog(String content, final String apkPath) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the installer screen
                // comes up.
                dialog.dismiss();
                install(apkPath);
            }
        });
        dialog.showInfo(text(R.string.apk_install_title, content), context.getString(R.string.apk_install), context.getString(R.string.cancel));
    }

    /** Tells of a new version; "update" installs apkPath when that file is there, else opens the market. */
    public void showUpdateDialog(String content, final String apkPath) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An empty path, or one that names no regular file (deleted, or a directory),
                // falls back to the app market.
                if (!TextUtils.isEmpty(apkPath) && new File(apkPath).isFile()) {
                    install(apkPath);
                } else {
                    openMarket();
                }
            }
        });
        dialog.showInfo(text(R.string.apk_update_title, content), context.getString(R.string.apk_update), context.getString(R.string.cancel));
    }

    private String text(int titleRes, String content) {
        String title = context.getString(titleRes);
        // For example, title "New version" with content "Fixes" gives "New version\nFixes". A null
        // or empty content gives the title alone, with no trailing newline.
        return TextUtils.isEmpty(content) ? title : title + "\n" + content;
    }

    private void install(String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // context may not be an Activity, and starting an activity from a non-Activity context
        // without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.apk_update_market, Toast.LENGTH_SHORT).show();
        }
    }
}
