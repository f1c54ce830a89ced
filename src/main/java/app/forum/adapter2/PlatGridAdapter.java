/*
 * Backs a grid view with a list of hot plates. setPlats copies the given plates into the adapter's
 * own list, and getView fills a new or reused cell with the plate's logo and name. A tap on a cell
 * starts ForumPlateActivity for that plate. refresh empties the grid, and both it and setPlats
 * tell the grid to redraw.
 */
package app.forum.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Forum.ForumPlateActivity;
import com.telrerio.forum.entity.forum.ResultForumHotPlatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the hot plates: a grid cell per plate (logo, name); a tap opens the plate.
 */
public class PlatGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plats = new ArrayList<>();

    public PlatGridAdapter(Context context) {
        this.context = context;
    }

    /** Empties the grid. */
    public void refresh() {
        plats.clear();
        notifyDataSetChanged();
    }

    /** Shows {@code plats} in place of the plates shown. */
    public void setPlats(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plats) {
        // Clearing before the copy makes this a replace, not an append; a null list just empties
        // the grid. addAll copies the references, so later changes to the caller's list do not
        // reach the grid.
        this.plats.clear();
        if (plats != null) {
            this.plats.addAll(plats);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plats.size();
    }

    @Override
    public ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity getItem(int position) {
        return plats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a position's id stays the same when setPlats puts a
        // different plate there.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.item_plat_grid, parent, false);
        }
        final ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity plat = getItem(position);
        ((SimpleDraweeView) cell.findViewById(R.id.sdv_logo)).setImageURI(plat.getLogo());
        ((TextView) cell.findViewById(R.id.tv_name)).setText(plat.getName());
        // The listener is set again on every bind, so a recycled cell opens the plate now at its
        // position, not the one it first showed.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumPlateActivity.class);
                // The plate id is sent as a String (fid 12 becomes "12"), with the name under
                // FNAME.
                intent.putExtra("fid", "" + plat.getFid());
                intent.putExtra("FNAME", plat.getName());
                context.startActivity(intent);
            }
        });
        return cell;
    }
}
