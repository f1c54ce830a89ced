/*
 * Renders every chat message into one shared row layout, choosing on each bind which of three
 * content areas shows: plain text, a voice bubble or a nested push list. Because holders are
 * recycled, each bind first resets the row to text with the voice and push areas hidden, then
 * draws the chosen area. Voice rows read the shared playback state in AppEventBus together with
 * the activity's playMsgId. Voice downloads and resends report back through ItemChangeCallback,
 * which carries the row's position.
 */
package app.chat.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.entity.chat.service.ServicePushMixedEntity;
import com.telrerio.forum.entity.chat.service.ServicePushTemplateEntity;

import java.util.List;

import app.AppEventBus;
import app.base.holder.BaseViewHolder;

/**
 * The messages of a chat, oldest first, on the right for messages sent, on the left for messages
 * received: a text; a voice bubble (its length, a dot until it is heard) that plays on a tap
 * (VoicePlayClickListener) and shows the playing one; a service account's push (the message's
 * attribute {@link #ATTR_SERVICE_PUSH}, JSON: "type" "mixed" with its "items" as cards, or
 * "template" with a "title" and its "settings" key/value lines). A sent message that failed offers
 * a resend; a resend or a voice download refreshes its row when it succeeds (ItemChangeCallback).
 */
public class MessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A message carrying this attribute is drawn as a push whatever its body type, since
     * onBindViewHolder checks it before the voice body.
     */
    public static final String ATTR_SERVICE_PUSH = "service_push";

    private final ChatActivity activity;
    /**
     * The caller's own list, indexed by adapter position, so any change to it needs a notify call
     * before it shows.
     */
    private final List<EMMessage> messages;

    public MessageAdapter(ChatActivity activity, List<EMMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    /** The chat screen the list is on. */
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        EMMessage message = messages.get(position);
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        ((LinearLayout) holder.getRootView()).setGravity(sent ? Gravity.END : Gravity.START);
        TextView content = holder.findView(R.id.tv_content);
        // The resets below keep recycled rows correct: a holder last used for a voice or push row
        // would otherwise keep its hidden text view and its visible old area.
        content.setVisibility(View.VISIBLE);
        // Bodies that are not text get an empty string, so a recycled row never shows another
        // message's text.
        content.setText(message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
        holder.setGone(R.id.ll_voice);
        holder.setGone(R.id.rv_push);
        // With the default null, a missing attribute skips the push branch, and only then is the
        // body checked for voice.
        String push = message.getStringAttribute(ATTR_SERVICE_PUSH, null);
        if (push != null) {
            bindPush(holder, JSON.parseObject(push));
        } else if (message.getBody() instanceof EMVoiceMessageBody) {
            bindVoice(holder, message, position);
        }
        bindResend(holder, message);
    }

    private void bindVoice(BaseViewHolder holder, EMMessage message, int position) {
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        holder.setGone(R.id.tv_content);
        holder.setVisible(R.id.ll_voice, true);
        holder.setText(R.id.tv_voice_length, body.getLength() + "″");
        ImageView icon = holder.findView(R.id.iv_voice);
        ImageView unread = holder.findView(R.id.iv_unread_voice);
        // Only the row whose id equals the activity's playMsgId, and only while something plays,
        // gets the animated drawable started; all others show the still frame.
        if (AppEventBus.getInstance().isVoicePlaying && message.getMsgId().equals(activity.playMsgId)) {
            icon.setImageResource(sent ? R.drawable.voice_to_icon : R.drawable.voice_from_icon);
            ((AnimationDrawable) icon.getDrawable()).start();
        } else {
            icon.setImageResource(sent ? R.mipmap.icon_voice_chatto_playing_03 : R.mipmap.icon_voice_chatfrom_playing_03);
        }
        // The dot shows only on a received voice that was never heard; INVISIBLE rather than GONE
        // keeps the bubble's width steady.
        unread.setVisibility(!sent && !message.isListened() ? View.VISIBLE : View.INVISIBLE);
        holder.findView(R.id.ll_voice).setOnClickListener(new VoicePlayClickListener(message, icon, unread, this, activity, message.getFrom()));
        // A received voice that is not yet downloaded gets a callback holding the position it had
        // at this bind, so its row refreshes when the download ends.
        if (!sent && body.downloadStatus() != EMFileMessageBody.EMDownloadStatus.SUCCESSED) {
            // the row shows the voice once its download ends
            message.setMessageStatusCallback(new ItemChangeCallback(this, position));
        }
    }

    private void bindPush(BaseViewHolder holder, JSONObject push) {
        TextView title = holder.findView(R.id.tv_content);
        title.setText(push.getString("title"));
        // A push without a title hides the title line instead of showing an empty one.
        title.setVisibility(TextUtils.isEmpty(push.getString("title")) ? View.GONE : View.VISIBLE);
        RecyclerView list = holder.findView(R.id.rv_push);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The nested list is reused across binds, so old dividers are dropped first; otherwise
        // each bind of a mixed push would stack another divider.
        while (list.getItemDecorationCount() > 0) {
            list.removeItemDecorationAt(0);
        }
        // Any other type, or none at all, is read as a mixed push with an "items" array.
        if ("template".equals(push.getString("type"))) {
            ServicePushSettingAdapter settings = new ServicePushSettingAdapter(activity);
            settings.setSettings(JSON.parseArray(push.getString("settings"), ServicePushTemplateEntity.Setting.class));
            list.setAdapter(settings);
        } else {
            ServicePushAdapter items = new ServicePushAdapter(activity);
            items.setServices(JSON.parseArray(push.getString("items"), ServicePushMixedEntity.class));
            list.addItemDecoration(new ServicePushAdapter.DividerDecoration(activity));
            list.setAdapter(items);
        }
    }

    private void bindResend(final BaseViewHolder holder, final EMMessage message) {
        // Resend is offered only for a message this user sent whose status is FAIL; received
        // messages never show it.
        boolean failed = message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.FAIL;
        holder.findView(R.id.tv_resend).setVisibility(failed ? View.VISIBLE : View.GONE);
        // Other rows get a null listener, so a recycled row cannot resend the message it showed
        // before.
        holder.setOnClick(R.id.tv_resend, !failed ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it still points at this row
                // if messages were added above it.
                message.setMessageStatusCallback(new ItemChangeCallback(MessageAdapter.this, holder.getAdapterPosition()));
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        });
    }
}
