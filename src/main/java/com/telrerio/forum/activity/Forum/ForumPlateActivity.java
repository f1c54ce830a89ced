package com.telrerio.forum.activity.Forum;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.forum.ForumResultEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.adapter2.PlateTabPagerAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A forum plate (版块): its name, description and follower count from forum/forum-info, over the
 * plate's order tabs from the same answer (1 latest reply, 2 latest post, 3 hot) in a
 * PlateTabPagerAdapter. Extras: "fid",
 * "FNAME", and "f_default_order" (the tab id shown first; from the all-forums list).
 */
public class ForumPlateActivity extends BaseActivity {
    public String fid;
    public String forumName;
    public int defaultOrder;
    public Toolbar toolbar;
    public TextView nameText;
    public TextView descripText;
    public TextView favorsText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PlateTabPagerAdapter adapter;
    public ArrayList<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabs = new ArrayList<>();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_plate);
        fid = getIntent().getStringExtra("fid");
        forumName = getIntent().getStringExtra("FNAME");
        defaultOrder = getIntent().getIntExtra("f_default_order", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nameText = (TextView) findViewById(R.id.tv_forum_name);
        descripText = (TextView) findViewById(R.id.tv_forum_descrip);
        favorsText = (TextView) findViewById(R.id.tv_forum_favors);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setBaseBackToolbar(toolbar, forumName == null ? "" : forumName);
        nameText.setText(forumName == null ? "" : forumName);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadForumInfo();
            }
        });
        loadForumInfo();
    }

    /** Shows the plate's order tabs (once): all pages are made at the first layout, in order. */
    public void showTabs(List<ModuleDataEntity.DataEntity.ExtEntity.Tabs> serverTabs) {
        if (adapter != null || serverTabs == null) {
            return;
        }
        tabs.addAll(serverTabs);
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            titles[i] = tabs.get(i).getTab_name();
        }
        adapter = new PlateTabPagerAdapter(getSupportFragmentManager(), fid, titles, -1, tabs);
        viewPager.setOffscreenPageLimit(Math.max(1, tabs.size()));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabs.size(); i++) {
                    if (tabs.get(i).getTab_id() == defaultOrder) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        });
    }

    /** The plate's header (name, description, follower count) and its order tabs. */
    public void loadForumInfo() {
        loadingView.showLoading(true);
        HttpRequest.get(ApiPaths.forum_forum_info).param("fid", fid == null ? "" : fid)
                .execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<JSONObject> response) {
                        if (response.getRet() != 0 || response.getData() == null || response.getData().getJSONObject("forum") == null) {
                            loadingView.showFailed(response.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        ForumResultEntity.ForumThreadEntity.ForumEntity forum = response.getData().getObject("forum",
                                ForumResultEntity.ForumThreadEntity.ForumEntity.class);
                        forumName = forum.getName();
                        toolbar.setTitle(forumName);
                        nameText.setText(forumName);
                        descripText.setText(forum.getDescrip());
                        favorsText.setText(getString(R.string.plate_favors, forum.getFavors()));
                        JSONArray serverTabs = response.getData().getJSONArray("tabs");
                        showTabs(serverTabs == null ? null : serverTabs.toJavaList(ModuleDataEntity.DataEntity.ExtEntity.Tabs.class));
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        loadingView.showFailed(id);
                    }
                });
    }
}
