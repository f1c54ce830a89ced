/*
 * Builds an alphabetic contacts list with a header row at position 0 that holds a search bar and a
 * nested list of fixed entries. updateData replaces both fixedEntities and contacts, then rebinds
 * everything. The header passes the fixed entries to its TopContactsAdapter, and every later
 * position maps to contacts[position - 1]. Entries flagged as letters show a letter caption, and
 * the SectionIndexer methods convert between an initial character and an adapter position. Tapping
 * a contact opens ChatActivity with uid, nickname and avatar extras.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.entity.chat.AllContactsEntity;
import com.telrerio.forum.entity.chat.ResultContactsEntity;
import com.telrerio.forum.wedgit.FullyLinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer{

    public Context context;
    public LayoutInflater inflater;
    /**
     * The adapter owns this list: updateData and clearContacts change it in place, and getContacts
     * returns the same instance.
     */
    public List<AllContactsEntity> contacts;
    /**
     * This same instance is handed to the header's inner adapter, which keeps the reference, so
     * updateData's clear and addAll change what the inner adapter holds.
     */
    public List<ResultContactsEntity.ContactsDataEntity.FixedEntity> fixedEntities;
    public OnSearchClickListener searchListener;

    public ContactsAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        contacts = new ArrayList<>();
        fixedEntities = new ArrayList<>();
    }

    public List<AllContactsEntity> getContacts(){
        return contacts;
    }

    @Override
    public int getItemCount() {

        // The extra item is the header, so with no contacts the list shows only the header.
        return contacts.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the header; every other position is a contact row.
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_NORMAL;

    }

    @Override
    public String[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans contacts in order and returns the adapter position (index + 1) of the first
        // contact whose upper-cased initial equals sectionIndex as a char code. For example,
        // sectionIndex 66 ('B') with contacts [A…, B…] skips i=1 and returns 2. The method returns
        // -1 when nothing matches or only the header exists.
        int listLength = getItemCount();
        if (listLength > 1) {
            for (int i = 1; i < getItemCount(); i++) {
                AllContactsEntity contactsEntity = contacts.get(i - 1);
                if (contactsEntity.getLetter().toUpperCase().charAt(0) == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // The header takes position 0, so position - 1 is the index into contacts; the returned
        // value is the char code of the letter's first character.
        int index = position - 1;
        AllContactsEntity contactsEntity = contacts.get(index);
        return contactsEntity.getLetter().charAt(0);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        switch (viewType) {
            case TYPE_HEAD:
                View top = inflater.inflate(R.layout.item_chat_contacts_top, viewGroup, false);
                return new TopViewHolder(top);
            case TYPE_NORMAL:
                View normal = inflater.inflate(R.layout.item_chat_contacts_detail, viewGroup, false);
                return new ContactViewHolder(normal);
            default:
                // Any unexpected view type still gets a contact row.
                return new ContactViewHolder(inflater.inflate(R.layout.item_chat_contacts_detail, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof TopViewHolder) {

            TopViewHolder topViewHolder = (TopViewHolder) viewHolder;

            // The inner adapter is given the list only when it has entries; otherwise it keeps the
            // list it already holds.
            if (fixedEntities != null && fixedEntities.size() > 0) {
                topViewHolder.getInnerAdapter().setEntries(fixedEntities);
            }

            //搜索的相关事件
            topViewHolder.searchBar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Until setSearchListener is called, taps on the search bar do nothing.
                    if (searchListener != null) {
                        searchListener.onSearchClick();
                    }
                }

            });

        } else {

            ContactViewHolder normalViewHolder = (ContactViewHolder) viewHolder;

            // Position maps to contacts[position - 1] because the header takes position 0.
            final AllContactsEntity contact = contacts.get(position - 1);

            // Rows whose entry is flagged as a letter show the letter caption above the contact.
            if (contact.isLetter()) {

                normalViewHolder.letterView.setVisibility(View.VISIBLE);
                normalViewHolder.letterView.setText(contact.getLetter());
            } else {
                normalViewHolder.letterView.setVisibility(View.GONE);
            }


            //如果是最后一个
            if (position < contacts.size()) {
                // contacts.get(position) is the next contact, because this row is at index
                // position - 1. The divider shows only when the next entry does not start a new
                // letter group. For example, with 3 contacts, position 3 is the last row and takes
                // the else branch, so it has no divider.
                if (!contacts.get(position).isLetter()) {

                    normalViewHolder.divider.setVisibility(View.VISIBLE);

                } else {

                    normalViewHolder.divider.setVisibility(View.GONE);
                }

            } else {
                normalViewHolder.divider.setVisibility(View.GONE);
            }


            // Concatenating with "" turns the avatar and nickname into Strings before they are
            // loaded and shown.
            ImageLoader.load(context, normalViewHolder.avatar, "" + contact.getContactsDetailEntity().getAvatar());
            normalViewHolder.nameView.setText("" + contact.getContactsDetailEntity().getNickname());
            String bakName = contact.getContactsDetailEntity().getShow_name();

            // The remark line shows only when show_name is not empty, and is prefixed with the
            // text_bak_name string resource.
            if (StringUtils.isEmpty(bakName)) {
                normalViewHolder.remarkView.setVisibility(View.GONE);
            } else {
                normalViewHolder.remarkView.setVisibility(View.VISIBLE);
                normalViewHolder.remarkView.setText(context.getResources().getString(R.string.text_bak_name) + bakName);//remark name
            }

            // The follow icon shows only when is_friend is exactly 1.
            if (contact.getContactsDetailEntity().getIs_friend() == 1) {
                normalViewHolder.followIcon.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.followIcon.setVisibility(View.GONE);
            }


            normalViewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    Intent intent = new Intent(context, ChatActivity.class);

                    // Nickname and avatar values that StringUtils.isEmpty reports as empty are
                    // sent as "".
                    String uid = "" +contact.getContactsDetailEntity().getUser_id();
                    String nickName = contact.getContactsDetailEntity().getNickname();
                    String nickname = StringUtils.isEmpty(nickName) ? "" : nickName;
                    String headImageName = contact.getContactsDetailEntity().getAvatar();
                    String headimagename = StringUtils.isEmpty(headImageName) ? "" : headImageName;

                    intent.putExtra("uid", uid);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("headimagename", headimagename);

                    context.startActivity(intent);
                }
            });

        }

    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView avatar;//头像
        public TextView nameView;//昵称
        public SimpleDraweeView followIcon;//关注icon
        public TextView remarkView;//备注名
        public TextView letterView;//标题字母
        public View divider;////分隔线
        public RelativeLayout rootView;

        public ContactViewHolder(View itemView) {

            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_fans_name);
            followIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_follow);
            remarkView = (TextView) itemView.findViewById(R.id.tv_bak_name);
            letterView = (TextView) itemView.findViewById(R.id.tv_letter);
            divider = itemView.findViewById(R.id.line);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rl_view);

        }
    }

    /**
     * Each header holder creates its own inner adapter, layout manager and divider decoration
     * once, when it is constructed.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout searchBar;
        public RecyclerView recyclerView;
        public TopContactsAdapter innerAdapter;

        public TopViewHolder(View itemView) {

            super(itemView);

            searchBar = (RelativeLayout) itemView.findViewById(R.id.rl_searchbar);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            innerAdapter = new TopContactsAdapter(ContactsAdapter.this.context);
            recyclerView.setLayoutManager(new FullyLinearLayoutManager(ContactsAdapter.this.context));
            recyclerView.addItemDecoration(new TopContactsAdapter.DividerDecoration(ContactsAdapter.this.context));
            recyclerView.setAdapter(innerAdapter);
        }

        public TopContactsAdapter getInnerAdapter() {
            return innerAdapter;
        }
    }

    /**
     * A null argument counts as no items. Both lists are cleared before being refilled, and
     * notifyDataSetChanged rebinds the header, which hands the refilled fixed list to the inner
     * adapter again.
     */
    public void updateData(List<ResultContactsEntity.ContactsDataEntity.FixedEntity> fixed, List<AllContactsEntity> all) {

        this.fixedEntities.clear();

        if (fixed != null) {
            this.fixedEntities.addAll(fixed);
        }

        this.contacts.clear();

        if (all != null) {
            this.contacts.addAll(all);
        }

        notifyDataSetChanged();

    }

    /**
     * Clears only the contacts; the fixed entries in the header stay.
     */
    public void clearContacts() {
        this.contacts.clear();
        notifyDataSetChanged();
    }

    public void setSearchListener(OnSearchClickListener listener) {
        this.searchListener = listener;
    }

    /**
     * Implemented by the owner to react to taps on the header's search bar.
     */
    public interface OnSearchClickListener {
        /**
         * 搜索
         */
        void onSearchClick();
    }

    private static final int TYPE_HEAD = 1205;
    private static final int TYPE_NORMAL = 1204;
}
