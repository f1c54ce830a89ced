/*
 * Shows a list of active-user entries as avatar-and-name cells and opens a user's home screen when
 * a cell is tapped. Callers replace the whole list through setActiveUsers, which copies the
 * entries into the adapter's own list and redraws every row. Binding then reads from that list by
 * position.
 */
package app.forum.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.entity.forum.ForumResultEntity;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块活跃用户列表 Adapter
 */
public class ActiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and filled only through setActiveUsers, so later changes to a caller's
     * list do not reach the rows until setActiveUsers is called again.
     */
    private final List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a user cell like a moderator's: avatar over name.
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_moderator, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates UserHolder rows.
        UserHolder userHolder = (UserHolder) holder;
        final ForumResultEntity.ForumThreadEntity.ActiveuserEntity user = activeUsers.get(position);
        userHolder.nameView.setText(user.getUsername());
        // Appending an empty string turns the icon value into a String for the loader, whatever
        // type getIcon returns.
        ImageLoader.load(holder.itemView.getContext(), userHolder.avatarView, user.getIcon() + "");
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PersonHomeActivity.class);
                // The uid is turned into a String the same way and stored under the key uid.
                intent.putExtra("uid", user.getUid() + "");
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activeUsers.size();
    }


    /**
     * Shows the given users in place of the ones shown.
     */
    public void setActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        // Clearing before addAll makes this a full replace rather than an append; passing null
        // would make addAll throw after the old rows are already cleared.
        this.activeUsers.clear();
        this.activeUsers.addAll(activeUsers);
        notifyDataSetChanged();
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;

        public UserHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_moderator_icon);
            nameView = (TextView) itemView.findViewById(R.id.moderator_name);
        }
    }
}
