package app.forum.core.ui.pai.listener;

import android.content.Context;
import android.view.View;

import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.telrerio.forum.entity.webview.LocalShareEntity;
import com.telrerio.forum.entity.webview.ShareEntity;

import app.share.dialog.ShareDialog;

/** Opens the share sheet of a pai post: its text and link to the platforms or a chat, and its actions. */
public class ShareClickListener implements View.OnClickListener {

    private final Context context;
    private final InfoFlowPaiEntity entity;
    /** Kept while the row shows the post, so that a collect shows when the sheet opens again. */
    private final LocalShareEntity localShareEntity = new LocalShareEntity();
    /** Hears the sheet's actions: the row leaves its list when the sheet reports the delete (message 4). */
    private final ShareDialog.ActionListener listener;

    public ShareClickListener(Context context, InfoFlowPaiEntity entity, ShareDialog.ActionListener listener) {
        this.context = context;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Title and content are both the post text. Link and direct are both its direct URL.
        ShareEntity share = new ShareEntity();
        share.setTid("" + entity.getId());
        share.setTitle(entity.getContent());
        share.setContent(entity.getContent());
        share.setLink(entity.getDirect());
        share.setDirect(entity.getDirect());
        // Only the first attachment becomes the share picture. A post without attachments is
        // shared without one.
        if (entity.getAttaches() != null && !entity.getAttaches().isEmpty()) {
            share.setImageUrl(entity.getAttaches().get(0).getUrl());
        }
        share.setFrom(2);
        share.setRedPacketStatus(entity.getRedpkg());
        // The same entity object is filled on every tap, so whatever the sheet stored in it
        // earlier is kept.
        localShareEntity.setFrom(2);
        localShareEntity.setTid("" + entity.getId());
        localShareEntity.setLink(entity.getDirect());
        new ShareDialog(context).show(share, localShareEntity, ShareDialog.paiActions(entity.getUser_id()), listener);
    }
}
