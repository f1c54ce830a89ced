/*
 * Builds one order's checkout screen as a RecyclerView list. The rows are an optional address row,
 * one row per ordered item, a totals and message row, an optional payment-method picker and a pay
 * button. Every row position is worked out from the PayInfoData in payInfo, so getItemCount,
 * getItemViewType and the bind code must all use the same offsets. The host Activity passes in a
 * Handler, and the pay button sends the chosen method to it as the message code. The address and
 * pay-password screens are started for result with request code 100, and the host reports back
 * through setShippingAddress, setSelfPickup or onPayPasswordSet. The chosen method and the typed
 * message are kept in adapter fields, so they survive rebinding; setPayInfo resets both.
 */
package adapter.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.wallet.MyShippingAddressActivity;
import com.telrerio.forum.activity.Setting.SetPayPasswordActivity;
import com.telrerio.forum.entity.wallet.MyShippingAddressEntity;
import com.telrerio.forum.entity.wallet.PayInfoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.ConfigProvider;

import app.home.ConfirmDialog2;
import app.util.ImageLoader;
import app.common.log.Logger;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw Adapter type, so onBindViewHolder picks what to bind by testing the holder's class
 * with instanceof rather than by view type.
 */
public class PayOrderAdapter extends RecyclerView.Adapter {
    /**
     * Log tag, used only when onCreateViewHolder gets a type it does not know.
     */
    private static final String TAG = "k";

    /**
     * Starts as an empty object and is replaced by setPayInfo. setShippingAddress, setSelfPickup
     * and onPayPasswordSet change it in place, and each then refreshes only the rows it touches.
     */
    private PayInfoEntity.PayInfoData payInfo;

    /**
     * Values 0 to 2 index PayChooseHolder.choiceIcons and match the picker rows. setPayInfo may
     * also set 3, which means no method is chosen. Because 3 is past the end of the three-icon
     * array, the click handlers' bounds check skips unticking an icon in that case. The pay button
     * sends this value unchanged as the Handler message code.
     */
    private int selectedPayType = 0; // 0  支付宝 ，1  微信 ，2  余额

    /**
     * The hosting screen is used to inflate rows, load drawables, start the address and password
     * screens for result, and build the confirm dialog.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Created the first time the pay button is pressed with send type 3, then reused for later
     * presses.
     */
    private ConfirmDialog2 dialog;
    private InputMethodManager inputMethodManager;
    /**
     * The message text is shared by the totals row's EditText watcher and getMessage. setPayInfo
     * seeds it from the server's msg_string, and rebinding the row writes it back into the field.
     */
    private String message;
    /**
     * Payment codes from the app config. Only "ali", "wx" and "balance" are recognised, and their
     * order in this array is the order the picker rows are added in.
     */
    String[] payOrder;

    public PayOrderAdapter(final Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        payInfo = new PayInfoEntity.PayInfoData();
        inflater = LayoutInflater.from(activity);
        // May be null if the service is missing; the editor-action listener checks for that before
        // hiding the keyboard.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read once, when the adapter is built, so the picker does not see config changes made
        // after that.
        payOrder = ConfigProvider.getInstance(activity).getConfig().getOther_setting().getSystem().getPay_order();
    }

    /**
     * The count adds up the fixed rows and the goods. Send types 1 to 4 have an address row, so
     * they add 3 (address, totals, button); otherwise 2 is added (totals, button). When has_pay is
     * set, the picker adds one more. Example: send type 2, has_pay 1 and 2 goods give 3 + 1 + 2 =
     * 6 rows: address at 0, goods at 1 and 2, totals at 3, picker at 4, button at 5.
     */
    @Override
    public int getItemCount() {
        // 结算项 + 支付按钮 + 商品条数
        int size = 0;
//        有收货地址，顶部+1
        if (payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4) {
            size += 3;
        } else {
            size += 2;
        }
//        可支付时，底部加支付方式选择项
        if (payInfo.getHas_pay() > 0) {
            size += 1;
        }
        size += payInfo.getGoods().size();
        return size;
    }

