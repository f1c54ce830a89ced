/*
 * Lists the user's groups as share targets, in either single-pick or multi-select mode, and
 * reports choices through the caller's Handler. In single mode a tap sends message 100 carrying a
 * ChatRecentlyEntity built from the group. In multi mode a tap toggles the row in both
 * selectedPositions and the caller's selectedChats list, then sends empty message 1. Groups whose
 * eid is in existingIds show an "added" icon and their rows are disabled. The list starts empty
 * until setGroups fills it.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ChatRecentlyEntity;
import com.telrerio.forum.entity.chat.MyGroupEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groups;
    /**
     * Adapter positions selected in this list; they drive the choose icon and are kept in step
     * with selectedChats by matching eid.
     */
    private List<Integer> selectedPositions;
    private boolean multiSelect;
    /**
     * Owned by the caller and changed in place here; the selection cap counts its whole size.
     */
    private List<ChatRecentlyEntity> selectedChats;
    /**
     * Ids already chosen before this screen; they count against the cap and are shown as added.
     */
    private List<String> existingIds;
    /**
     * Further slots taken from the cap of 9.
     */
    private int reservedCount;

    public GroupShareAdapter(Context context, boolean multiSelect, Handler handler, List<ChatRecentlyEntity> selectedChats, ArrayList<String> ids, int reservedCount) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        groups = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        this.multiSelect = multiSelect;
        this.selectedChats = selectedChats;
        this.existingIds = ids;
        this.reservedCount = reservedCount;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        final MyGroupEntity.MyGroupList.MyGroupData group = groups.get(position);
        groupHolder.nameView.setText(group.getName());
        ImageLoader.load(groupHolder.avatarView, Uri.parse(group.getCover()));

        if (multiSelect) {
            // The selected or unselected icon is set first; the added icon below overrides it for
            // existing ids.
            if (selectedPositions.contains(position)) {
                groupHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_selected);
            } else {
                groupHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
            }

            if (existingIds.contains(group.getEid())) {
                groupHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_added);
                // A disabled view does not deliver clicks to its listener, so existing groups
                // cannot be toggled. Re-enabling in the else branch matters because holders are
                // recycled.
                groupHolder.rootView.setEnabled(false);
            } else {
                groupHolder.rootView.setEnabled(true);
            }

            groupHolder.chooseView.setVisibility(View.VISIBLE);
        } else {
            // In single mode the choose icon is hidden and any tap picks the group at once.
            groupHolder.chooseView.setVisibility(View.GONE);
        }

        // The listener captures the position and group from this bind.
        groupHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiSelect) {
                    if (selectedPositions.contains(position)) {
                        // The cast to Integer selects remove(Object), so the value is removed
                        // rather than the element at that index.
                        selectedPositions.remove((Integer) position);
                        // Removes only the first chat whose uid equals the group's eid; the entity
                        // built at 176 uses eid as uid, so that entry is the one matched.
                        for (int i = 0; i < selectedChats.size(); i++) {
                            if (selectedChats.get(i).getUid().equals(group.getEid())) {
                                selectedChats.remove(i);
                                break;
                            }
                        }
                    } else {
                        // Remaining slots are 9 minus existing ids minus reserved. For example, 3
                        // existing and 1 reserved leave 5, so a sixth pick shows the toast and
                        // returns with nothing changed.
                        if (selectedChats.size() >= 9 - existingIds.size() - reservedCount) {
                            Toast.makeText(context, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedPositions.add(position);
                        selectedChats.add(new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1));
                    }
                    // Rebinding this row refreshes its icon; the empty message 1 tells the handler
                    // the selection changed.
                    notifyItemChanged(position);
                    handler.sendEmptyMessage(1);
                } else {
                    // Single-pick result: what 100 with the chosen group as obj.
                    Message message = new Message();
                    message.what = 100;
                    ChatRecentlyEntity entity = new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1);
                    message.obj = entity;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_share_group, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * A null list is ignored and the current groups are kept; otherwise the contents are replaced
     * and the whole list is refreshed.
     */
    public void setGroups(List<MyGroupEntity.MyGroupList.MyGroupData> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views once per holder.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        View rootView;
        ImageView chooseView;

        private GroupViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = (TextView) rootView.findViewById(R.id.name);
            avatarView = (SimpleDraweeView) rootView.findViewById(R.id.smv_avater);
            chooseView = (ImageView) rootView.findViewById(R.id.iv_choose);
        }
    }
}
