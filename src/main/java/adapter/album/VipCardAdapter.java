/*
 * Binds a single VIP purchase row: month, quarter and year card prices, a count stepper, a buy
 * button and a line showing the resulting validity range. The chosen card is recorded only by
 * which price text is drawn in the highlight colour #fffe2641. Row clicks set that colour, and the
 * stepper listener and getCardType read it back to pick the day count and card type. Days count
 * from today for a first purchase, or from the current validity end when is_meet_vip is 1.
 * BuyClickListener handles the buy button and reaches the dialog, context, pay request and card
 * type through the static helpers.
 */
package adapter.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.wallet.BuyVipCardEntity;
import com.telrerio.forum.entity.wallet.PrivilegesPayPriceEntity;
import com.telrerio.forum.wedgit.AccountSub;

import app.home.ConfirmDialog;
import app.forum.core.api.ApiRepository;
import app.forum.core.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VipCardAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds at most one entry; setPriceData replaces it and binding reads index 0.
     */
    public List<PrivilegesPayPriceEntity.PriceData> priceData;
    /**
     * Day count for the current selection, rewritten by each card-row click and stepper change and
     * read when an end date is computed.
     */
    public int selectedDays;
    /**
     * Set by BuyClickListener when it raises the join prompt, and read by the dialog's button
     * listeners.
     */
    public ConfirmDialog dialog;

    public Boolean pendingFlag=false;

    public Boolean selectedFlag=false;

    public Boolean vipFlag=false;

    /**
     * Written by the stepper listener, using the same codes that getCardType returns.
     */
    public int selectedCardType;

    public VipCardAdapter(Context context) {

        this.context = context;
        priceData = new ArrayList<>();
        // The pay request is created once here and shared through getPayRequest with each
        // BuyClickListener.
        payRequest = new ApiRepository<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_vip_privileges, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // getItemCount is fixed at 1, so position is 0. While priceData is still empty this
            // get throws, the catch below prints the trace, and the row stays unbound.
            final PrivilegesPayPriceEntity.PriceData itemData = priceData.get(position);
            final CardViewHolder cardHolder = (CardViewHolder) holder;
            cardHolder.tvYearCardPrice.setText("￥"+itemData.getVip_year_price());//年
            cardHolder.tvQuarterCardPrice.setText("￥"+itemData.getVip_quarter_price());//季
            cardHolder.tvMonthCardPrice.setText("￥"+itemData.getVip_month_price());//月
            // The month card's monthly average is its own price, so no per-month field is read for
            // it.
            cardHolder.tvMonthCardMonthlyAverage.setText("月均"+itemData.getVip_month_price()+"元");//月
            cardHolder.tvQuarterCardMonthlyAverage.setText("月均" + itemData.getVip_quarter_price_per_month() +"元");//季
            cardHolder.tvYearCardMonthlyAverage.setText("月均"+itemData.getVip_year_price_per_month()+"元");//年
            final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd"); //设置需要的日期格式
            // Formatting today and parsing it back gives midnight at the start of today, so every
            // later day sum starts from a day boundary.
            final String today = dateFormat.format(System.currentTimeMillis());
            final Date todayDate=dateFormat.parse(today);
            // Only a renewing VIP has a validity end; someone who never had a card has none to parse.
            final Date validityDate = itemData.getIs_meet_vip() == 1 ? dateFormat.parse(DateUtil.formatDate(itemData.getVip_validity_time())) : todayDate;
            // Default end for a first purchase: today plus 365 days, the length of one year card.
            Date oneYearBeforeDate =  addDays(todayDate,365L);
            // Default end for a renewal: one year card added to the current validity end.
            Date oneYearValidityDate=addDays(validityDate,365L);
            final String validityTime = dateFormat.format(oneYearBeforeDate);
            final String endValidityTime = dateFormat.format(oneYearValidityDate);
            Date endDate;
            String validityString;
            // The initial range assumes one year card, matching getCardType, which falls back to 3
            // when neither the quarter nor the month price is highlighted.
            if (itemData.getIs_meet_vip() == 1) {
                endDate= addDays(validityDate,getSelectedDays());
                validityString=dateFormat.format(endDate);
                cardHolder.tvValidityDate.setText(today+"至"+endValidityTime);
            } else {
                cardHolder.tvValidityDate.setText(today+"至"+validityTime);
            }

            // Choosing the month card highlights its price and clears the other two, which is the
            // state getCardType reads later. Each card counts 30 days, so a count of 2 gives 60.
            cardHolder.rlMonthCard.setOnClickListener(new View.OnClickListener() {//月卡
                @Override
                public void onClick(View v) {
                    cardHolder.ivMonthCardAfford.setImageResource(R.mipmap.select_vip_card);
                    cardHolder.tvMonthCardPrice.setTextColor(Color.parseColor("#fffe2641"));
                    cardHolder.ivYearCardAfford.setImageResource(R.mipmap.price_unselect);
                    cardHolder.tvYearCardPrice.setTextColor(Color.parseColor("#222222"));
                    cardHolder.ivQuarterCardAfford.setImageResource(R.mipmap.price_unselect);
                    cardHolder.tvQuarterCardPrice.setTextColor(Color.parseColor("#222222"));
                    setSelectedDays(cardHolder.accountSub.getNumber()*30);
                     vipFlag=true;
                   selectedFlag=false;
                    setPendingFlag(VipCardAdapter.this, false);
                    Date selectedDate= addDays(todayDate,getSelectedDays());
                     String kaitong = dateFormat.format(selectedDate);
                    // For a renewal the days extend the current validity end and the button label
                    // changes; otherwise the days count from today and the other label is set.
                    if(itemData.getIs_meet_vip() == 1){
                        selectedDate= addDays(validityDate,getSelectedDays());
                        String xufei = dateFormat.format(selectedDate);
                        cardHolder.tvValidityDate.setText(today+"至"+xufei);
                        cardHolder.btnOpenImmediately.setText("续费购买");
                    }else{
                        cardHolder.tvValidityDate.setText(today+"至"+kaitong);
                        cardHolder.btnOpenImmediately.setText("立即购买");
                    }

                }
            });
            // Quarter card: same highlighting, at 90 days per card, so 2 cards give 180 days.
            // Unlike the month row, the button label is not touched.
            cardHolder.rlQuarterCard.setOnClickListener(new View.OnClickListener() {//季卡
                @Override
                public void onClick(View v) {
                    cardHolder.ivQuarterCardAfford.setImageResource(R.mipmap.select_vip_card);
                    cardHolder.tvQuarterCardPrice.setTextColor(Color.parseColor("#fffe2641"));
                    cardHolder.ivYearCardAfford.setImageResource(R.mipmap.price_unselect);
                    cardHolder.tvYearCardPrice.setTextColor(Color.parseColor("#222222"));
                    cardHolder.ivMonthCardAfford.setImageResource(R.mipmap.price_unselect);
                    cardHolder.tvMonthCardPrice.setTextColor(Color.parseColor("#222222"));
                    setSelectedDays(cardHolder.accountSub.getNumber()*30*3);

                 Date selectedDate= addDays(todayDate,getSelectedDays());
                    String jikaMess = dateFormat.format(selectedDate);
                if(itemData.getIs_meet_vip() == 1){
                    selectedDate= addDays(validityDate,getSelectedDays());
                   String xufei = dateFormat.format(selectedDate);
                     cardHolder.tvValidityDate.setText(today+"至"+xufei);
                }else{
                    cardHolder.tvValidityDate.setText(today+"至"+jikaMess);
                   }
                }
            });
            // Year card: 365 days per card, so a count of 3 adds 1095 days.
            cardHolder.rlYearCard.setOnClickListener(new View.OnClickListener() {//年卡
                @Override
                public void onClick(View v) {
                    cardHolder.ivYearCardAfford.setImageResource(R.mipmap.select_vip_card);
                    cardHolder.tvYearCardPrice.setTextColor(Color.parseColor("#fffe2641"));
                    cardHolder.ivQuarterCardAfford.setImageResource(R.mipmap.price_unselect);
                    cardHolder.tvQuarterCardPrice.setTextColor(Color.parseColor("#222222"));
                    cardHolder.ivMonthCardAfford.setImageResource(R.mipmap.price_unselect);
                    cardHolder.tvMonthCardPrice.setTextColor(Color.parseColor("#222222"));
                    setSelectedDays(cardHolder.accountSub.getNumber()*365);
                    Date selectedDate= addDays(todayDate,getSelectedDays());
                    String nianMess = dateFormat.format(selectedDate);

                    if(itemData.getIs_meet_vip() == 1){
                        selectedDate= addDays(validityDate,getSelectedDays());
                        String xufei = dateFormat.format(selectedDate);
                        cardHolder.tvValidityDate.setText(today+"至"+xufei);
                    }else{
                        cardHolder.tvValidityDate.setText(today+"至"+nianMess);
                    }
                }
            });


            // The listener gets today's string so it can redraw the range without working out the
            // date again.
            cardHolder.btnOpenImmediately.setOnClickListener(new BuyClickListener(this,itemData, cardHolder, holder,today));
            cardHolder.accountSub.setOnNumberChangeListener(new AccountSub.OnNumberChangeListener() {
                @Override
                public void onNumberChange(int number, int maxAmount) throws ParseException {
                    // The stepper's minimum is 0, so a count of zero can arrive here. The button
                    // is made unclickable and dimmed, and the validity line keeps its last text.
                    if (cardHolder.accountSub.getNumber() < 1) {
                        cardHolder.btnOpenImmediately.setClickable(false);
                        cardHolder.btnOpenImmediately.setBackgroundResource(R.color.color_60_ff9393);
                        return;
                    } else {
                        //CARD_TYPE为1 月卡，2季卡，3年卡

                        cardHolder.btnOpenImmediately.setClickable(true);
                        cardHolder.btnOpenImmediately.setBackgroundResource(R.color.color_ff9393);

                        // The highlighted price decides the card. With neither the quarter nor the
                        // month price highlighted, the year branch runs, the same fallback
                        // getCardType uses.
                        if (cardHolder.tvQuarterCardPrice.getCurrentTextColor() == Color.parseColor("#fffe2641")) {//季
                            setSelectedDays(number * 30 * 3);
                            cardHolder.tvQuarterCardPrice.setSelected(true);
                            cardHolder.tvMonthCardPrice.setSelected(false);
                            cardHolder.tvYearCardPrice.setSelected(false);
                            setCardType(2);
                        }else if (cardHolder.tvMonthCardPrice.getCurrentTextColor() == Color.parseColor("#fffe2641")) {//月
                            setSelectedDays(number * 30);
                            cardHolder.tvMonthCardPrice.setSelected(true);
                            cardHolder.tvQuarterCardPrice.setSelected(false);
                            cardHolder.tvYearCardPrice.setSelected(false);
                            setCardType(1);
                        }else{
                            cardHolder.tvYearCardPrice.setSelected(true);
                            cardHolder.tvMonthCardPrice.setSelected(false);
                            cardHolder.tvQuarterCardPrice.setSelected(false);
                            setSelectedDays(number * 365);
                            setCardType(3);
                        }
                        // Example: a renewal with validity end E and 2 month cards shows today
                        // through E plus 60 days; a first purchase shows today through today plus
                        // 60 days.
                        Date selectedDate=null;
                        String selectedString=null;

                        if(itemData.getIs_meet_vip() == 1){
                            selectedDate= addDays(validityDate,getSelectedDays());
                            selectedString=dateFormat.format(selectedDate);
                            cardHolder.tvValidityDate.setText(today+"至"+selectedString);
                        }else{
                            selectedDate= addDays(todayDate,getSelectedDays());
                            selectedString=dateFormat.format(selectedDate);
                            cardHolder.tvValidityDate.setText(today+"至"+selectedString);
                        }

                    }
                }
            });

        } catch (Exception e) {
           // Any exception during binding, including a date parse failure, is printed, and the
           // rest of the row is left as it was.
           e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        // Always one row, whatever priceData holds.
        return 1;
    }

    public void setPriceData(PrivilegesPayPriceEntity.PriceData priceData) {

        // A null entry is ignored and the previous entry stays shown.
        if (priceData != null) {
            this.priceData.clear();
            // Replacing the contents with a single element keeps priceData at no more than one
            // entry.
            this.priceData.addAll(Collections.singleton(priceData));
            notifyDataSetChanged();
        }
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlYearCard, rlQuarterCard, rlMonthCard;
        public TextView tvValidityDate, tvYearCardMonthlyAverage, tvQuarterCardMonthlyAverage, tvMonthCardMonthlyAverage, tvYearCardPrice, tvQuarterCardPrice, tvMonthCardPrice;
        public Button btnOpenImmediately;
       public AccountSub accountSub;
        public ImageView ivYearCardAfford, ivQuarterCardAfford, ivMonthCardAfford;

        public CardViewHolder(View view) {

            super(view);

            rlYearCard = (RelativeLayout) view.findViewById(R.id.rl_year_card);
            rlQuarterCard = (RelativeLayout) view.findViewById(R.id.rl_quarter_card);
            rlMonthCard = (RelativeLayout) view.findViewById(R.id.rl_month_card);
            ImageView ivCardYear = (ImageView) view.findViewById(R.id.iv_card_year);
            ImageView ivCardQuarter = (ImageView) view.findViewById(R.id.iv_card_quarter);
            ImageView ivCardMonth = (ImageView) view.findViewById(R.id.iv_card_month);
            ImageView ivReduce = (ImageView) view.findViewById(R.id.iv_reduce);
            ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_add);

            TextView tvYearCard = (TextView) view.findViewById(R.id.tv_year_card_name);
            TextView tvQuarterCard = (TextView) view.findViewById(R.id.tv_quarter_card_name);
            TextView tvMonthCard = (TextView) view.findViewById(R.id.tv_month_card_name);
            TextView tvCardAccount = (TextView) view.findViewById(R.id.tv_card_account);
            TextView tvValidity = (TextView) view.findViewById(R.id.tv_validity);
            accountSub = (AccountSub) view.findViewById(R.id.as_buy);

            // The stepper allows 0 to 50 cards and starts at 1. The warn callbacks are empty, so
            // reaching a limit has no further effect here.
            accountSub.setButtonWidth(30).setMaxNumber(50).setMinNumber(0).setNumber(1).setInputWidth(0).setOnWarnListener(new AccountSub.OnWarnListener() {
                @Override
                public void onMinWarn(int value) {}

                @Override
                public void onMaxWarn(int value) {}

                @Override
                public void onInputWarn(int value) {}
            });
            tvValidityDate = (TextView) view.findViewById(R.id.tv_validity_date);
            tvYearCardMonthlyAverage = (TextView) view.findViewById(R.id.tv_yearCard_monthlyAverage_price);
            tvQuarterCardMonthlyAverage = (TextView) view.findViewById(R.id.tv_quarterCard_monthlyAverage_price);
            tvMonthCardMonthlyAverage = (TextView) view.findViewById(R.id.tv_monthCard_monthlyAverage_price);
            tvYearCardPrice = (TextView) view.findViewById(R.id.tv_yearCard_price);
            tvQuarterCardPrice = (TextView) view.findViewById(R.id.tv_quarterCard_price);
            tvMonthCardPrice = (TextView) view.findViewById(R.id.tv_monthCard_price);

            ivYearCardAfford = (ImageView) view.findViewById(R.id.iv_yearCard_afford);
            ivQuarterCardAfford = (ImageView) view.findViewById(R.id.iv_quarterCard_afford);
            ivMonthCardAfford = (ImageView) view.findViewById(R.id.iv_monthCard_afford);
            btnOpenImmediately = (Button) view.findViewById(R.id.btn_open_immediately);
        }

    }


    public ApiRepository<BuyVipCardEntity> payRequest;
    public int payDays;

    /**
     * Maps the highlighted price text to a card type: quarter gives 2, month gives 1, and anything
     * else, including no highlight, gives 3.
     */
    public final int getCardType(RecyclerView.ViewHolder holder) {

        CardViewHolder cardHolder = (CardViewHolder) holder;
        if (cardHolder.tvQuarterCardPrice.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
            return 2;
        } else if (cardHolder.tvMonthCardPrice.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
            return 1;
        } else {
            return 3;
        }
    }
    /**
     * Adds whole 24-hour spans in milliseconds, with the product computed as a long. For example,
     * 365 days is 31,536,000,000 ms, which is beyond int range.
     */
    public static Date addDays(Date date, long days) {
        long time = date.getTime() + days * 24L * 60L * 60L * 1000L;
        return new Date(time);
    }


    /**
     * The static helpers below give the listener classes in this package access to this adapter's
     * card type, dialog, context and pay request.
     */
    public static int cardTypeOf(VipCardAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getCardType(holder);
    }

    public static ConfirmDialog setDialog(VipCardAdapter adapter, ConfirmDialog confirmDialog) {
        return adapter.dialog = confirmDialog;
    }

    public static Boolean setPendingFlag(VipCardAdapter adapter, Boolean flag) {
        return adapter.pendingFlag = flag;
    }

    public static Boolean setSelectedFlag(VipCardAdapter adapter, Boolean flag) {
        return adapter.selectedFlag = flag;
    }
    public static Boolean setVipFlag(VipCardAdapter adapter, Boolean flag) {
        return adapter.vipFlag = flag;
    }

    public static int setPayDays(VipCardAdapter adapter, int days) {
        return adapter.payDays = days;
    }

    public static int getPayDays(VipCardAdapter adapter) {
        return adapter.payDays;
    }

    public static ApiRepository getPayRequest(VipCardAdapter adapter) {
        return adapter.payRequest;
    }

    public static Context getContext(VipCardAdapter adapter) {
        return adapter.context;
    }

    public static ConfirmDialog getDialog(VipCardAdapter adapter) {
        return adapter.dialog;
    }

    /**
     * Private accessors used by the click and stepper listeners created in onBindViewHolder.
     */
    private int getSelectedDays() {
        return selectedDays;
    }

    private int setSelectedDays(int days) {
        return this.selectedDays = days;
    }
    private int setCardType(int type) {
        return this.selectedCardType = type;
    }

}