    /**
     * Positions are tested from the bottom up first, so the fixed bottom rows win even when the
     * goods list is empty. Example with send type 0, has_pay 0 and one item: the count is 3, so
     * position 2 is the button (4) and position 1 is totals (11). Position 0 then falls through
     * both the has_pay check and the send-type checks and becomes a goods row.
     */
    @Override
    public int getItemViewType(int position) {
//        支付按钮
        if (position == getItemCount() - 1) {
            return 4; // 底
        }
//        支付方式选择或结算信息
        if (position == getItemCount() - 2) {
            if (payInfo.getHas_pay() > 0) {
                return 3; // 底2
            } else {
                return 11;
            }
        }
//        结算信息及留言板
        if (position == getItemCount() - 3) {
            if (payInfo.getHas_pay() > 0) {
                return 11;
            }
        }
//        收货地址
        if (position == 0) {
            if (payInfo.getSend_type() == 1) {
                return 12; // 顶1
            } else if (payInfo.getSend_type() == 2 || payInfo.getSend_type() == 4) {
                return 2;
            } else if (payInfo.getSend_type() == 3) {
                return 1;
            }
        }

        // Picks the goods template by whether the item has a cover. An empty or null cover gives
        // the text-only row (6); anything else gives the row with an image (8). The goods index is
        // the position minus one when an address row sits at the top.
        if (TextUtils.isEmpty(payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4 ? payInfo.getGoods().get(position - 1).getCover() : payInfo.getGoods().get(position).getCover())) {
            return 6; // 中2
        } else {
            return 8; // 中1
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Click listeners are set again on every bind, so a recycled holder always acts on the
        // current payInfo rather than on data captured earlier.
        if (holder instanceof PayAddressNoneHolder) {
            ((PayAddressNoneHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAddressActivity();
                }
            });
        } else if (holder instanceof PayAddressHolder) {

            PayAddressHolder dollHolder = (PayAddressHolder) holder;
            try {
                // Expects at least one address entry. An empty list throws, and the catch below
                // leaves whatever text the recycled view last showed.
                PayInfoEntity.PayInfoData.PayInfoAddress address = payInfo.getAddress().get(0);
                dollHolder.nameText.setText(address.getRealname());
                dollHolder.phoneText.setText(address.getMobile());
                dollHolder.addressText.setText("收货地址:".concat(address.getContent()));
                // With send type 4 the arrow is hidden and the click below does nothing. Only type
                // 2 lets the user go and change the address.
                if (payInfo.getSend_type() == 4) {
                    dollHolder.arrowIcon.setVisibility(View.GONE);
                } else {
                    dollHolder.arrowIcon.setVisibility(View.VISIBLE);
                }
                dollHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payInfo.getSend_type() == 2) {
                            startAddressActivity();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof PayAddressReceiveHolder) {
            PayAddressReceiveHolder receiveHolder = (PayAddressReceiveHolder) holder;
            try {
                PayInfoEntity.PayInfoData.PayInfoAddress address = payInfo.getAddress().get(0);
                // Shows only the content of the first address, with a fixed prefix meaning pickup
                // address.
                receiveHolder.addressText.setText("领取地址:".concat(address.getContent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof PayChooseHolder) {
            final PayChooseHolder choiceHolder = (PayChooseHolder) holder;
            try {
                // Both the method flags and the balance data come from the first entry of their
                // lists. If either list is empty, the exception is caught and the picker stays as
                // it was last bound.
                final PayInfoEntity.PayInfoData.PayInfoType payType = payInfo.getPay_types().get(0);
                PayInfoEntity.PayInfoData.PayInfoAccount payAccount = payInfo.getPay_account().get(0);
                // Only the icon for the current choice is set to the chosen image here; the other
                // icons are not changed. A value of 3 matches no case, so no icon is marked.
                switch (selectedPayType) {
                    case 0:
                        choiceHolder.choiceIcons[0].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                        break;
                    case 1:
                        choiceHolder.choiceIcons[1].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                        break;
                    case 2:
                        choiceHolder.choiceIcons[2].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                        break;
                }
                //添加支付方式
                choiceHolder.payWayLayout.removeAllViews();
                // removeAllViews runs just before this loop, so the three method rows are detached
                // first and then added back in config order; Android will not add a view that is
                // already attached. A code missing from payOrder leaves that row out, and an
                // unknown code is skipped. A repeated code would try to attach the same view
                // twice, and the exception from that is caught below, ending the bind early.
                for (int i = 0; i < payOrder.length; i++) {
                    switch (payOrder[i]) {
                        case "ali":
                            choiceHolder.payWayLayout.addView(choiceHolder.aliLayout);
                            break;
                        case "wx":
                            choiceHolder.payWayLayout.addView(choiceHolder.wxLayout);
                            break;
                        case "balance":
                            choiceHolder.payWayLayout.addView(choiceHolder.balanceLayout);
                            choiceHolder.payWayLayout.addView(choiceHolder.balanceNoLayout);
                            break;
                    }
                }

                // A zero flag only hides the row. The visibility is not set back here when the
                // flag is non-zero, so a recycled row keeps whatever visibility it had.
                if (payType.getAli() == 0) {
                    choiceHolder.aliLayout.setVisibility(View.GONE);
                } else {
                    choiceHolder.aliLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Does nothing when this method is already chosen. Otherwise it
                            // unticks the old icon when the old value is a real index, ticks this
                            // one, and then records the choice.
                            if (selectedPayType != 0) {
                                // 未选中任何支付方式时没有需要取消的图标
                                if (selectedPayType < choiceHolder.choiceIcons.length) {
                                    choiceHolder.choiceIcons[selectedPayType].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
                                }
                                choiceHolder.choiceIcons[0].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                                selectedPayType = 0;
                            }
                        }
                    });
                }

                if (payType.getWx() == 0) {
                    choiceHolder.wxLayout.setVisibility(View.GONE);
                } else {
                    choiceHolder.wxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedPayType != 1) {
                                if (selectedPayType < choiceHolder.choiceIcons.length) {
                                    choiceHolder.choiceIcons[selectedPayType].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
                                }
                                choiceHolder.choiceIcons[1].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                                selectedPayType = 1;
                            }
                        }
                    });
                }
                // The balance option has three states: off (row hidden), on without a pay password
                // (a row that starts the password setup), and on with a password (selectable only
                // when balance_enough is 1).
                if (payType.getBalance() == 0) {
                    choiceHolder.balanceLayout.setVisibility(View.GONE);
                } else {
//                  未设置支付密码
                    if (payInfo.getHas_pay_password() == 0) {
                        // The normal balance row is swapped for the alternative row, enabled here
                        // as a link to setting a pay password.
                        choiceHolder.balanceLayout.setVisibility(View.GONE);
                        choiceHolder.balanceNoLayout.setVisibility(View.VISIBLE);
                        choiceHolder.balanceNoLayout.setEnabled(true);
                        choiceHolder.balanceNoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the password screen only after DensityUtils.checkLogin
                                // returns true. When that screen returns, the host is expected to
                                // call onPayPasswordSet.
                                if (DensityUtils.checkLogin(activity, 5)) {
                                    Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                                    activity.startActivityForResult(intent, 100);
                                }
                            }
                        });
                    } else {
                        if (payAccount.getBalance_enough() == 1) {
                            // A positive balance_enough check makes the balance row selectable. It
                            // shows the available balance as balance_account followed by a
                            // currency suffix.
                            choiceHolder.balanceLayout.setVisibility(View.VISIBLE);
                            choiceHolder.balanceNoLayout.setVisibility(View.GONE);
                            choiceHolder.balanceDetail.setText("余额支付（".concat(payAccount.getBalance_account()).concat("元）"));
                            choiceHolder.balanceLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedPayType != 2) {
                                        if (selectedPayType < choiceHolder.choiceIcons.length) {
                                            choiceHolder.choiceIcons[selectedPayType].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
                                        }
                                        choiceHolder.choiceIcons[2].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                                        selectedPayType = 2;
                                    }
                                }
                            });
                        } else {
                            // With too little balance, the alternative row is shown disabled and
                            // without its arrow. Its text says the balance is not enough and asks
                            // the user to pick another method, so no click handler is attached.
                            choiceHolder.balanceLayout.setVisibility(View.GONE);
                            choiceHolder.balanceNoLayout.setVisibility(View.VISIBLE);
                            choiceHolder.balanceNoLayout.setEnabled(false);
                            choiceHolder.blueArrow.setVisibility(View.GONE);
                            choiceHolder.balanceNoDetail.setText("余额支付（".concat(payAccount.getBalance_account()).concat("元）余额不足，请选择其他支付方式"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof PaySureHolder) {
            PaySureHolder buttonHolder = (PaySureHolder) holder;
            buttonHolder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DensityUtils.isFastClick screens out repeat taps, so a double tap does not
                    // send two pay requests or open the dialog twice.
                    if (!DensityUtils.isFastClick()) {
                        if (payInfo.getSend_type() == 3) { // 尚未填写收货地址
                            //添加提示填写快递信息
                            if (dialog == null) {
                                // The dialog is created lazily and kept. Its button listeners are
                                // set again below on each use, which keeps them tied to the
                                // current action.
                                dialog = new ConfirmDialog2(activity);
                            }
                            dialog.showInfo("提示", "尚未填写收货地址", "去填写", "取消");
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    startAddressActivity();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Hands payment to the host. The message code is selectedPayType: 0
                            // for Alipay, 1 for WeChat, 2 for balance, or 3 when setPayInfo picked
                            // no default and the user has not chosen since.
                            handler.sendEmptyMessage(selectedPayType);
                        }
                    }
                }
            });
        } else if (holder instanceof PayGoodsHolder) {
            final PayGoodsHolder goodsHolder = (PayGoodsHolder) holder;
            PayInfoEntity.PayInfoData.PayInfoGoods goods;
            // Uses the same address-row offset as getItemViewType, so the goods at list index 0
            // appear at position 1 when an address row is shown.
            if (payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4) {
                goods = payInfo.getGoods().get(position - 1);
            } else {
                goods = payInfo.getGoods().get(position);
            }
            goodsHolder.titleText.setText(goods.getTitle());
            goodsHolder.priceText.setText(goods.getPrice());

            // A quantity of 3 shows "x3". Zero or a negative quantity clears the field, so a
            // recycled row shows no stale count.
            if (goods.getNum() > 0) {
                goodsHolder.numberText.setText("x" + goods.getNum());
            } else {
                goodsHolder.numberText.setText("");
            }
            // Both optional lines are shown or hidden on every bind, because a recycled view may
            // still hold the last item's subtitle or expiry text.
            if (!TextUtils.isEmpty(goods.getSubtitle())) {
                goodsHolder.subtitleText.setVisibility(View.VISIBLE);
                goodsHolder.subtitleText.setText(goods.getSubtitle());
            } else {
                goodsHolder.subtitleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goods.getGet_expire())) {
                goodsHolder.timeText.setVisibility(View.VISIBLE);
                goodsHolder.timeText.setText(goods.getGet_expire());
            } else {
                goodsHolder.timeText.setVisibility(View.GONE);
            }
        } else if (holder instanceof PayGoodsImageHolder) {
            final PayGoodsImageHolder goodsHolder = (PayGoodsImageHolder) holder;
            PayInfoEntity.PayInfoData.PayInfoGoods goods;
            if (payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4) {
                goods = payInfo.getGoods().get(position - 1);
            } else {
                goods = payInfo.getGoods().get(position);
            }
            // Prefixing with an empty string turns the cover value into a String before it is
            // passed to the loader. This row type is only chosen when the cover is not empty.
            ImageLoader.load(goodsHolder.coverImage, "" + goods.getCover(), 150, 100);
            goodsHolder.titleText.setText(goods.getTitle());
            goodsHolder.priceText.setText(goods.getPrice());
            if (goods.getNum() > 0) {
                goodsHolder.numberText.setText("x" + goods.getNum());
            } else {
                goodsHolder.numberText.setText("");

            }
            if (!TextUtils.isEmpty(goods.getSubtitle())) {
                goodsHolder.subtitleText.setVisibility(View.VISIBLE);
                goodsHolder.subtitleText.setText(goods.getSubtitle());
            } else {
                goodsHolder.subtitleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goods.getGet_expire())) {
                goodsHolder.timeText.setVisibility(View.VISIBLE);
                goodsHolder.timeText.setText(goods.getGet_expire());
            } else {
                goodsHolder.timeText.setVisibility(View.GONE);
            }
        } else if (holder instanceof PayBalanceHolder) {
            final PayBalanceHolder balanceHolder = (PayBalanceHolder) holder;
            // The delivery line appears only when send_type_str has text.
            if (!TextUtils.isEmpty(payInfo.getSend_type_str())) {
                balanceHolder.distributionLayout.setVisibility(View.VISIBLE);
                balanceHolder.distributionText.setText(payInfo.getSend_type_str());
            } else {
                balanceHolder.distributionLayout.setVisibility(View.GONE);
            }
            // The total price is shown exactly as the server's string, with no formatting applied
            // here.
            balanceHolder.balanceText.setText(payInfo.getTotal_price());
            if (payInfo.getHas_msg() > 0) {
                balanceHolder.messageLayout.setVisibility(View.VISIBLE);
                // The watcher currently attached is kept in the view's tag. Removing it before
                // setText means the rebind does not write back into message, and it stops recycled
                // binds from piling up duplicate watchers on the same EditText.
                if (balanceHolder.messageEdit.getTag() instanceof TextWatcher) {
                    balanceHolder.messageEdit.removeTextChangedListener((TextWatcher) balanceHolder.messageEdit.getTag());
                }
                balanceHolder.messageEdit.setText(message);
                balanceHolder.messageEdit.addTextChangedListener(messageWatcher);
                balanceHolder.messageEdit.setTag(messageWatcher);
                balanceHolder.messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {//回车收起
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(balanceHolder.messageEdit.getWindowToken(), 0); //强制隐藏键盘
                        }
                        // Returning false lets the normal editor action still run after the
                        // keyboard is hidden.
                        return false;
                    }
                });
            } else {
                balanceHolder.messageLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Maps each view type from getItemViewType to its layout and holder. Types 1, 2 and 12 are
        // address rows, 6 and 8 are goods rows, 11 is totals, 3 is the picker and 4 is the pay
        // button.
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case 1: {//顶：未填写收货地址
                viewHolder = new PayAddressNoneHolder(inflater.inflate(R.layout.item_pay_address_none, parent, false));
            }
            break;
            case 2: {//顶：收货地址
                viewHolder = new PayAddressHolder(inflater.inflate(R.layout.item_pay_address, parent, false));
            }
            break;
            case 12: {
                viewHolder = new PayAddressReceiveHolder(inflater.inflate(R.layout.item_pay_address_receive, parent, false));
            }
            break;
            case 3: {//底2：支付选择
                viewHolder = new PayChooseHolder(inflater.inflate(R.layout.item_pay_choose, parent, false));
            }
            break;
            case 4: {//底：支付按钮
                viewHolder = new PaySureHolder(inflater.inflate(R.layout.item_pay_sure, parent, false));
            }
            break;
            case 6: {//中2：商品模版
                viewHolder = new PayGoodsHolder(inflater.inflate(R.layout.item_pay_three, parent, false));
            }
            break;
            case 8: {//中1：商品模版,带图片
                viewHolder = new PayGoodsImageHolder(inflater.inflate(R.layout.item_pay_three_and_image, parent, false));
            }
            break;
            case 11: {//结算信息及留言板
                viewHolder = new PayBalanceHolder(inflater.inflate(R.layout.item_pay_balance, parent, false));
            }
            break;
            // For a type not listed above, this only logs and returns null.
            default: {
                Logger.error(TAG, "onCreateViewHolder,no such type");
            }
        }
        return viewHolder;
    }

    //获取当前余额
    public String getBalance2() {
        // Reads the first account entry without checking it, so an empty account list throws here.
        PayInfoEntity.PayInfoData.PayInfoAccount payAccount = payInfo.getPay_account().get(0);
        return payAccount.getBalance();
    }
    //获取留言

    public String getMessage() {
        // Returns an empty string when the order takes no message, even if text was typed earlier.
        // Otherwise it returns the stored text, which may be null if the server sent no msg_string
        // and nothing has been typed.
        if (payInfo.getHas_msg() == 0) {
            return "";
        } else {
            return message;
        }
    }

    private void startAddressActivity() {//打开收货地址界面
        Intent intent = new Intent(activity, MyShippingAddressActivity.class);
        // Uses the same request code, 100, as the pay-password screen, so the host must tell the
        // two results apart some other way.
        activity.startActivityForResult(intent, 100);
    }

    public void onPayPasswordSet() {//设置支付密码成功后
        payInfo.setHas_pay_password(1);
        // Marks the password as set and rebinds only position count-2. That is the picker row when
        // has_pay is set, and the picker then shows the balance row according to balance_enough.
        notifyItemChanged(getItemCount() - 2);
    }

    public void setShippingAddress(MyShippingAddressEntity.MyShippingAddressData address) {//设置快递收货地址
        // With send type already 2, the first address is edited in place. Any other type is
        // switched to 2 and given a new one-entry address list.
        if (payInfo.getSend_type() == 2) {
            PayInfoEntity.PayInfoData.PayInfoAddress paytAdress = payInfo.getAddress().get(0);
            paytAdress.setMobile(address.getMobile());
            paytAdress.setRealname(address.getName());
            // The province, city and detail are joined with no separator, so parts "A", "B" and
            // "C" become "ABC".
            paytAdress.setContent(address.getProvince().concat(address.getCity()).concat(address.getDetail()));
        } else {
            payInfo.setSend_type(2);
            List<PayInfoEntity.PayInfoData.PayInfoAddress> list = new ArrayList<>();
            PayInfoEntity.PayInfoData.PayInfoAddress paytAdress = new PayInfoEntity.PayInfoData.PayInfoAddress();
            paytAdress.setMobile(address.getMobile());
            paytAdress.setRealname(address.getName());
            paytAdress.setContent(address.getProvince().concat(address.getCity()).concat(address.getDetail()));
            list.add(paytAdress);
            payInfo.setAddress(list);
        }
        // Only row 0 is refreshed, so its view type is worked out again from the new send type.
        notifyItemChanged(0);
    }

    public void setSelfPickup() {
        // Setting send type 3 turns row 0 into the empty-address prompt, and the pay button will
        // show the missing-address dialog instead of paying.
        payInfo.setSend_type(3);
        notifyItemChanged(0);
    }

    public void setPayInfo(PayInfoEntity.PayInfoData payInfo) {//刷新整个支付界面
        try {
            // payInfo is assigned before the lookups that can throw. If pay_types is empty, the
            // new data stays in place, but the message and the default method are not reset and no
            // refresh is sent.
            this.payInfo = payInfo;
            PayInfoEntity.PayInfoData.PayInfoType payType = this.payInfo.getPay_types().get(0);
            // Maps the server's default-type code to a picker index: 8 to Alipay (0), 4 to WeChat
            // (1), 2 to balance (2). A code of 1 or any other value gives 3, meaning nothing is
            // chosen.
            switch (payType.getDefault_type()) {
                case 1:
                    selectedPayType = 3;
                    break;
                case 2:
                    selectedPayType = 2;
                    break;
                case 4:
                    selectedPayType = 1;
                    break;
                case 8:
                    selectedPayType = 0;
                    break;
                default:
                    selectedPayType = 3;
                    break;
            }
            message = this.payInfo.getMsg_string();
            // A full refresh is needed because the row count and every view type may change with
            // the new data.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //留言输入框监听，保存输入的留言
    private TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the text after each edit so getMessage can read it without touching the view,
            // and so the text survives the row being recycled.
            message = s.toString();
        }
    };

    /**
     * The whole row is the click target that opens the address list.
     */
    public class PayAddressNoneHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public PayAddressNoneHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    /**
     * Holds the filled delivery address row. The arrow marks whether tapping the row can change
     * the address.
     */
    public class PayAddressHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public ImageView arrowIcon;

        public PayAddressHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Holds the pickup-address row, which only shows text and has no click handling.
     */
    public class PayAddressReceiveHolder extends RecyclerView.ViewHolder {
        public TextView addressText;

        public PayAddressReceiveHolder(View itemView) {
            super(itemView);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }


    /**
     * Holds the payment picker. The method rows live inside payWayLayout and are detached and
     * re-added in config order on each bind.
     */
    public class PayChooseHolder extends RecyclerView.ViewHolder {
        public LinearLayout payWayLayout;
        public RelativeLayout aliLayout;
        public RelativeLayout wxLayout;
        public RelativeLayout balanceLayout;
        public RelativeLayout balanceNoLayout;
        public TextView blueArrow;
        public TextView balanceNoDetail;
        public TextView balanceDetail;
        /**
         * Icons by picker index: 0 for Alipay, 1 for WeChat, 2 for balance. The index matches
         * selectedPayType.
         */
        public ImageView choiceIcons[];

        public PayChooseHolder(View itemView) {
            super(itemView);
            choiceIcons = new ImageView[3];
            payWayLayout = (LinearLayout) itemView.findViewById(R.id.ll_pay_way);
            aliLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pay);
            wxLayout = (RelativeLayout) itemView.findViewById(R.id.rl_wx);
            balanceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_balance);
            balanceNoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_balance_no);
            blueArrow = (TextView) itemView.findViewById(R.id.tv_blue_arrow);
            balanceNoDetail = (TextView) itemView.findViewById(R.id.tv_balance_no_detail);
            balanceDetail = (TextView) itemView.findViewById(R.id.tv_balance_detail);
            choiceIcons[0] = (ImageView) itemView.findViewById(R.id.iv_pay_choose);
            choiceIcons[1] = (ImageView) itemView.findViewById(R.id.iv_wx_choose);
            choiceIcons[2] = (ImageView) itemView.findViewById(R.id.iv_balance_choose);
        }
    }

    /**
     * Holds a goods row without an image. It uses the same view ids as the image variant, minus
     * the cover.
     */
    public class PayGoodsHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView numberText;
        public TextView subtitleText;
        public TextView timeText;

        public PayGoodsHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_balance);
            numberText = (TextView) itemView.findViewById(R.id.tv_good_number);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds a goods row with a cover image loaded through ImageLoader.
     */
    public class PayGoodsImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverImage;
        public TextView titleText;
        public TextView priceText;
        public TextView numberText;
        public TextView subtitleText;
        public TextView timeText;

        public PayGoodsImageHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_balance);
            numberText = (TextView) itemView.findViewById(R.id.tv_good_number);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds the row with the delivery line, the total and the optional message box.
     */
    public class PayBalanceHolder extends RecyclerView.ViewHolder {
        public LinearLayout distributionLayout; // 配送信息
        public LinearLayout messageLayout; // 留言
        public TextView distributionText;
        public TextView balanceText;
        public EditText messageEdit;

        public PayBalanceHolder(View itemView) {
            super(itemView);
            distributionLayout = (LinearLayout) itemView.findViewById(R.id.ll_distribution);
            LinearLayout balanceLayout = (LinearLayout) itemView.findViewById(R.id.ll_balance);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.ll_msg);
            distributionText = (TextView) itemView.findViewById(R.id.tv_distribution);
            balanceText = (TextView) itemView.findViewById(R.id.tv_balance);
            messageEdit = (EditText) itemView.findViewById(R.id.et_msg);
        }
    }

    /**
     * Holds the single pay button at the bottom of the list.
     */
    public class PaySureHolder extends RecyclerView.ViewHolder {
        public Button payButton;

        public PaySureHolder(View itemView) {
            super(itemView);
            payButton = (Button) itemView.findViewById(R.id.btn_pay);
        }
    }
}
