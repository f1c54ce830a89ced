/*
 * Cancel-button handler for the join prompt; it only closes the dialog that BuyClickListener
 * stored on the adapter.
 */
package adapter.album;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final BuyClickListener buyListener;

    public DismissClickListener(BuyClickListener buyListener) {
        this.buyListener = buyListener;
    }

    @Override
    public void onClick(View v) {
        VipCardAdapter.getDialog(buyListener.adapter).dismiss();
    }
}
