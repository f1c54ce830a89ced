package forum.common.base.chat.helper;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import lib.account.UserSession;

/**
 * The app's chat: whether this app has it, and the red packet messages it sends.
 */
public class MessagePreviewHelper {

    /** Whether the app has chat (a build setting). */
    public static boolean isEnabled(Context context) {
        // Read from resources, so the value is fixed for each build.
        return context.getResources().getBoolean(com.telrerio.forum.R.bool.chat_enabled);
    }

    /**
     * Sends a red packet into a chat (a user or a group, receiveId): a text message with the
     * packet's greeting that carries the packet's data as attributes, and the sender's name and
     * avatar as the receiver shows them.
     */
    public static void sendRedPacketMessage(String text, EMMessage.ChatType chatType, String receiveId,
                                            String toUserName, String toHeadImageName, int packetType,
                                            int packetStatus, boolean opened, int payId, String packetMsg) {
        // The body carries the "[红包]" label before the greeting, so a plain text view still shows
        // it as a red packet.
        EMMessage message = EMMessage.createTxtSendMessage("[红包]" + text, receiveId);
        message.setChatType(chatType);
        // The attribute keys travel with the message, and receivers read them by these exact
        // names.
        message.setAttribute("red_packet", true);
        message.setAttribute("red_packet_id", payId);
        message.setAttribute("red_packet_msg", packetMsg);
        message.setAttribute("red_packet_type", packetType);
        message.setAttribute("red_packet_status", packetStatus);
        message.setAttribute("red_packet_opened", opened);
        message.setAttribute("to_nickname", toUserName);
        message.setAttribute("to_headimagename", toHeadImageName);
        // The sender's name and avatar are taken from the session at send time.
        message.setAttribute("nickname", UserSession.getInstance().getUserName());
        message.setAttribute("headimagename", UserSession.getInstance().getAvatar());
        // The caller gets no send result from this method.
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
