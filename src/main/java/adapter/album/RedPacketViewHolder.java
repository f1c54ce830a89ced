/*
 * Binds one red packet list item and sends its receive request. bindRedPacket shows each detail
 * row only when its text is non-empty. It wires the receive area to an open-packet dialog and the
 * confirm button to RedPacketOpenListener, then uses the packet status to pick which of the state
 * image, receive area and confirm button is visible. actionReceiveRedPacket sends the request with
 * a loading dialog shown around it. On a result code of 0 it posts a refresh event marking the
 * packet as status 5, the value the status switch shows as received.
 */
package adapter.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.RedPacketJsEntity;
import com.telrerio.forum.entity.my.RedPacketListEntity;
import com.telrerio.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;

import app.common.util.ActivityTracker;
import app.api.FollowRequest;
import app.base.holder.BaseViewHolder;
import app.forum.core.callback.JsonCallback;
import app.forum.core.event.RedPacketRefreshEvent;
import app.util.StringUtils;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RedPacketViewHolder extends BaseViewHolder {
    /**
     * Request helper owned by this holder and reused for every receive call.
     */
    public FollowRequest<BaseResultEntity> api=new FollowRequest<>();
    /**
     * Built once for each holder with the holder's context, and shown only while a receive request
     * is running.
     */
    public ProgressDialog loadingDialog;

    public RedPacketViewHolder(View itemView,Context context) {
        super(itemView);
        loadingDialog =new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    /**
     * Every view is looked up and every listener set again on each bind, so a recycled holder
     * carries over nothing from its previous packet except the old text of hidden rows.
     */
    public void bindRedPacket(final Context context, final RedPacketListEntity.RedPacketEntity entity){
        ImageView imv_state =(ImageView) findView(R.id.imv_state);
        LinearLayout ll_receive =(LinearLayout) findView(R.id.ll_receive);
        TextView tv_confirm_receive =(TextView) findView(R.id.tv_confirm_receive);

        LinearLayout ll_name =(LinearLayout) findView(R.id.ll_name);
        TextView tv_name =(TextView) findView(R.id.tv_name);

        LinearLayout ll_source =(LinearLayout) findView(R.id.ll_source);
        TextView tv_source =(TextView) findView(R.id.tv_source);

        LinearLayout ll_time =(LinearLayout) findView(R.id.ll_time);
        TextView tv_time =(TextView) findView(R.id.tv_time);

        LinearLayout ll_open_time =(LinearLayout) findView(R.id.ll_open_time);
        TextView tv_open_time =(TextView) findView(R.id.tv_open_time);

        LinearLayout ll_reward =(LinearLayout) findView(R.id.ll_reward);
        TextView tv_reward =(TextView) findView(R.id.tv_reward);

        LinearLayout ll_active_time =(LinearLayout) findView(R.id.ll_active_time);
        TextView tv_active_time =(TextView) findView(R.id.tv_active_time);

        LinearLayout ll_contacts =(LinearLayout) findView(R.id.ll_contacts);
        TextView tv_contacts =(TextView) findView(R.id.tv_contacts);

        LinearLayout ll_phone =(LinearLayout) findView(R.id.ll_phone);
        TextView tv_phone =(TextView) findView(R.id.tv_phone);

        LinearLayout ll_address =(LinearLayout) findView(R.id.ll_address);
        TextView tv_address =(TextView) findView(R.id.tv_address);
        setRowText(entity.getName(),ll_name,tv_name);
        setRowText(entity.getSource(),ll_source,tv_source);
        setRowText(entity.getGet_time(),ll_time,tv_time);
        setRowText(entity.getOpen_time(),ll_open_time,tv_open_time);
        setRowText(entity.getReward(),ll_reward,tv_reward);
        setRowText(entity.getActive_time(),ll_active_time,tv_active_time);
        setRowText(entity.getReal_linkman(),ll_contacts,tv_contacts);
        setRowText(entity.getReal_tel(),ll_phone,tv_phone);
        setRowText(entity.getReal_address(),ll_address,tv_address);


        //点击领取、
        ll_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenRedPacketDialog dialog=new OpenRedPacketDialog();
                int count=1;
                List<RedPacketJsEntity> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    RedPacketJsEntity jsEntity = new RedPacketJsEntity();
                    jsEntity.setUser_envelope_id(entity.getUser_envelope_id());
                    jsEntity.setPacketId(entity.getEnvelope_id());
                    jsEntity.setPacketName(entity.getName());
                    jsEntity.setSource(entity.getSource());
                    list.add(jsEntity);
                }
                dialog.show(list, ((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(), "list");
            }
        });
        //点击确认领取
        tv_confirm_receive.setOnClickListener(new RedPacketOpenListener(this, entity, context));



        // Each status sets all three views explicitly, so a recycled holder never keeps the
        // previous packet's state. Statuses 2, 3, 5 and 6 differ only in the image shown.
        switch (entity.getStatus()){
            case 1://领取红包
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.VISIBLE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 2://感谢您的参与
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_thank_join);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 3://红包金额已到账
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_red_packet_arrive_account);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 4://确认领取
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.VISIBLE);
                break;
            case 5://已领取
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_received_red_packet);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 6://已过期
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_red_packet_expire);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            // Any other status hides all three views.
            default:
                    imv_state.setVisibility(View.GONE);
                    ll_receive.setVisibility(View.GONE);
                    tv_confirm_receive.setVisibility(View.GONE);
                    break;
        }


    }

    /**
     * Hides the whole row when the content is empty as judged by StringUtils.isEmpty; in that case
     * the text view keeps its old text.
     */
    public final void setRowText(String content, LinearLayout ll, TextView textView) {
        if (!StringUtils.isEmpty(content)) {
            ll.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point that RedPacketConfirmListener uses to start a receive on a given holder.
     */
    public static void doReceive(RedPacketViewHolder holder, int envelope_id) {
        holder.actionReceiveRedPacket(envelope_id);
    }

    /**
     * 领取红包
     */
    public final void actionReceiveRedPacket(int envelope_id) {
        api.receiveRedPacket(envelope_id, "", new JsonCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity lzyResponse) {
                super.onSuccess(lzyResponse);
                // Only a non-null response with ret 0 counts as received; any other result posts
                // nothing.
                if (lzyResponse!=null&&lzyResponse.getRet()==0){
                    //刷新我的——红包种类
                    RedPacketRefreshEvent event=new RedPacketRefreshEvent();
                    event.setUserEnvelopeId(envelope_id);
                    // Status 5 is the value that bindRedPacket shows with the received image.
                    event.setStatus(5);
                    MyApplication.getBus().post(event);
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                // onBefore and onAfter pair the show and dismiss of this holder's loading dialog
                // around the request.
                RedPacketViewHolder.getLoadingDialog(RedPacketViewHolder.this).show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                RedPacketViewHolder.getLoadingDialog(RedPacketViewHolder.this).dismiss();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                // Errors only reach the base callback, so no event is posted and the item keeps
                // its status.
                super.onError(request, e, errorCode);
            }
        });
    }

    /**
     * Static accessor the anonymous callback uses to reach this holder's dialog.
     */
    public static ProgressDialog getLoadingDialog(RedPacketViewHolder holder) {
        return holder.loadingDialog;
    }
}
