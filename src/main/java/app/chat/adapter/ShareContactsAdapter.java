/*
 * Backs the contact picker used when sharing into chat: adapter position 0 is a fixed top row
 * built from the first top contact, and positions 1 onward map to contacts index position - 1,
 * with letter headers marking alphabetical sections. In single-choice mode a tap sends the chosen
 * contact to the handler as message 100. In multi-choice mode taps toggle entries in
 * selectedPositions and chosenRecent together and send message 1. selectContact and
 * deselectContact let the host change the selection by uid, and setContacts fills the lists before
 * anything but the top row appears.
 */
package app.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ShareGroupActivity;
import com.telrerio.forum.activity.Chat.ShareContactsActivity;
import com.telrerio.forum.entity.chat.AllContactsEntity;
import com.telrerio.forum.entity.chat.ChatRecentlyEntity;
import com.telrerio.forum.entity.chat.ResultContactsEntity;
import com.telrerio.forum.entity.webview.ShareEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天-分享-联系人适配器
 */

public class ShareContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    public LayoutInflater inflater;
    public List<AllContactsEntity> contacts;
    public List<ResultContactsEntity.ContactsDataEntity.FixedEntity> topContacts;
    public Activity activity;
    public Handler handler;
    /**
     * Set at construction; it switches both whether the check icon shows and what a row tap does.
     */
    public boolean multiChoose;
    /**
     * Holds adapter positions, not contact indexes, so the top row is 0 and contact i is i + 1;
     * the tap handlers keep it in step with chosenRecent.
     */
    public List<Integer> selectedPositions;
    /**
     * Filled by setRecentUids and only used to build the uid list passed to ShareGroupActivity.
     */
    public List<String> recentUids;
    /**
     * The caller's list, changed in place here, so the host sees every addition and removal; its
     * size counts toward the 9-contact limit.
     */
    public List<ChatRecentlyEntity> chosenRecent;
    /**
     * Uids already present; their rows show the added icon and are disabled, and their count
     * lowers how many new contacts can be picked.
     */
    public ArrayList<String> existingUids;
    public ShareEntity shareEntity;

    public ShareContactsAdapter(Activity context, boolean multiChooseMode, Handler h, List<ChatRecentlyEntity> chooseRecent, ArrayList<String> existingContacts, ShareEntity shareEntity) {
        activity = context;
        handler = h;
        multiChoose = multiChooseMode;
        inflater = LayoutInflater.from(context);
        contacts = new ArrayList<>();
        topContacts = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        recentUids = new ArrayList<>();
        chosenRecent = chooseRecent;
        existingUids = existingContacts;
        this.shareEntity = shareEntity;
    }

    /**
     * Scans contacts in order and returns the adapter position (contact index plus 1, for the top
     * row) of the first contact whose upper-cased letter starts with the section char; e.g.
     * sectionIndex 'B' with contacts[2] having letter "b" gives 3. Returns -1 when no contact
     * matches or there are no contacts.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (getItemCount() > 1) {
            for (int i = 1; i < getItemCount(); i++) {
                String sortStr = contacts.get(i - 1).getLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the first char of the letter of the contact under this adapter position, shifted by
     * one for the top row; unlike getPositionForSection it does not upper-case.
     */
    @Override
    public int getSectionForPosition(int position) {

        return contacts.get(position - 1).getLetter().charAt(0);
    }

    /**
     * Returns null, so no section labels are offered through this interface.
     */
    @Override
    public String[] getSections() {
        return null;
    }

    /**
     * Views of the fixed top row: adminLayout takes the select tap and contactText opens the group
     * picker.
     */
    public class TopContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView contactText;
        public RelativeLayout adminLayout;

        public TopContactViewHolder(View itemView) {
            super(itemView);
            adminLayout = (RelativeLayout) itemView.findViewById(R.id.rl_admin);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
            contactText = (TextView) itemView.findViewById(R.id.tv_contact);
        }
    }

    /**
     * Views of one contact row, including an optional letter header and the divider below it.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView bakNameText;
        public TextView letterText;
        public View divider;
        public RelativeLayout rootLayout;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            bakNameText = (TextView) itemView.findViewById(R.id.tv_bak_name);
            letterText = (TextView) itemView.findViewById(R.id.tv_letter);
            divider = itemView.findViewById(R.id.line);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_view);
        }
    }

    /**
     * Always one more than contacts, since position 0 is the top row even when topContacts is
     * empty.
     */
    @Override
    public int getItemCount() {
        return contacts.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopContactViewHolder) {
            TopContactViewHolder topContactViewHolder = (TopContactViewHolder) holder;
            // The top row is bound only when there is at least one top contact, and only the first
            // one is shown; otherwise its views and listeners are left as they were.
            if (topContacts != null) {
                if (topContacts.size() > 0) {
                    topContactViewHolder.nameText.setText("" + topContacts.get(0).getNickname());
                    ImageLoader.load(activity, topContactViewHolder.avatar, "" + topContacts.get(0).getAvatar());
                    if (multiChoose) {
                        if (selectedPositions.contains(position)) {
                            topContactViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                        } else {
                            topContactViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                        }
                        // An already present contact overrides the selected or unselected icon,
                        // and its row is disabled so it can't be tapped.
                        if (existingUids.contains(topContacts.get(0).getTarget_val())) {
                            topContactViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_added);
                            topContactViewHolder.adminLayout.setEnabled(false);
                        } else {
                            topContactViewHolder.adminLayout.setEnabled(true);
                        }
                        topContactViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        topContactViewHolder.checkIcon.setVisibility(View.GONE);
                    }

                    topContactViewHolder.adminLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (multiChoose) {
                                if (selectedPositions.contains(position)) {
                                    // The Integer cast makes List.remove(Object) drop the value
                                    // rather than remove by index.
                                    selectedPositions.remove((Integer) position);
                                    // Drops the matching uid from chosenRecent too, so both
                                    // selection lists stay in step.
                                    for (int i = 0; i < chosenRecent.size(); i++) {
                                        if (chosenRecent.get(i).getUid().equals(topContacts.get(0).getTarget_val())) {
                                            chosenRecent.remove(i);
                                            break;
                                        }
                                    }
                                } else {
                                    // The limit counts existing members: with 3 existing uids and
                                    // 6 chosen, 6 >= 9 - 3 stops the tap with a toast saying at
                                    // most 9 contacts can be picked at once.
                                    if (chosenRecent.size() >= 9 - existingUids.size()) {
                                        Toast.makeText(activity, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    selectedPositions.add(position);
                                    chosenRecent.add(new ChatRecentlyEntity(topContacts.get(0).getTarget_val(), topContacts.get(0).getNickname(), topContacts.get(0).getAvatar()));

                                }
                                // Rebinds only this row so its icon updates, then sends message 1
                                // to the handler after every change.
                                notifyItemChanged(position);
                                handler.sendEmptyMessage(1);
                            } else {
                                // Single-choice mode: the contact goes to the handler as message
                                // 100 with a new ChatRecentlyEntity as obj.
                                Message msg = new Message();
                                msg.what = 100;
                                msg.obj = new ChatRecentlyEntity(topContacts.get(0).getTarget_val(), topContacts.get(0).getNickname(), topContacts.get(0).getAvatar());
                                handler.sendMessage(msg);
                            }
                        }
                    });


                    topContactViewHolder.contactText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Returns early when DensityUtils.isFastClick reports a fast repeat
                            // tap, so the picker is not started twice.
                            if (DensityUtils.isFastClick()) {
                                return;
                            }
                            handler.sendEmptyMessage(1000);
                            // Merges existing and recent uids into one list, passed as the
                            // "entity" extra along with the mode, the chosen count and the share
                            // entity; the result comes back to the activity under
                            // REQUEST_SHARE_GROUP.
                            ArrayList<String> existings = new ArrayList<String>();
                            existings.addAll(existingUids);
                            existings.addAll(recentUids);
                            Intent intent = new Intent(activity, ShareGroupActivity.class);
                            intent.putExtra("isMultiChoose", multiChoose);
                            intent.putExtra("entity", existings);
                            intent.putExtra("chooseNum", chosenRecent.size());
                            intent.putExtra("shareEntity", shareEntity);
                            activity.startActivityForResult(intent, ShareContactsActivity.REQUEST_SHARE_GROUP);
                        }
                    });
                }
            }


        } else {
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            // Contact rows map adapter position to contacts index position - 1.
            final AllContactsEntity entity = contacts.get(position - 1);
            // Only entities flagged as section starts show the letter header.
            if (entity.isLetter()) {
                contactViewHolder.letterText.setVisibility(View.VISIBLE);
                contactViewHolder.letterText.setText(entity.getLetter());
            } else {
                contactViewHolder.letterText.setVisibility(View.GONE);
            }

            if (multiChoose) {

                if (selectedPositions.contains(position)) {
                    contactViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                } else {
                    contactViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                }
                // Existing membership is checked on the user id turned into a string, since
                // existingUids holds strings.
                if (isExisting("" + entity.getContactsDetailEntity().getUser_id())) {
                    contactViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_added);
                    contactViewHolder.rootLayout.setEnabled(false);
                } else {
                    contactViewHolder.rootLayout.setEnabled(true);
                }
                contactViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                contactViewHolder.checkIcon.setVisibility(View.GONE);
            }
            // The divider under this row is hidden when the next entity, at index position, starts
            // a new letter section, or when this is the last row; e.g. with 5 contacts, position 5
            // has no row after it.
            if (position < contacts.size()) {
                if (contacts.get(position).isLetter()) {
                    contactViewHolder.divider.setVisibility(View.GONE);
                } else {
                    contactViewHolder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                contactViewHolder.divider.setVisibility(View.GONE);
            }
            // Prefixing "" turns a null avatar or nickname into the text "null" rather than
            // passing null.
            ImageLoader.load(activity, contactViewHolder.avatar, "" + entity.getContactsDetailEntity().getAvatar());
            contactViewHolder.nameText.setText("" + entity.getContactsDetailEntity().getNickname());
            String showname = entity.getContactsDetailEntity().getShow_name();
            // The bakNameText line appears only for a non-empty show_name, prefixed by the
            // text_bak_name string.
            if (StringUtils.isEmpty(showname)) {
                contactViewHolder.bakNameText.setVisibility(View.GONE);
            } else {
                contactViewHolder.bakNameText.setVisibility(View.VISIBLE);
                contactViewHolder.bakNameText.setText(activity.getResources().getString(R.string.text_bak_name) + showname);
            }
            contactViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the uid string and turns empty nickname and avatar into "" before
                    // they go into a ChatRecentlyEntity.
                    int target = entity.getContactsDetailEntity().getUser_id();
                    String uid = "" + target;
                    String nickname = entity.getContactsDetailEntity().getNickname();
                    if (StringUtils.isEmpty(nickname)) {
                        nickname = "";
                    }
                    String avatar = entity.getContactsDetailEntity().getAvatar();
                    if (StringUtils.isEmpty(avatar)) {
                        avatar = "";
                    }
                    if (multiChoose) {

                        // Same toggle and 9-contact limit as the top row, but matched on this
                        // contact's user id.
                        if (selectedPositions.contains(position)) {
                            selectedPositions.remove((Integer) position);
                            for (int i = 0; i < chosenRecent.size(); i++) {
                                if (chosenRecent.get(i).getUid().equals(uid)) {
                                    chosenRecent.remove(i);
                                    break;
                                }
                            }
                        } else {
                            if (chosenRecent.size() >= 9 - existingUids.size()) {
                                Toast.makeText(activity, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedPositions.add(position);
                            chosenRecent.add(new ChatRecentlyEntity(uid, nickname, avatar));

                        }
                        notifyItemChanged(position);
                        handler.sendEmptyMessage(1);
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = new ChatRecentlyEntity(uid, nickname, avatar);
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1205 gives the top row layout and any other type a contact row, matching
        // getItemViewType.
        if (viewType == 1205) {
            return new TopContactViewHolder(inflater.inflate(R.layout.item_chat_contact_top, parent, false));
        } else {
            return new ContactViewHolder(inflater.inflate(R.layout.item_chat_contact_detail, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 is the fixed top contact, the rest are regular contacts
        if (position == 0) {
            return 1205;
        } else {
            return 1204;
        }

    }

    /**
     * Copies both lists into the adapter's own lists, treating null as empty, then rebinds
     * everything; selectedPositions is not cleared here.
     */
    public void setContacts(List<ResultContactsEntity.ContactsDataEntity.FixedEntity> topEntities, List<AllContactsEntity> contactEntities) {

        topContacts.clear();
        if (topEntities != null) {
            topContacts.addAll(topEntities);
        }
        contacts.clear();
        if (contactEntities != null) {
            contacts.addAll(contactEntities);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan calling uid.equals, so uid must not be null; an empty existingUids gives false.
     */
    public final boolean isExisting(String uid) {
        for (String existingId : existingUids) {
            if (uid.equals(existingId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes a selection by uid without touching chosenRecent; it expects at least one top
     * contact, which is checked first. For contacts it searches selectedPositions, skipping
     * position 0, and maps each position p to contacts index p - 1; only the first match is
     * removed and repainted, and an unknown uid changes nothing.
     */
    public void deselectContact(String uid) {
        int selectedItem = -1;
        if (uid.equals(topContacts.get(0).getTarget_val())) {
            // Removes the value 0, not the element at index 0.
            selectedPositions.remove((Integer) 0);
            selectedItem = 0;
        } else {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.get(i) > 0) {
                    if (uid.equals(contacts.get(selectedPositions.get(i) - 1).getContactsDetailEntity().getUser_id() + "")) {
                        selectedItem = selectedPositions.get(i);
                        selectedPositions.remove(i);
                        break;
                    }
                }
            }
        }

        if (selectedItem >= 0) {
            notifyItemChanged(selectedItem);
        }

    }

    /**
     * Marks the first row whose uid matches: 0 for the top contact, or contact index plus 1. It
     * adds the position without checking the 9-contact limit or whether it is already listed, and
     * leaves chosenRecent to the caller.
     */
    public void selectContact(String uid) {
        int selectedItem = -1;
        if (topContacts.get(0).getTarget_val().equals(uid)) {
            selectedItem = 0;
        } else {
            for (int i = 0; i < contacts.size(); i++) {
                if (uid.equals(contacts.get(i).getContactsDetailEntity().getUser_id() + "")) {
                    selectedItem = i + 1;
                    break;
                }
            }
        }

        if (selectedItem >= 0) {
            selectedPositions.add(selectedItem);
            notifyItemChanged(selectedItem);
        }
    }

    /**
     * Keeps only each recent's uid; null or empty input leaves the list empty.
     */
    public void setRecentUids(List<ChatRecentlyEntity> recents) {
        recentUids.clear();
        if (recents != null && recents.size() > 0) {
            for (ChatRecentlyEntity recent : recents) {
                recentUids.add(recent.getUid());
            }
        }
    }
}
