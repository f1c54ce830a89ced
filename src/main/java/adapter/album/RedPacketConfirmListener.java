/*
 * Handles the confirm button of the receive dialog: it sends the receive request through the open
 * listener's view holder for that listener's red packet, then closes the dialog.
 */
package adapter.album;

import android.view.View;

import app.home.ConfirmDialog2;

public class RedPacketConfirmListener implements View.OnClickListener {
    public final RedPacketOpenListener openListener;
    public final ConfirmDialog2 dialog;

    public RedPacketConfirmListener(RedPacketOpenListener openListener, ConfirmDialog2 dialog) {
        this.openListener=openListener;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        RedPacketViewHolder.doReceive(openListener.viewHolder, openListener.entity.getUser_envelope_id());
        dialog.dismiss();
    }
}
