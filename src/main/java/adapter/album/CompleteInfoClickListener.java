/*
 * Confirm-button handler for the join prompt: it closes the adapter's dialog, then either shows a
 * long toast for an enterprise account or opens EditPersonInfoActivity.
 */
package adapter.album;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.EditPersonInfoActivity;

import app.forum.core.util.UserManager;

public class CompleteInfoClickListener implements View.OnClickListener {
    public final BuyClickListener buyListener;

    public CompleteInfoClickListener(BuyClickListener buyListener) {
        this.buyListener = buyListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog closes on both branches below.
        VipCardAdapter.getDialog(buyListener.adapter).dismiss();
        // An is_enterprise value of 1 selects the toast; any other value opens the profile editor.
        if (UserManager.getInstance().getUserInfo().getIs_enterprise() == 1) {
            Toast.makeText(VipCardAdapter.getContext(buyListener.adapter), VipCardAdapter.getContext(buyListener.adapter).getResources().getString(R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(VipCardAdapter.getContext(buyListener.adapter), EditPersonInfoActivity.class);
            VipCardAdapter.getContext(buyListener.adapter).startActivity(intent);
        }
    }
}
