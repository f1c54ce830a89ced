/*
 * Lists the locally stored view history. Every onResume reads all rows from the database, highest
 * Id first, into ViewHistoryAdapter. Clearing everything and removing one row both go through
 * confirm, which shows the shared PromptDialog and runs the action only on its confirm button.
 * Long presses are wired on each row as it attaches to the window, so reused rows get a listener
 * as well.
 */
package com.telrerio.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.greendao.ViewHistoryItemEntityDao;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.adapter.ViewHistoryAdapter;
import com.telrerio.forum.base.BaseActivity;

import app.common.db.CityDbManager;
import forum.app.base.dialog.PromptDialog;

/**
 * The browse history (link viewhistory, a row of the My tab): the posts and pai the user opened,
 * newest first, from the local database. A tap opens one, a long press removes it, "清空" clears all.
 */
public class ViewHistoryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ViewHistoryAdapter adapter;
    /**
     * One dialog serves both prompts; confirm replaces its confirm listener on each call.
     */
    public PromptDialog promptDialog;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The list is read from the local database, so no loading view is requested.
        setIsShowLoadingView(false);
        setListScreen(R.string.view_history_title);
        promptDialog = new PromptDialog(this);
        TextView clear = (TextView) findViewById(R.id.tv_list_action);
        clear.setText(R.string.view_history_clear);
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.view_history_clear_prompt, new Runnable() {
                    @Override
                    public void run() {
                        adapter.clearHistory();
                    }
                });
            }
        });
        adapter = new ViewHistoryAdapter(this);
        recyclerView = showList(new LinearLayoutManager(this), adapter);
        // Setting the listener on attach covers rows created later and rows reused after
        // scrolling; each listener is tied to its own row view.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View row) {
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is read when the press happens, not on attach, because a
                        // reused row may show a different item than when it attached.
                        final int position = recyclerView.getChildAdapterPosition(row);
                        confirm(R.string.view_history_delete_prompt, new Runnable() {
                            @Override
                            public void run() {
                                adapter.removeItem(position);
                            }
                        });
                        // Returning true consumes the press so the row's normal tap does not also
                        // fire.
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in init picks up entries added while other screens were open.
        adapter.setItems(CityDbManager.getInstance().getViewHistoryQueryBuilder()
                .orderDesc(ViewHistoryItemEntityDao.Properties.Id).list());
    }

    /** Asks the prompt; confirmed, runs the removal. */
    public void confirm(int prompt, final Runnable removal) {
        promptDialog.showInfo(getString(prompt), getString(R.string.ok), getString(R.string.cancel));
        // The listener is set again on every call, so only the latest action runs. If the clear
        // prompt is closed without confirming and a delete prompt is then confirmed, only that one
        // row is removed.
        promptDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs.
                promptDialog.dismiss();
                removal.run();
            }
        });
    }
}
