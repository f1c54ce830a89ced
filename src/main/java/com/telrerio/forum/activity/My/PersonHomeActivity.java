/*
 * Shows one user's profile page. loadData fetches user/profile for the uid from the intent, sets
 * the title from the first header module, maps the reply to a page entity for ProfileModuleAdapter
 * and hands its ext data to showTabs. The tabs are built once, on the first load that carries any,
 * and kept across later reloads. When an album editor started with request code 1000 returns, the
 * album is posted under the signed-in user's uid and the page is fetched again. Failed loads are
 * retried through the loading view's retry tap.
 */
package com.telrerio.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.my.CompanyActivityEntity;

import java.util.ArrayList;
import java.util.List;

import adapter.album.ProfileModuleAdapter;
import app.forum.entrance.CompanyTabsAdapter;
import app.forum.fragment.CertificationPage;
import app.forum.fragment.TabPage;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * A user's home page (extra "uid", a String): the page modules of user/profile (person or company
 * header, gifts, group chats) shown by ProfileModuleAdapter, then a tab for each of the user's
 * certifications (CompanyTabsAdapter); the title is the user's name. The album that the owner edited
 * (the company header's editor, request 1000) is saved (user/gallery) and the page loaded again.
 */
public class PersonHomeActivity extends BaseActivity {

    /**
     * The profile owner's id from the "uid" extra. It is sent to user/profile and to each
     * certification tab, while album saves use the session uid instead.
     */
    public String uid;
    public TextView titleView;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public ProfileModuleAdapter adapter;
    /**
     * Stays null until the first reply that has tabs; showTabs checks it so the pager is set up
     * only once.
     */
    public CompanyTabsAdapter tabsAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_home);
        uid = getIntent().getStringExtra("uid");
        titleView = (TextView) findViewById(R.id.tv_list_title);
        titleView.setText(R.string.person_home_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the list's recycled view pool and layout manager so nested module lists
        // can draw from the same pool as the page.
        adapter = new ProfileModuleAdapter(this, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold, so a cancelled editor or one that returns no intent leaves
        // the page untouched.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            saveAlbum((List<?>) data.getSerializableExtra("COMPANY_ALBUM"));
        }
    }

    /** Stores the album on the server, then shows the page with it. */
    public void saveAlbum(List<?> album) {
        HttpRequest.post(ApiPaths.user_gallery).param("uid", UserSession.getInstance().getUid())
                .param("attaches", JSON.toJSONString(album))
                .execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        // A non-zero ret shows the server's text and skips the reload, so the page
                        // keeps the album it showed before.
                        if (response.getRet() != 0) {
                            Toast.makeText(PersonHomeActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loadData();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(PersonHomeActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The page's tabs (ext "tabs", one for each certification of the user), each its details. */
    public void showTabs(CompanyActivityEntity.ExtItemEntity ext) {
        // Returns early when tabs already exist or ext has no tabs, so the ViewPager and TabLayout
        // stay hidden for users without certifications.
        if (tabsAdapter != null || ext == null || ext.getTabs() == null || ext.getTabs().isEmpty()) {
            return;
        }
        List<TabPage> pages = new ArrayList<>();
        // One page per tab, identified by its position: with three tabs the pages get indexes 0, 1
        // and 2 for the same uid.
        for (int i = 0; i < ext.getTabs().size(); i++) {
            pages.add(CertificationPage.newInstance(uid, i));
        }
        tabsAdapter = new CompanyTabsAdapter(getSupportFragmentManager(), ext.getTabs(), pages);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_company);
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_company);
        pager.setAdapter(tabsAdapter);
        // Linking after the adapter is set lets the TabLayout take its tab count and titles from
        // tabsAdapter.
        tabs.setupWithViewPager(pager);
        pager.setVisibility(View.VISIBLE);
        tabs.setVisibility(View.VISIBLE);
    }

    /** Loads the user's page and binds its modules. */
    public void loadData() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.user_profile).param("uid", uid).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                loadingView.dismissLoadingView();
                JSONObject data = reply.getJSONObject("data");
                JSONArray head = data.getJSONArray("head");
                // The title changes only when head holds a first module whose data object has a
                // username; otherwise the default title from init stays.
                if (head != null && !head.isEmpty() && head.getJSONObject(0).getJSONObject("data") != null) {
                    String name = head.getJSONObject(0).getJSONObject("data").getString("username");
                    if (name != null) {
                        titleView.setText(name);
                    }
                }
                // The whole data object, head included, is mapped to the entity the adapter binds;
                // showTabs then reads that entity's ext.
                CompanyActivityEntity.DataEntity page = data.toJavaObject(CompanyActivityEntity.DataEntity.class);
                adapter.bindData(page);
                showTabs(page.getExt());
            }
        });
    }
}
