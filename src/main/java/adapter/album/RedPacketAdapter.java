/*
 * Shows red packet entries in a RecyclerView, followed by one footer row whose state is an int
 * passed, together with a Handler, to the footer holder. The list is filled by setRedPackets or
 * appendRedPackets. Single rows are refreshed in place after a status change or an opened packet.
 * Packet rows take positions 0 to size-1, so a packet's list index is also its adapter position,
 * and the footer is always the last row.
 */
package adapter.album;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.OpenRedPacketEntity;
import com.telrerio.forum.entity.my.RedPacketListEntity;

import app.base.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter {

    /**
     * 红包列表数据
     */
    public List<RedPacketListEntity.RedPacketEntity> redPackets = new ArrayList<>();

    public Context context;

    public static int TYPE_ITEM = 1;

    public static int TYPE_FOOTER = 2;

    /**
     * Initial footer state handed to BaseViewHolder.bind until setFooterValue changes it.
     */
    public int footerValue = 1104;

    public Handler handler;

    public RedPacketAdapter(Context context , Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    /**
     * 获取脚布局当前的状态
     */
    public int getFooterValue() {
        return footerValue;
    }

    /**
     * 设置红包数据
     */
    public void setRedPackets(List<RedPacketListEntity.RedPacketEntity> redPackets) {

        // The entries are copied into this adapter's own list, so adding to or removing from the
        // caller's list later does not reach the adapter.
        this.redPackets.clear();
        this.redPackets.addAll(redPackets);
        notifyDataSetChanged();
    }

    /**
     * 设置脚布局状态
     */
    public void setFooterValue(int value) {
        footerValue = value;
        //局部更新当前脚布局
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 获取总item数
     */
    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty list still gives one row, at position 0, typed
        // as the footer.
        return redPackets.size() + 1;
    }

    /**
     * 判断最后一个item是否显示一个脚布局  是则显示为脚布局
     */
    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 数据绑定
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The view type decides the cast, matching the holder class that onCreateViewHolder built
        // for that type.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((RedPacketViewHolder) holder).bindRedPacket(context, redPackets.get(position));
        } else {
            ((BaseViewHolder)holder).bind(footerValue, handler);
        }
    }

    /**
     * 创建 兼容item脚布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            return new RedPacketViewHolder(view, context);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new BaseViewHolder(view);
        }
    }

    public void appendRedPackets(List<RedPacketListEntity.RedPacketEntity> newRedPackets) {

        // Example: with 10 packets, the new entries are inserted at positions 10 onward, and the
        // footer moves from 10 to 10 plus the appended count.
        int startPosition = redPackets.size();
        redPackets.addAll(newRedPackets);
        notifyItemRangeInserted(startPosition, newRedPackets.size());
    }


    public void updateStatus(int user_envelope_id, int status) {

        // Linear search by user_envelope_id. Only the first match is changed and refreshed, and an
        // unknown id changes nothing.
        for (int i = 0; i < redPackets.size(); i++) {
            RedPacketListEntity.RedPacketEntity packet = redPackets.get(i);
            if (packet.getUser_envelope_id() == user_envelope_id) {
                packet.setStatus(status);
                //修改局部
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateOpenedPacket(OpenRedPacketEntity.RedPacketContentEntity packetData) {
        for (int i = 0; i < redPackets.size(); i++) {
            RedPacketListEntity.RedPacketEntity redPacket = redPackets.get(i);
            if (redPacket.getUser_envelope_id() == packetData.getUser_envelope_id()) {
                redPacket.setStatus(packetData.getStatus());
                redPacket.setOpen_time(packetData.getOpen_time());
                // Reward and contact fields are copied only when the response carries an item;
                // otherwise only status and open time change.
                if(packetData.getItem()!=null){
                    redPacket.setReward(packetData.getItem().getUnion_name());
                    redPacket.setReal_linkman(packetData.getItem().getReal_linkman());
                    redPacket.setReal_tel(packetData.getItem().getReal_tel());
                    redPacket.setReal_address(packetData.getItem().getReal_address());
                    // The boolean flag is stored on the list entity as 1 or 0.
                    if(packetData.getItem().isHas_real_code()){
                        redPacket.setReal_code(1);
                    }else {
                        redPacket.setReal_code(0);
                    }

                    redPacket.setActive_time(packetData.getItem().getActive_time());
                }

                //修改局部
                notifyItemChanged(i);
                break;
            }
        }

    }




}
