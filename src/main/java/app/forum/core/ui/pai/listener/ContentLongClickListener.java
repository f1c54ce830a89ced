package app.forum.core.ui.pai.listener;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Offers to copy a post's text: a "复制" menu that puts {@code content} on the clipboard. It serves
 * a long press on the text, and a tap where the text is set to answer taps this way.
 */
public class ContentLongClickListener implements View.OnLongClickListener, View.OnClickListener {

    private final Context context;
    private final String content;

    public ContentLongClickListener(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View v) {
        showCopyMenu();
        // Returning true consumes the long press, so the view's click does not also fire and the
        // menu opens only once.
        return true;
    }

    @Override
    public void onClick(View v) {
        showCopyMenu();
    }

    private void showCopyMenu() {
        // The menu has one entry, so "which" is always 0 and is not checked.
        new AlertDialog.Builder(context)
                .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip holds the text this listener was built with, not what the view
                        // shows now.
                        clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
