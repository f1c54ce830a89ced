/*
 * Runs a two-tab certification screen. The first tab lists what can be applied for, and the second
 * lists the user's own certifications with a show or hide switch. init builds one RecyclerView per
 * adapter and puts both into a ViewPager linked with a TabLayout. It then starts both loads
 * independently. Only the apply list drives the shared loading view. The user's list loads
 * silently, and a toggle posts to the server and then applies the returned state to the tapped
 * entry.
 */
package com.telrerio.forum.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.my.AuthListEntity;

import java.util.Arrays;

import app.forum.core.callback.JsonCallback;
import app.forum.entrance.AuthListAdapter;
import app.forum.entrance.AuthenticatedAdapter;
import app.forum.entrance.ViewListPagerAdapter;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The certification centre (personal; extra "TYPE" 3: company), two pages (ViewListPagerAdapter):
 * the certifications to apply for, with the server's tip on top, from auth/list, shown with
 * AuthListAdapter (a row opens its apply page); and the user's own (user/auth-info) with
 * AuthenticatedAdapter, where each can be shown on or hidden from the user's page
 * (auth/tag-switch).
 */
public class AuthApplyListActivity extends BaseActivity {
    /**
     * Certification kind from the "TYPE" extra (default 0). It picks the title and is sent as the
     * "type" parameter of the apply-list request.
     */
    public int type;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public AuthListAdapter adapter;
    public AuthenticatedAdapter mineAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_apply_list);
        type = getIntent().getIntExtra("TYPE", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Only 3 selects the company title; any other value, including a missing extra, gets the
        // personal one.
        setBaseBackToolbar(toolbar, getString(type == 3 ? R.string.auth_company_title : R.string.auth_person_title));
        adapter = new AuthListAdapter(this);
        recyclerView = list(adapter);
        mineAdapter = new AuthenticatedAdapter(this);
        // The position indexes the list currently held by mineAdapter. The entry passed to toggle
        // is that same object, so toggle updates it in place.
        mineAdapter.setListener(new AuthenticatedAdapter.OnToggleListener() {
            @Override
            public void onToggle(int position) {
                toggle(mineAdapter.getAuthList().get(position));
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.vp_auth);
        // List order sets page order: page 0 is the apply list and page 1 is the user's own. It
        // must match the order of the tabs added below.
        pager.setAdapter(new ViewListPagerAdapter(Arrays.<View>asList(recyclerView, list(mineAdapter))));
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_auth);
        tabs.addTab(tabs.newTab().setText(R.string.auth_apply_tab));
        tabs.addTab(tabs.newTab().setText(R.string.auth_mine_tab));
        // The two listeners link both ways: selecting a tab moves the pager, and swiping the pager
        // selects the tab.
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // Retry reloads only the apply list. A failed loadMine has no retry path here.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList();
            }
        });
        loadList();
        // loadMine never touches loadingView, so it cannot hide or override the state that
        // loadList shows.
        loadMine();
    }

    /**
     * Each page is a plain vertical list with no layout file.
     */
    private RecyclerView list(RecyclerView.Adapter<?> listAdapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(listAdapter);
        return list;
    }

    public void loadList() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.auth_list).param("type", type).execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                // A nonzero ret or missing data counts as failure, and the server's ret goes to
                // the failed view.
                if (response.getRet() != 0 || response.getData() == null) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // The tip is set even when "list" is absent, so the adapter keeps its previous
                // list in that case.
                adapter.setTipText(response.getData().getString("tip"));
                if (response.getData().getJSONArray("list") != null) {
                    adapter.setAuthList(response.getData().getJSONArray("list").toJavaList(AuthListEntity.class));
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    /** The logged-in user's certifications. */
    public void loadMine() {
        // Without a logged-in user no request is made, and the second tab keeps whatever
        // mineAdapter holds.
        if (!UserSession.getInstance().isLogin()) {
            return;
        }
        HttpRequest.get(ApiPaths.user_auth_info).param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<JSONObject> response) {
                        // Any failure, including a missing "list", leaves the adapter unchanged
                        // with no message. There is also no onError handling here.
                        if (response.getRet() == 0 && response.getData() != null && response.getData().getJSONArray("list") != null) {
                            mineAdapter.setAuthList(response.getData().getJSONArray("list").toJavaList(AuthListEntity.class));
                        }
                    }
                });
    }

    /** Shows the certification on the user's page, or hides it. */
    public void toggle(final AuthListEntity auth) {
        // The certification is identified by its name together with the current uid.
        HttpRequest.post(ApiPaths.auth_tag_switch).param("uid", UserSession.getInstance().getUid()).param("name", auth.getName())
                .execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<JSONObject> response) {
                        // On failure the server's text is shown and the entry keeps its old state.
                        if (response.getRet() != 0 || response.getData() == null) {
                            Toast.makeText(AuthApplyListActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The new state is taken from the server's "is_show" rather than flipped
                        // locally, so the row matches what the server stored.
                        auth.setIs_show(response.getData().getIntValue("is_show"));
                        mineAdapter.notifyDataSetChanged();
                    }
                });
    }
}
