/*
 * Shows the entrance list in a four-column RecyclerView grid, with the window stretched across the
 * screen width at the bottom. Callers pass entrances with setEntrances and open the dialog with
 * showDialog. onCreateView then hands that same list to the adapter, together with this dialog.
 */
package com.telrerio.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.EntranceEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.entrance.PublishListAdapter;

/**
 * The publish menu of the tab bar: the configured publish entrances in a grid at the bottom of
 * the screen (PublishListAdapter opens the tapped one) and a close button.
 */
public class PublishListDialog extends DialogFragment {

    /**
     * Fragment tag used when the dialog is shown.
     */
    private static final String TAG = "PublishListDialog";
    private static final int COLUMNS = 4;

    /**
     * Read when the view is created, so entrances set before showing are the ones in the grid.
     */
    private final List<EntranceEntity> entities = new ArrayList<>();

    public PublishListDialog() {
    }

    /** The entrances to show, in order. */
    public void setEntrances(List<Entrance> entrances) {
        // Each call replaces the list, and a null argument leaves it empty; each Entrance is
        // wrapped in a new EntranceEntity, keeping its order.
        entities.clear();
        if (entrances != null) {
            for (Entrance entrance : entrances) {
                EntranceEntity entity = new EntranceEntity();
                entity.setEntrance(entrance);
                entities.add(entity);
            }
        }
    }

    /** Shows the menu over the activity, unless it is already shown. */
    public void showDialog(FragmentManager manager, Activity activity) {
        // isAdded skips a second show while one is already attached, and nothing is shown over an
        // activity that is finishing.
        if (isAdded() || activity.isFinishing()) {
            return;
        }
        show(manager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_publish_list, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_publish_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        // The adapter gets this dialog as well as the list and the context.
        recyclerView.setAdapter(new PublishListAdapter(entities, getContext(), this));
        root.findViewById(R.id.tv_publish_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Done in onStart, once the dialog's window exists: full width, height wrapping the
            // content, pinned to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
