package app.chat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.telrerio.forum.R;

import java.util.List;

import app.base.holder.BaseViewHolder;

/**
 * The messages of a chat, oldest first: a row per message with its text (a voice message shows
 * its length), on the right for messages sent, on the left for messages received.
 */
public class MessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Activity activity;
    private final List<EMMessage> messages;

    public MessageAdapter(Activity activity, List<EMMessage> messages) {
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
        TextView content = holder.findView(R.id.tv_content);
        if (message.getBody() instanceof EMTextMessageBody) {
            content.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getBody() instanceof EMVoiceMessageBody) {
            content.setText("[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
        } else {
            content.setText("");
        }
        content.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
    }
}
