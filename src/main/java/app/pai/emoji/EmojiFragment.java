/*
 * Shows one page of emoji in a seven-column grid and types the tapped one into the publish input
 * of the hosting activity. With a single emoji tab, loadPage slices 20 emoji per page and appends
 * a delete key; with more tabs, each page holds the whole list for its type. emojis is filled
 * once, either in the two-argument constructor or lazily in onCreateView.
 */
package app.pai.emoji;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.qianfan.DisplayRules;

import app.forum.core.emoji.adapter.EmojiAdapter;
import app.forum.core.emoji.entity.EmojiEntity;
import app.forum.core.emoji.util.EmojiInputHelper;
import app.common.util.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the emoji table; its index and type are kept in the arguments, so that a page
 * re-created by the system builds the same slice.
 */
@SuppressLint("ValidFragment")
public class EmojiFragment extends Fragment {


    public EmojiAdapter adapter;
    public GridView gridView;
    public List<EmojiEntity> emojis;

    public EmojiFragment() {
    }

    public EmojiFragment(int index, int type) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("type", type);
        setArguments(args);
        loadPage(index, type);
    }

    /**
     * Needs the fragment attached, since it reads the window manager through getActivity(); the
     * width is handed to EmojiAdapter.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (emojis == null) {
            loadPage(getArguments().getInt("index"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new EmojiAdapter(getActivity(), emojis, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The input is looked up in the activity on each tap rather than held by the
                // fragment.
                EditText editText = (EditText) getActivity().findViewById(R.id.pai_publish_et_input);
                // The last cell is the delete key appended by loadPage, so it removes instead of
                // inserting; the multi-tab branch appends none.
                if (MainTabActivity.EMOJI_TAB_CONTENT <= 1 && position + 1 == emojis.size()) {
                    EmojiInputHelper.deleteEmoji(editText);
                } else {
                    EmojiInputHelper.insertEmoji(editText, (EmojiEntity) parent.getAdapter().getItem(position));
                }
            }
        });
        // A transparent selector hides the press highlight on cells.
        gridView.setSelector(ContextCompat.getDrawable(ActivityTracker.getContext(), R.color.transparent));
        return gridView;
    }

    public final void loadPage(int position, int type) {
        emojis = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojis = DisplayRules.getAllByType(type);
        } else {
            // 每页20个表情，末尾追加删除键
            List<EmojiEntity> allEmojis = DisplayRules.getAllByType(type);
            // Example: with 45 emoji, page 2 copies indexes 40 to 44 and then adds the delete key,
            // 6 cells in all; a page that starts past the end gets only the delete key.
            int end = Math.min((position + 1) * 20, allEmojis.size());
            for (int i = position * 20; i < end; i++) {
                emojis.add(allEmojis.get(i));
            }
            EmojiEntity emojiBean = new EmojiEntity(R.mipmap.del_on, 1, "delete:");
            emojis.add(emojiBean);
        }
    }
}
