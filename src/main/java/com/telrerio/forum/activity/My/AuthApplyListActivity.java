package com.telrerio.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.my.AuthListEntity;

import app.forum.core.callback.JsonCallback;
import app.forum.entrance.AuthListAdapter;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * The certifications the user can apply for (personal; extra "TYPE" 3: company), with the
 * server's tip on top, from auth/list, shown with AuthListAdapter (a row opens its apply page).
 */
public class AuthApplyListActivity extends BaseActivity {
    public int type;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public AuthListAdapter adapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_apply_list);
        type = getIntent().getIntExtra("TYPE", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        setBaseBackToolbar(toolbar, getString(type == 3 ? R.string.auth_company_title : R.string.auth_person_title));
        adapter = new AuthListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList();
            }
        });
        loadList();
    }

    public void loadList() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.auth_list).param("type", type).execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                if (response.getRet() != 0 || response.getData() == null) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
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
}
