/*
 * Keeps two lists filled from the same extra: paths holds every page and selected holds the kept
 * photos, while position tracks the page shown. The pager's page listener, the check box and its
 * row all go through toggleCurrent or showCurrent. These rebuild the counter, the check state, the
 * strip's current path and the commit count from those lists each time, so no other copy of that
 * state exists.
 */
package com.telrerio.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.photo.SelectImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.photo.preview.DraweePreviewPagerAdapter;
import app.photo.preview.SelectedPhotoAdapter;

/**
 * Preview of the photos picked from files before sending (extras "photo_list": their paths,
 * "position"): DraweePreviewPagerAdapter pages through them, the check box keeps or drops the one
 * shown, SelectedPhotoAdapter strips the kept ones (a tap pages to it), a tap on the photo hides or
 * shows the bars. Commit returns the kept paths as "photo_list" with RESULT_OK.
 */
public class FilePhotoSeeSelectedActivity extends BaseActivity {

    public RelativeLayout toolbar;
    public RelativeLayout rl_finish;
    public Button btn_commit;
    public MultiTouchViewPager viewpager;
    public TextView tv_current_select;
    public RelativeLayout rel_select;
    public CheckBox cb_seclect;
    public RecyclerView recyclerView;
    public LinearLayout ll_bottom;

    /** All the photos previewed. */
    public ArrayList<String> paths = new ArrayList<>();
    /** The photos kept, in the order picked. */
    public ArrayList<String> selected = new ArrayList<>();
    /**
     * This is the index of the shown page into paths; it starts from the "position" extra and is
     * updated on every page change.
     */
    public int position;
    public DraweePreviewPagerAdapter pagerAdapter;
    public SelectedPhotoAdapter selectedAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_file_photo_see_selected);
        ButterKnife.bind(this);
        // Each list gets its own copy of the given paths, so every photo starts as kept, and
        // dropping one from selected leaves its page in the pager.
        ArrayList<String> given = (ArrayList<String>) getIntent().getSerializableExtra("photo_list");
        if (given != null) {
            paths.addAll(given);
            selected.addAll(given);
        }
        position = getIntent().getIntExtra("position", 0);
        List<SelectImageEntity> entities = new ArrayList<>();
        for (String path : paths) {
            SelectImageEntity entity = new SelectImageEntity();
            entity.setPath(path);
            entities.add(entity);
        }
        pagerAdapter = new DraweePreviewPagerAdapter(this, this, entities);
        pagerAdapter.setCallback(new DraweePreviewPagerAdapter.PositionListener() {
            @Override
            public void onSelected(int pos) {
                // Both bars follow the toolbar's current state, so they hide and show together on
                // each tap on the photo.
                int visibility = toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                toolbar.setVisibility(visibility);
                ll_bottom.setVisibility(visibility);
            }
        });
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // position is updated before showCurrent so the counter and check box describe the
                // new page.
                position = index;
                showCurrent();
            }
        });
        selectedAdapter = new SelectedPhotoAdapter(this, selected);
        selectedAdapter.setListener(new SelectedPhotoAdapter.OnSelectedClickListener() {
            @Override
            public void onItemClick(int index) {
                // The strip's index points into selected, so it is mapped back to a page by path.
                // indexOf gives the first match or -1, and -1 is ignored.
                int page = paths.indexOf(selected.get(index));
                if (page >= 0) {
                    viewpager.setCurrentItem(page, false);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(selectedAdapter);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row around the box flips the box first, while a tap on the box
                // itself has already flipped it, so that listener only reads the new state.
                cb_seclect.setChecked(!cb_seclect.isChecked());
                toggleCurrent(cb_seclect.isChecked());
            }
        });
        cb_seclect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent(cb_seclect.isChecked());
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The kept paths go back under the same "photo_list" key the screen was started
                // with, in kept order.
                data.putExtra("photo_list", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Only an in-range position is paged to. showCurrent is then called directly so the
        // counter, box and commit count are filled even when no page change is reported, as when
        // the first page is already current.
        if (position >= 0 && position < paths.size()) {
            viewpager.setCurrentItem(position, false);
        }
        showCurrent();
    }

    /** Keeps or drops the photo shown. */
    public void toggleCurrent(boolean keep) {
        // With no photos, or with position outside paths, nothing changes.
        if (position < 0 || position >= paths.size()) {
            return;
        }
        String path = paths.get(position);
        // The contains check keeps a path from being added twice. A photo kept again goes to the
        // end, so with A, B and C kept, dropping and then keeping B gives A, C, B.
        if (keep && !selected.contains(path)) {
            selected.add(path);
        } else if (!keep) {
            selected.remove(path);
        }
        showCurrent();
    }

    /** "n/total", the check box and the strip for the photo shown; the count on commit. */
    public void showCurrent() {
        // The counter is 1-based: position 0 of 4 photos reads "1/4".
        tv_current_select.setText((position + 1) + "/" + paths.size());
        String path = position >= 0 && position < paths.size() ? paths.get(position) : null;
        // setChecked does not fire the box's click listener, so syncing the box here cannot toggle
        // the photo again.
        cb_seclect.setChecked(path != null && selected.contains(path));
        selectedAdapter.setSelectedPath(path);
        selectedAdapter.notifyDataSetChanged();
        // The label counts the kept photos; with three kept it shows the photo_commit text
        // followed by "(3)".
        btn_commit.setText(getString(R.string.photo_commit) + "(" + selected.size() + ")");
    }
}
