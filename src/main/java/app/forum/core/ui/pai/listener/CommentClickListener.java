/*
 * Each click builds a new reply dialog for the entity's id and current reply count, passing 0 as
 * the last argument. It registers a success listener before showing the dialog. On each successful
 * reply, that listener raises the entity's count by one and refreshes the whole adapter, so the
 * row reads the new count from the shared entity.
 */
package app.forum.core.ui.pai.listener;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.telrerio.forum.entity.pai.newpai.PaiReplyCallBackEntity;

import app.home.reply.ReplyDialog;

/**
 * Opens the reply list of a pai post (its {@link ReplyDialog}); a reply sent from there adds one
 * to the post's reply count, which the list then shows.
 */
public class CommentClickListener implements View.OnClickListener {

    private final InfoFlowPaiEntity entity;
    private final Context context;
    private final FragmentManager fragmentManager;
    private final RecyclerView.Adapter adapter;

    public CommentClickListener(InfoFlowPaiEntity entity, Context context, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        this.entity = entity;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplyDialog dialog = new ReplyDialog(context, fragmentManager, entity.getId(), entity.getReply_num(), 0);
        dialog.setReplySuccessListener(new ReplyDialog.ReplySuccessListener() {
            @Override
            public void onReplySuccess(PaiReplyCallBackEntity data) {
                // The count is raised locally on the held entity rather than reloaded, one per
                // successful reply.
                entity.setReply_num(entity.getReply_num() + 1);
                // notifyDataSetChanged rebinds every row, not only this one.
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }
}
