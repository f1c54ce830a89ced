/*
 * Runs one form for both new and edited classified infos, and keeps a single categoryId as the
 * shared selection. The intent sets it first, a chip tap can change it, and for edits the
 * pre-publish answer sets it too. showCategories copies it onto the chips. loadCategories and
 * loadInfo are started together and may answer in either order, so both call showCategories;
 * whichever arrives last marks the right chip. publish checks the form locally, then sends
 * everything in one POST, with info_id telling the server whether this is a new info or an edit.
 */
package com.telrerio.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.classify.entity.CategoryEntity;
import com.telrerio.forum.entity.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import app.classify.adapter.CategoryAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.forum.base.common.adapter.BaseAdapter2;
import lib.http.request.HttpRequest;

/**
 * Publishing a classified info (extra "category_id"), or editing one ("from_edit" 2 with
 * "INFO_ID": its category, title and text are loaded from fenlei/pre-publish first). The form holds
 * the category (chips of fenlei/categories, CategoryAdapter, the chosen one marked), the title and
 * the text; all go to fenlei/publish. On success the user's classified infos open on the pending
 * tab (MyClassifyActivity, TAB_POSITION 0), where the info now waits for review.
 */
public class ClassifyPublishActivity extends BaseActivity {
    /**
     * Raw "from_edit" extra; only the value 2, together with a non-zero infoId, makes this an edit
     * (see isEdit).
     */
    public int fromEdit;
    public int infoId;
    /**
     * 0 means no category is chosen, and publish refuses to send while it stays 0; the last writer
     * (intent, chip tap or pre-publish answer) wins.
     */
    public int categoryId;
    public Toolbar toolbar;
    public EditText titleEdit;
    public EditText contentEdit;
    public TextView publishText;
    public RecyclerView categoryList;
    /**
     * Backing list of the chip adapter; it is cleared and refilled in place, never reassigned, so
     * the adapter and showCategories work on the same entries.
     */
    public List<CategoryEntity> categories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_publish);
        // Each missing extra reads as 0: a plain launch is a new info with no preset category.
        fromEdit = getIntent().getIntExtra("from_edit", 0);
        infoId = getIntent().getIntExtra("INFO_ID", 0);
        categoryId = getIntent().getIntExtra("category_id", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        publishText = (TextView) findViewById(R.id.tv_publish);
        categoryList = (RecyclerView) findViewById(R.id.rv_category);
        categoryAdapter = new CategoryAdapter(R.layout.item_classify_category, categories);
        categoryAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the id is stored; showCategories then recomputes the mark on every chip, so
                // the previously chosen one is cleared.
                categoryId = categories.get(position).getId();
                showCategories();
            }
        });
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(categoryAdapter);
        // The categories request runs for every launch, including edits, and runs alongside
        // loadInfo below with no ordering between them.
        loadCategories();
        setBaseBackToolbar(toolbar, getString(isEdit() ? R.string.classify_edit_title : R.string.classify_publish_title));
        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        if (isEdit()) {
            loadInfo();
        }
    }

    /**
     * Example: from_edit 2 with INFO_ID 0 gives false, so the screen titles and publishes as a new
     * info (info_id 0).
     */
    public boolean isEdit() {
        return fromEdit == 2 && infoId != 0;
    }

    public void loadInfo() {
        loadingView.showLoading();
        // The retry target is loadInfo itself, so a failed pre-load can be repeated without
        // leaving the screen.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfo();
            }
        });
        HttpRequest.get(ApiPaths.fenlei_pre_publish).param("info_id", infoId)
                .execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<JSONObject> response) {
                        // A non-zero ret or missing data keeps the failure view over the form,
                        // showing the server's ret code.
                        if (response.getRet() != 0 || response.getData() == null) {
                            loadingView.showFailed(response.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        // fastjson's getIntValue yields 0 for an absent key, which leaves no chip
                        // marked and forces the user to pick one before publish accepts the form.
                        categoryId = response.getData().getIntValue("category_id");
                        // If the categories have not arrived yet the loop marks nothing; the later
                        // loadCategories answer applies this categoryId then.
                        showCategories();
                        titleEdit.setText(response.getData().getString("title"));
                        contentEdit.setText(response.getData().getString("content"));
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        loadingView.showFailed(id);
                    }
                });
    }

    /** The categories an info can be published in. */
    public void loadCategories() {
        HttpRequest.get(ApiPaths.fenlei_categories).execute(new JsonCallback<BaseResultEntity<List<CategoryEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<List<CategoryEntity>> response) {
                // A non-zero ret or empty data leaves the chip row as it was; nothing is shown to
                // the user.
                if (response.getRet() == 0 && response.getData() != null) {
                    categories.clear();
                    categories.addAll(response.getData());
                    showCategories();
                }
            }
        });
    }

    /** Marks the chosen category among the chips. */
    public void showCategories() {
        for (CategoryEntity category : categories) {
            // Compares every chip with categoryId, so a categoryId absent from the list leaves all
            // chips at 0.
            category.setSelect(category.getId() == categoryId ? 1 : 0);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    public void publish() {
        // Trimmed, so text made only of spaces counts as empty and is rejected below.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Text is checked before category, so a form missing both shows only the text message.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.publish_need_text, Toast.LENGTH_SHORT).show();
            return;
        }
        if (categoryId == 0) {
            Toast.makeText(this, R.string.classify_need_category, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same endpoint serves both cases; info_id 0 asks for a new info, the loaded id asks
        // for an edit of that info.
        HttpRequest.post(ApiPaths.fenlei_publish).param("uid", UserSession.getInstance().getUid())
                .param("info_id", isEdit() ? infoId : 0)
                .param("category_id", categoryId)
                .param("title", title)
                .param("content", content)
                .execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        if (response.getRet() == 0) {
                            Toast.makeText(ClassifyPublishActivity.this, R.string.publish_done, Toast.LENGTH_SHORT).show();
                            Intent mine = new Intent(ClassifyPublishActivity.this, MyClassifyActivity.class);
                            mine.putExtra("TAB_POSITION", 0);
                            // The list opens before finish(), so back from the list does not
                            // return to the sent form.
                            startActivity(mine);
                            finish();
                        } else {
                            // The server's own text explains the refusal; the form stays filled so
                            // the user can correct and resend.
                            Toast.makeText(ClassifyPublishActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // On a network failure the form is kept as typed, so tapping publish again
                        // resends the same values.
                        Toast.makeText(ClassifyPublishActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
