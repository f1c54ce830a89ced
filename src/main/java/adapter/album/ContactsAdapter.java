/*
 * Lists contacts with an avatar and a nickname and passes the tapped contact to a registered
 * listener. setItems replaces the whole list, and clear empties it. Both redraw every row. The
 * adapter holds its own list, and each row's click handler captures the contact it was last bound
 * to.
 */
package adapter.album;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    public List<ContactsDetailEntity> items = new ArrayList<>();
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public ContactsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ContactsAdapter.ContactViewHolder holder, int position) {
        // The contact is read once per bind and captured by the click handler below, so a tap
        // reports the contact the row currently shows.
        final ContactsDetailEntity model = items.get(position);
        ImageLoader.load(holder.avatarView, Uri.parse(model.getAvatar()));
        holder.nameView.setText(model.getNickname());
        // The listener field is checked on each tap, so clicks made before setOnItemClickListener
        // is called are ignored.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public ContactsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_contacts_detail, parent, false);
        return new ContactViewHolder(view);
    }

    /**
     * Copies the elements of l into the adapter's own list, so the caller may change l afterwards
     * without changing the rows shown.
     */
    public void setItems(List<ContactsDetailEntity> l) {
        items.clear();
        items.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes all rows, so the view shows no contacts until setItems is
     * called again.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ContactsDetailEntity model);
    }

    /**
     * The view ids come from the item_search_contacts_detail layout, which is inflated in
     * onCreateViewHolder.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public SimpleDraweeView avatarView;
        public TextView nameView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            avatarView = itemView.findViewById(R.id.sdv_face);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
