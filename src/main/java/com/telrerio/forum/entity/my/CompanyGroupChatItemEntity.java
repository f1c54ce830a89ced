package com.telrerio.forum.entity.my;

import com.telrerio.forum.entity.chat.ChatGroupConnectedHomePageEntity;

import java.util.List;

/**
 * Data of the group-chat module of a profile page: the groups it lists.
 */
public class CompanyGroupChatItemEntity {
    /**
     * The element type sits three levels deep in ChatGroupConnectedHomePageEntity, so renaming any
     * of those levels breaks this field.
     */
    private List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> list;

    public List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> getList() {
        return list;
    }

    public void setList(List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> list) {
        this.list = list;
    }
}
