/*
 * Handles the buy button on the VIP card row. It either sends a purchase request through the
 * adapter's pay request, or, for a user who has not joined, raises a ConfirmDialog whose buttons
 * go to DismissClickListener and CompleteInfoClickListener. It keeps the adapter, the row's holder
 * and price data, and the date string made at bind time. Those two listeners reach the dialog back
 * through this object's adapter.
 */
package adapter.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrerio.forum.entity.wallet.PrivilegesPayPriceEntity;

import app.home.ConfirmDialog;
import app.forum.core.util.DateUtil;
import app.util.DensityUtils;

public class BuyClickListener implements View.OnClickListener {
    public final VipCardAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final VipCardAdapter.CardViewHolder cardHolder;
    public final PrivilegesPayPriceEntity.PriceData itemData;
    public final String today;

    public BuyClickListener(VipCardAdapter adapter, PrivilegesPayPriceEntity.PriceData itemData, VipCardAdapter.CardViewHolder cardHolder, RecyclerView.ViewHolder holder, String today) {
        this.adapter = adapter;
        this.itemData = itemData;
        this.cardHolder = cardHolder;
        this.holder = holder;
        this.today = today;
    }

    @Override
    public void onClick(View v) {

        // When isFastClick reports true the click is dropped, so nothing is sent or shown.
        if (DensityUtils.isFastClick()) {
            return;
        } else if (itemData.getJoin_status_me()==1) {
            //CARD_TYPE为1 月卡，2季卡，3年卡
            if (cardHolder.accountSub.getNumber() > 0) {
                // The card type comes from whichever price text currently has the highlight
                // colour, and the count comes from the stepper. For example, two quarter cards
                // send type 2 with count 2.
                VipCardAdapter.getPayRequest(adapter).buyVipCard(VipCardAdapter.cardTypeOf(adapter,cardHolder) , cardHolder.accountSub.getNumber(), new PayCallback(this));
            }
            else {
                // With a count of zero no request is made, and the date line is reset to today
                // through the current validity end.
                cardHolder.tvValidityDate.setText(today + "至" + DateUtil.formatDate(itemData.getVip_validity_time()));
            }
        }
        else {
            //没有加入交友平台去完善资料
            VipCardAdapter.setDialog(adapter,new ConfirmDialog(VipCardAdapter.getContext((adapter))));
            VipCardAdapter.getDialog(adapter).showInfo("您尚未入驻交友平台，需要先完善自己的交友资料哦！", "去完善", "取消");
            VipCardAdapter.getDialog(adapter).getCancelButton().setOnClickListener(new DismissClickListener(this));
            VipCardAdapter.getDialog(adapter).getConfirmButton().setOnClickListener(new CompleteInfoClickListener(this));
        }

    }
}
