/*
 * Edits a list of album photos and returns it to the caller. init copies the incoming list into a
 * PhotoGridAdapter shown as a 3-column grid. It links the adapter's drag handle to an
 * ItemTouchHelper and refreshes the count in the title after each change or delete. Save sends the
 * adapter's current list back. Back finishes without a result.
 */
package com.telrerio.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.common.CommonAttachEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import adapter.album.PhotoGridAdapter;
import app.forum.drag.ItemDragCallback;

/**
 * Edits a company album (extras "COMPANY_ALBUM": the photos, "MAX_NUM": the most it holds) in
 * PhotoGridAdapter: delete a photo, drag to reorder. "Save" returns the album as
 * "COMPANY_ALBUM" with RESULT_OK.
 */
public class CompanyEditAlbumActivity extends BaseActivity {

    /**
     * Defaults to 9 when "MAX_NUM" is absent. It is used only in the title count.
     */
    public int maxNum;
    public TextView titleView;
    public RecyclerView recyclerView;
    public PhotoGridAdapter adapter;
    public ItemTouchHelper touchHelper;

    @Override
    public void setAppTheme() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        // The list is built from the extras with no request, so the base loading view is turned
        // off.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_list_screen);
        maxNum = getIntent().getIntExtra("MAX_NUM", 9);
        // Unchecked cast of the extra. It is null when "COMPANY_ALBUM" is missing, which the
        // adapter setup below handles.
        List<CommonAttachEntity> album = (List<CommonAttachEntity>) getIntent().getSerializableExtra("COMPANY_ALBUM");
        titleView = (TextView) findViewById(R.id.tv_list_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView save = (TextView) findViewById(R.id.tv_list_action);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // A new ArrayList holds the adapter's items in their current order after deletes
                // and drags. ArrayList is Serializable, which putExtra requires.
                data.putExtra("COMPANY_ALBUM", (Serializable) new ArrayList<>(adapter.getItems()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        adapter = new PhotoGridAdapter(this, R.layout.item_edit_album);
        // The adapter gets its own ArrayList. A missing extra yields an empty album, so the count
        // starts at 0.
        adapter.setItems(album == null ? new ArrayList<CommonAttachEntity>() : new ArrayList<>(album));
        adapter.setEditable(true);
        recyclerView = showList(new GridLayoutManager(this, 3), adapter);
        // ItemDragCallback wraps the adapter so that moves made with the touch helper reach it.
        touchHelper = new ItemTouchHelper(new ItemDragCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.setDragStartListener(new PhotoGridAdapter.OnDragStartListener() {
            @Override
            public void onDragStart(RecyclerView.ViewHolder viewHolder) {
                // Drags start only when the adapter reports one through this listener.
                touchHelper.startDrag(viewHolder);
            }
        });
        // Reorders and deletes both refresh the title, keeping the count in step with the adapter.
        adapter.setDataChangedListener(new PhotoGridAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                showCount();
            }
        });
        adapter.setDeleteListener(new PhotoGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                showCount();
            }
        });
        showCount();
    }

    /** "n/max" in the title. */
    public void showCount() {
        // For example, 4 photos with maxNum 9 pass the arguments 4 and 9 to the format string.
        titleView.setText(getString(R.string.company_edit_album_count, adapter.getItems().size(), maxNum));
    }
}
