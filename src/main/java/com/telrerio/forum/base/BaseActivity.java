package com.telrerio.forum.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.wedgit.LoadingView;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.callback.JsonCallback;
import lib.http.request.HttpRequest;
import modules.debug.tool.DebugFunction;

/**
 * Base of the app's screens. onCreate applies the screen's theme ({@link #setAppTheme()}) and then
 * runs {@link #init(Bundle)}, where the screen sets its content. The content set with
 * {@link #setContentView(int)} gets a {@link LoadingView} on top (hidden until the screen shows a
 * state), unless the screen turned it off with {@link #setIsShowLoadingView(boolean)} first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context context;
    /** True for the main tab screen. */
    public boolean isMainActivity = false;
    /** Null until the content is set, and when the screen has no loading view. */
    public LoadingView loadingView;
    public boolean isShowLoadingView = true;
    public List<DebugFunction> debugFunctions = new ArrayList<>();

    /** Sets the screen's theme and status bar, before its content. */
    public abstract void setAppTheme();

    /** Sets the screen's content and starts its work. */
    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The theme goes before init because the content is inflated in init, and the theme has to
        // be set before inflation to apply to it.
        setAppTheme();
        init(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The flag is read only here, so setIsShowLoadingView must be called before
        // setContentView. Without a loading view, pageOn, PageCallback, ScreenCallback and
        // RowsCallback cannot be used, because they all call loadingView.
        if (!isShowLoadingView) {
            super.setContentView(layoutResID);
            return;
        }
        FrameLayout root = new FrameLayout(this);
        // The content is inflated into the frame first, so the loading view added after it is
        // drawn on top and covers it fully.
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        loadingView = new LoadingView(this);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
    }

    public void setIsShowLoadingView(boolean isShowLoadingView) {
        this.isShowLoadingView = isShowLoadingView;
    }

    /** Adds an entry to the screen's developer debug functions. */
    public void addDebugFunction(DebugFunction function) {
        debugFunctions.add(function);
    }

    /** Dark status bar icons (for a light bar) or light ones; Android 6 and later. */
    public void setStatusBarIconDark(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // Only the light status bar bit is toggled, and the other UI flags are kept.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Lets the user close the screen by swiping from the left edge. */
    public void setSlidrCanBack() {
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
    }

    /**
     * Lets the user close the screen by swiping from {@code position}; {@code edge} limits the
     * swipe to start at the edge, {@code scrimColor} darkens the screen below, and
     * {@code listener} (may be null) hears the slide.
     */
    public void setSlidrCanBack(SlidrPosition position, boolean edge, int scrimColor, SlidrListener listener) {
        SlidrConfig.Builder builder = new SlidrConfig.Builder()
                .position(position)
                .edge(edge)
                .scrimColor(scrimColor);
        if (listener != null) {
            builder.listener(listener);
        }
        Slidr.attach(this, builder.build());
    }

    /** Makes {@code toolbar} the action bar with {@code title} and a back arrow that acts as back. */
    public void setBaseBackToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so a screen's own back handling also applies to the
                // arrow.
                onBackPressed();
            }
        });
    }

    /** Shows the list screen (activity_list_screen) with the title; its back button closes the screen. */
    public void setListScreen(int title) {
        // This is the overridden setContentView, so the list screen gets a loading view unless it
        // was turned off first.
        setContentView(R.layout.activity_list_screen);
        ((TextView) findViewById(R.id.tv_list_title)).setText(title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the list screen's one list (rv_list) in place of its rows, laid out by the layout manager, with the adapter. */
    public RecyclerView showList(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        findViewById(R.id.sv_list_rows).setVisibility(View.GONE);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        return list;
    }

    /** Says whether a list's footer offers to load more. */
    public interface MoreCheck {
        boolean canLoadMore();
    }

    /** A handler on the main looper that runs {@code load} on message {@code what} (a list footer's retry). */
    public Handler retryHandler(final int what, final Runnable load) {
        // On the main looper, so load runs on the UI thread whichever thread sends the message.
        // Other what values are ignored.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == what) {
                    load.run();
                }
            }
        };
    }

    /**
     * Pages {@code list} (laid out by a LinearLayoutManager): shows the loading screen and runs {@code load},
     * then again when {@code more} says the footer can load more and the last row shows, and on a tap on the
     * failed screen. Returns the list.
     */
    public RecyclerView pageOn(RecyclerView list, final MoreCheck more, final Runnable load) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This fires on every scroll event while the last row shows and more says yes;
                // with 20 rows, that means whenever position 19 is visible. canLoadMore must turn
                // false while a load runs, or the load repeats. The layout manager must be a
                // LinearLayoutManager, or the cast fails.
                if (more.canLoadMore() && ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition()
                        == view.getAdapter().getItemCount() - 1) {
                    load.run();
                }
            }
        });
        // A tap on the failed screen runs the same load, so load decides which page it asks for.
        loadingView.setOnFailedClickListener(v -> load.run());
        loadingView.showLoading();
        load.run();
        return list;
    }

    /**
     * The callback of a request for page {@code page} of a list paged with {@link #pageOn}: a failure
     * ({@code pageFailed}, or an error) fills the screen on the first page and runs {@code footerRetry}
     * (the footer offers a retry) on a later one; {@code after} runs at the end.
     */
    public abstract class PageCallback<T> extends JsonCallback<T> {
        private final int page;
        private final Runnable footerRetry;
        private final Runnable after;

        public PageCallback(int page, Runnable footerRetry, Runnable after) {
            this.page = page;
            this.footerRetry = footerRetry;
            this.after = after;
        }

        /** Shows the page as failed with {@code code}. */
        public void pageFailed(int code) {
            // Only page 1 fills the screen. A later page keeps the rows already shown, and only
            // the footer changes.
            if (page == 1) {
                loadingView.showFailed(code);
            } else {
                footerRetry.run();
            }
        }

        @Override
        public void onError(HttpRequest request, Exception e, int id) {
            pageFailed(id);
        }

        @Override
        public void onAfter() {
            // Use after to clear a loading flag, so the next page can be requested.
            after.run();
        }
    }

    /** Opens the main screen on top of a cleared task and closes this one. */
    public void goToMain() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // With CLEAR_TOP, screens above an existing main screen in the task are closed. Without
        // one, a new main screen starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Adds a line of text to rows, as the list screens show their items. */
    public TextView addRow(LinearLayout rows, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        // The size is in sp and the padding in pixels.
        row.setTextSize(15);
        row.setPadding(0, 16, 0, 16);
        rows.addView(row);
        return row;
    }

    /**
     * A reply that fills the screen: an error code in it, or a failed call, shows the loading view's
     * failure (a tap on it loads again); a good reply goes to onData.
     */
    public abstract class ScreenCallback extends JsonCallback<JSONObject> {
        @Override
        public void onSuccess(JSONObject reply) {
            if (reply.getIntValue("ret") != 0) {
                // The ret value itself is passed as the failure code.
                loadingView.showFailed(reply.getIntValue("ret"));
                return;
            }
            onData(reply);
        }

        @Override
        public void onError(HttpRequest request, Exception e, int id) {
            loadingView.showFailed(id);
        }

        public abstract void onData(JSONObject reply);
    }

    /** A reply whose data is a list shown in rows: none shows the empty state, else each item goes to onRow with its place. */
    public abstract class RowsCallback extends ScreenCallback {
        private final LinearLayout rows;

        public RowsCallback(LinearLayout rows) {
            this.rows = rows;
        }

        @Override
        public void onData(JSONObject reply) {
            JSONArray list = reply.getJSONArray("data");
            // Rows are cleared before the empty check, so a reload that returns nothing leaves no
            // old rows behind.
            rows.removeAllViews();
            if (list == null || list.isEmpty()) {
                loadingView.showEmpty();
                return;
            }
            loadingView.dismissLoadingView();
            for (int i = 0; i < list.size(); i++) {
                onRow(i, list.getJSONObject(i));
            }
        }

        public abstract void onRow(int place, JSONObject item);
    }

    /** Puts {@code fragment} into the container {@code containerId} as its first fragment. */
    public void loadRootFragment(int containerId, Fragment fragment) {
        // replace drops any fragment already in the container. No back stack entry is added.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
