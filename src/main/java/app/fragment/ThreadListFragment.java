/*
 * The constructor slices one page of the type's emoji into `emojis` and always appends a delete
 * entry at the end. onCreateView shows that list in a grid and maps each tap back to it by
 * position. The delete key is recognised only by being the last item, so nothing may be added
 * after it.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.qianfan.DisplayRules;
import com.telrerio.forum.R;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.emoji.adapter.EmojiAdapter;
import app.forum.core.emoji.entity.EmojiEntity;
import app.forum.core.emoji.util.EmojiInputHelper;

/**
 * Emoji page of HotThreadPagerAdapter: the emoji of DisplayRules type `type` on page `index` (20 a page, as the pager
 * counts them) plus a delete key, in a 7-column grid. A tap writes the emoji into, or deletes
 * from, the screen's focused text field.
 */
@SuppressLint("ValidFragment")
public class ThreadListFragment extends Fragment {
    public int index;
    public int type;
    public List<EmojiEntity> emojis = new ArrayList<>();

    public ThreadListFragment(int index, int type) {
        this.index = index;
        this.type = type;
        List<EmojiEntity> all = DisplayRules.getAllByType(type);
        // The page covers positions index*20 up to index*20+19, clamped to the list size: with 45
        // emoji, index 2 takes only positions 40 to 44.
        for (int i = index * 20; i < Math.min((index + 1) * 20, all.size()); i++) {
            emojis.add(all.get(i));
        }
        // Appended even when the slice is empty, so the grid always holds at least the delete key.
        emojis.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(7);
        gridView.setAdapter(new EmojiAdapter(getActivity(), emojis, getResources().getDisplayMetrics().widthPixels));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Input goes to whatever view of the activity has focus; a tap does nothing when
                // that view is not a text field.
                View focus = getActivity().getCurrentFocus();
                if (!(focus instanceof EditText)) {
                    return;
                }
                // The last position is the delete entry added in the constructor.
                if (position == emojis.size() - 1) {
                    EmojiInputHelper.deleteEmoji((EditText) focus);
                } else {
                    EmojiInputHelper.insertEmoji((EditText) focus, emojis.get(position));
                }
            }
        });
        return gridView;
    }
}
