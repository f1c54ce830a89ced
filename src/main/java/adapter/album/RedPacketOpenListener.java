/*
 * Handles a tap on a red packet's confirm-receive button by choosing how the receipt is checked
 * before it is sent.
 */
package adapter.album;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telrerio.forum.entity.my.RedPacketListEntity;
import com.telrerio.forum.wedgit.dialog.RedPacketDialog.CheckCodeDialog;

import app.common.util.ActivityTracker;
import app.home.ConfirmDialog2;

public class RedPacketOpenListener implements View.OnClickListener {
    public final RedPacketViewHolder viewHolder;
    public final RedPacketListEntity.RedPacketEntity entity;
    public final Context context;

    public RedPacketOpenListener(RedPacketViewHolder viewHolder, RedPacketListEntity.RedPacketEntity entity, Context context) {
        this.viewHolder=viewHolder;
        this.entity=entity;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        // A real_code of 0 asks for a plain yes-or-no confirmation. Any other value opens a code
        // check dialog for the packet on the current activity's fragment manager, and that
        // activity must be a FragmentActivity for the cast to succeed.
        if (entity.getReal_code() == 0) {
            //领取验证
            ConfirmDialog2 dialog = new ConfirmDialog2(context);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Passing this lets the confirm listener reach the view holder and the packet entity
            // held here.
            dialog.getConfirmButton().setOnClickListener(new RedPacketConfirmListener(this, dialog));
            dialog.showInfo("提示", "确认领取？一旦确认，无法修改",
                    "确定", "取消");
        } else {
            //验签领取验证
            new CheckCodeDialog().show(entity.getUser_envelope_id(), ((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(), "list");
        }
    }
}
