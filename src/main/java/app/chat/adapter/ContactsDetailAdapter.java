/*
 * Shows a flat list of contacts that reuses the contact row layout with the follow icon and letter
 * caption hidden, and opens a chat with the tapped contact. updateItems and clearItems replace the
 * contents of the adapter's own list and rebind every row.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailAdapter extends RecyclerView.Adapter<ContactsDetailAdapter.DetailViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<ContactsDetailEntity> items;

    public ContactsDetailAdapter(Context context){

        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The click listener captures the bind-time position and reads items.get(position) only when
     * the row is tapped.
     */
    @Override
    public void onBindViewHolder(DetailViewHolder holder, final int position) {

        ImageLoader.load(context,holder.avatar,""+items.get(position).getAvatar());
        holder.nameView.setText(""+items.get(position).getNickname());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uidStr;
                // A user_id of 0 falls back to uid; for example, user_id 0 and uid 42 send "42" as
                // the "uid" extra.
                if (items.get(position).getUser_id()!=0){
                    uidStr = "" +items.get(position).getUser_id();
                }else {
                    uidStr = "" +items.get(position).getUid();
                }

                Intent intent = new Intent(context,ChatActivity.class);

                String uid = uidStr;
                String nickName = items.get(position).getNickname();
                String nickname = StringUtils.isEmpty(nickName) ? "" : nickName;
                String headImageName = items.get(position).getAvatar();
                String headimagename = StringUtils.isEmpty(headImageName) ? "" : headImageName;

                intent.putExtra("uid",uid);
                intent.putExtra("nickname",nickname);
                intent.putExtra("headimagename",headimagename);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = inflater.inflate(R.layout.item_chat_contacts_detail,parent,false);

        return new DetailViewHolder(root);
    }

    /**
     * The entries are copied into the adapter's own list, and the argument must be non-null
     * because addAll throws NullPointerException on null after the list has already been cleared.
     */
    public void updateItems(List<ContactsDetailEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }


    public class DetailViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView avatar;
        public SimpleDraweeView followIcon;
        public TextView nameView;
        public TextView letterView;
        public View itemView;

        public DetailViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_fans_name);
            followIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_follow);
            letterView = (TextView) itemView.findViewById(R.id.tv_letter);

            // These views are hidden once when the holder is created; binding never shows them
            // again.
            followIcon.setVisibility(View.GONE);
            letterView.setVisibility(View.GONE);

        }
    }


}
