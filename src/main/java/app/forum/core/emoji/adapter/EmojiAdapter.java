/*
 * Gives a grid one square image cell per emoji: a cell is built, sized and padded only when the
 * grid has none to reuse, and every call then just sets that position's picture.
 */
package app.forum.core.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import app.forum.core.emoji.entity.EmojiEntity;
import app.util.DensityUtils;

/**
 * One page of the emoji keyboard, for a 7-column grid: each cell shows an emoji's picture in a
 * square a seventh of the screen wide.
 */
public class EmojiAdapter extends BaseAdapter {

    private static final int COLUMNS = 7;

    private final Context context;
    private final List<EmojiEntity> emojis;
    private final int cellSize;

    public EmojiAdapter(Context context, List<EmojiEntity> emojis, int screenWidth) {
        this.context = context;
        this.emojis = emojis;
        // Integer division drops the remainder: a 1080 px screen gives 154 px cells, so a row of
        // seven fills 1078 px.
        this.cellSize = screenWidth / COLUMNS;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public EmojiEntity getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a cell only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the grid handing back only cells this adapter created.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            int padding = DensityUtils.dp2px(context, 8);
            cell.setPadding(padding, padding, padding, padding);
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Set on every call, so a reused cell never keeps an earlier emoji's picture.
        cell.setImageResource(getItem(position).getResId());
        return cell;
    }
}
