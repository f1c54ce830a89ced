/*
 * Turns contact groups into one flat row list for a ListView with a fast-scroll letter index.
 * setContacts replaces the groups and calls rebuildRows. rebuildRows fills rows with a header row
 * for each group followed by that group's contacts, records each letter that has rows, and maps
 * each letter to its list position in sectionIndexMap. List position 0 is an extra search row, so
 * rows[i] appears at position i + 1 and getCount is the row count plus one. getPositionForSection
 * reads the map that rebuildRows fills, so the index is only meaningful after a rebuild.
 */
package adapter.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.telrerio.forum.entity.chat.AllContactsEntity;
import com.telrerio.forum.entity.my.SelectContactsEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter2 extends BaseAdapter implements SectionIndexer {
    /**
     * Receives the contact behind a tapped contact row; getView's click handler calls it directly,
     * so it has to be set before contact rows can be tapped.
     */
    public ContactClickListener contactListener;

    public interface SearchClickListener {
        void onSearchClick();
    }

    public SearchClickListener searchListener;
    public LayoutInflater inflater;
    public List<SelectContactsEntity.ContactsEntity> contactGroups =new ArrayList<>();//联系人分组
    public List<AllContactsEntity> rows = new ArrayList<>();//展示列表

    public Map<String, Integer> sectionIndexMap = new HashMap<>();//section到view position的查询表
    /**
     * Panel order for the fast-scroll index. Entry 0 stands for the search row, and rebuildRows
     * may overwrite the last entry, which then stays changed across later rebuilds.
     */
    public String[] sectionLetters = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};

    public List<String> visibleLetters = new ArrayList<>();//只保存store中含有的字母，在panel中才现实的字母

    public ContactsAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the same list object, then rebuilds rows and refreshes the view; contacts
     * must not be null because it is passed to addAll.
     */
    public void setContacts(List<SelectContactsEntity.ContactsEntity> contacts) {
        if (contactGroups!=null){
            contactGroups.clear();
        }
        contactGroups.addAll(contacts);
        rebuildRows();
        notifyDataSetChanged();
    }
    /**
     * 清空visibleLetters,rows,重新添加
     */
    public final void rebuildRows() {
        visibleLetters.clear();
        /**
         * 清空原始数据
         */
        visibleLetters.clear();
        sectionIndexMap.clear();
        rows.clear();

        // rowIndex is the list position of the next row, starting at the search row, so every
        // position stored in the map already includes the offset for position 0.
        int rowIndex = 0;
        visibleLetters.add(sectionLetters[0]);

        sectionIndexMap.put(sectionLetters[0], rowIndex);//第一行也显示section
        rowIndex++;
        List<String> sectionStringList = Arrays.asList(sectionLetters);
        for (int i = 0; i < contactGroups.size(); i++) {
            String letter = contactGroups.get(i).getLetter();
            //如果contacts按字母的最后一组不在索引表中，就替换掉最后一个字母
            if (i==contactGroups.size()-1&&!sectionStringList.contains(letter)){
                sectionLetters[sectionLetters.length-1]=letter;
            }

            AllContactsEntity item = new AllContactsEntity();
            item.setLetter(letter);

            rows.add(item);//加入这一组
            rowIndex++;
            // Example: group A with 2 contacts and group B with 1 give rows [A, a1, a2, B, b1]; A
            // is stored as 1 and B as 4, which are their rows indexes plus one.
            sectionIndexMap.put(letter, rowIndex - 1);//需要减1
            visibleLetters.add(letter);
            for (int j = 0; j < contactGroups.get(i).getList().size(); j++) {
                item = new AllContactsEntity();
                item.setContactsDetailEntity(contactGroups.get(i).getList().get(j));
                rows.add(item);
                rowIndex++;
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (contactGroups != null && contactGroups.size() >= 0) {
            count+=rows.size();
        }
        count++;//顶部添加模块
        return count;

    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed here; data rows are read through getRows at position - 1.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks down from the requested section to the nearest letter that has rows, so a missing
        // letter scrolls to the previous present one. For example, with only A and B present,
        // section 3 ("C") returns B's position. Because "↑" is added on every rebuild, the walk
        // ends at index 0 at the latest.
        for (int i = section; i >= 0; i--) {
            if (visibleLetters.contains(sectionLetters[i])){
                return sectionIndexMap.get(sectionLetters[i]);
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always reports section 0, so the index panel does not follow the scrolled position.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Every call inflates a fresh view and ignores convertView; position 0 is the search row.
        if (position == 0) {
            view = inflater.inflate(R.layout.item_contacts_top, parent, false);
            LinearLayout rl_searchbar = (LinearLayout) view.findViewById(R.id.rl_searchbar);
            rl_searchbar.setOnClickListener(new View.OnClickListener() { //“搜索”
                @Override
                public void onClick(View v) {
                    if (searchListener!=null){
                        searchListener.onSearchClick();
                    }
                }
            });
        } else
        {

            final AllContactsEntity entry = rows.get(position - 1);
            // A non-empty letter marks a group header; contact rows leave the letter unset and
            // carry a detail entity instead.
            if (!StringUtils.isEmpty(entry.getLetter())) {
                view = inflater.inflate(R.layout.item_contacts_letter, parent, false);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_letter);
                tvTitle.setText("" + entry.getLetter());
            } else {
                view = inflater.inflate(R.layout.item_contacts_detail, parent, false);
                SimpleDraweeView face = (SimpleDraweeView) view.findViewById(R.id.sdv_face);
                TextView name = (TextView) view.findViewById(R.id.tv_name);
                View divider_short = view.findViewById(R.id.divider_short);
                View divider_long = view.findViewById(R.id.divider_long);
                // rows.get(position) is the row after the current one. The last row, and a row
                // followed by a header, get the long divider; a row followed by another contact
                // gets the short one.
                if (rows.size()<= position){
                    divider_long.setVisibility(View.VISIBLE);
                    divider_short.setVisibility(View.GONE);
                }else{
                    if (rows.get(position).getContactsDetailEntity()!=null){
                        divider_long.setVisibility(View.GONE);
                        divider_short.setVisibility(View.VISIBLE);
                    }else{
                        divider_long.setVisibility(View.VISIBLE);
                        divider_short.setVisibility(View.GONE);
                    }
                }
                ImageLoader.load(face, Uri.parse(entry.getContactsDetailEntity().getAvatar()));
                name.setText(entry.getContactsDetailEntity().getNickname());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactListener.onContactClick(entry.getContactsDetailEntity());
                    }
                });
            }
        }

        return view;
    }

    public void setSearchListener(SearchClickListener listener) {
        searchListener=listener;
    }
    public void setContactListener(ContactClickListener listener){
        this.contactListener=listener;
    }
    public interface ContactClickListener{
        void onContactClick(ContactsDetailEntity contact);
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in getView.
     */
    public List<AllContactsEntity> getRows() {
        return rows;
    }
}
