package app.forum.core.ui.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

/** Shares a pai post: its text and its link, through the system's share chooser. */
public class ShareClickListener implements View.OnClickListener {

    private final Context context;
    private final InfoFlowPaiEntity entity;

    public ShareClickListener(Context context, InfoFlowPaiEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder text = new StringBuilder(entity.getContent() == null ? "" : entity.getContent());
        if (!TextUtils.isEmpty(entity.getDirect())) {
            text.append(text.length() > 0 ? "\n" : "").append(entity.getDirect());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
