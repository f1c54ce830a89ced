package app.widget.dialog;

import android.content.Context;

import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.Arrays;

import app.home.ActionSheetDialog;

/**
 * The "more" menu of a pai post in a feed: "不感兴趣" drops the post from the feed, "屏蔽此人" drops
 * every post of its author. The feed does the dropping through the {@link ActionListener}.
 */
public class MoreActionDialog extends ActionSheetDialog {

    /** Removes posts from the feed that shows them. */
    public interface ActionListener {
        /** Removes the post {@code id}. */
        void onRemoveItem(int id);

        /** Removes every post of the user {@code uid}. */
        void onRemoveUser(int uid);
    }

    public MoreActionDialog(Context context, final InfoFlowPaiEntity entity, final ActionListener listener) {
        // The label order fixes the positions: 0 removes the post, and any other position blocks
        // the author.
        super(context, Arrays.asList("不感兴趣", "屏蔽此人"));
        setActionSheetListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int position) {
                // Dismissed before the listener runs, so the dialog is gone before the feed
                // changes.
                dismiss();
                if (position == 0) {
                    listener.onRemoveItem(entity.getId());
                } else {
                    listener.onRemoveUser(entity.getUser_id());
                }
            }
        });
    }
}
