/*
 * Fills each group-chat row from one GroupChatDataList, putting the cover image, name and
 * description into the row layout given to the constructor.
 */
package app.forum.common.ui.entrance;

import android.content.Context;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ChatGroupConnectedHomePageEntity;

import java.util.List;

import app.base.holder.BaseViewHolder;
import lib.forum.base.common.adapter.BaseAdapter2;

/** The group chats of a profile page: a row per group (cover, name, description). */
public class GroupChatListAdapter extends BaseAdapter2<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> {

    private final Context context;

    /**
     * The layout id and the group list go straight to BaseAdapter2; the context is kept only for
     * loading the cover.
     */
    public GroupChatListAdapter(Context context, int layoutResId, List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> groups) {
        super(layoutResId, groups);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList group) {
        helper.setImage(context, R.id.sdv_cover, group.getCover());
        helper.setText(R.id.tv_name, group.getName());
        helper.setText(R.id.tv_desc, group.getDesc());
    }
}
