package app.home.dialog;

import android.content.Context;

import java.io.File;

/**
 * The long-press menu of a previewed video: "保存到手机" copies the downloaded video at
 * {@link #setPath(String)} into the phone's public pictures folder (see {@link MediaSaver}).
 */
public class ActionMenu extends MediaSaver {

    public ActionMenu(Context context) {
        super(context);
    }

    /** The local file of the video the menu saves. */
    public void setPath(String path) {
        // The path serves as both file and URL, so the saved copy is named after its last segment.
        setFile(new File(path), path);
    }
}
