/*
 * setFile must be called before show, because the save choice reads both the file and the URL.
 * save names the copy after the URL's last path segment, or after the file's own name when there
 * is none. It then copies the bytes into the public Pictures folder, asks the media scanner to
 * index the copy, and reports success or failure in a toast.
 */
package app.home.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The "save to phone" menu of a previewed picture or video: copies the downloaded file into the
 * public Pictures folder and tells the media scanner.
 */
public class MediaSaver {
    private final Context context;
    private File file;
    private String url;

    public MediaSaver(Context context) {
        this.context = context;
    }

    /** The downloaded file and the URL it came from (which names the saved copy). */
    public void setFile(File file, String url) {
        this.file = file;
        this.url = url;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"保存到手机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save();
                    }
                })
                .show();
    }

    private void save() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Its result is ignored. If the folder is still missing, opening the output stream throws
        // an IOException, which is shown as a failure.
        folder.mkdirs();
        String name = Uri.parse(url == null ? "" : url).getLastPathSegment();
        if (name != null) {
            // Only the last name component is kept, and "." or ".." are rejected, so the copy
            // always lands directly in the folder.
            name = new File(name).getName();
            if (name.equals(".") || name.equals("..")) {
                name = null;
            }
        }
        // For example, ".../v/clip.mp4?x=1" gives "clip.mp4", since the query is not part of the
        // path. A URL with no path falls back to the downloaded file's name.
        File target = new File(folder, name == null || name.isEmpty() ? file.getName() : name);
        // Both streams are closed even when the copy fails. An existing file with the same name is
        // overwritten.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The scan request is only sent once the whole file has been written.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            Toast.makeText(context, "已保存到" + target.getParent(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
