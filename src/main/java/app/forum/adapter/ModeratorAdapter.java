/*
 * Lists a forum's moderators as rows with an avatar and a name; tapping a row opens
 * PersonHomeActivity for that moderator's uid. setModerators copies the given entries into the
 * adapter's own list and refreshes the view. onCreateViewHolder and onBindViewHolder then fill
 * each row from that list by position.
 */
package app.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.entity.forum.ForumResultEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ModeratorAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators;

    public ModeratorAdapter(Context context) {
        this.context = context;
        moderators = new ArrayList<>();
    }

    public void setModerators(final List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators) {
        // An empty list is ignored, so the moderators already shown stay on screen; a null list
        // throws here.
        if (!moderators.isEmpty()) {
            this.moderators.clear();
            this.moderators.addAll(moderators);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return moderators.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates ModeratorHolder, so every row it makes passes this
        // check.
        if (holder instanceof ModeratorHolder) {
            final ModeratorHolder moderatorHolder = (ModeratorHolder) holder;
            final ForumResultEntity.ForumThreadEntity.MasterEntity master = moderators.get(position);
            moderatorHolder.nameView.setText(master.getUsername());
            // Appending "" turns a null icon into the text "null" instead of handing null to the
            // loader.
            ImageLoader.load(context, moderatorHolder.avatarView, master.getIcon() + "");
            moderatorHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uid is sent as a String extra, also built by appending "", so a null uid
                    // arrives as "null".
                    String uid = master.getUid() + "";
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", uid);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_moderator, parent, false);
        return new ModeratorHolder(view);
    }

    public class ModeratorHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public LinearLayout container;

        public ModeratorHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_moderator_icon);
            nameView = (TextView) itemView.findViewById(R.id.moderator_name);
            container = (LinearLayout) itemView.findViewById(R.id.ll_moderator);
        }
    }
}
