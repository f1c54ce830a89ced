/*
 * Lets a signed-in user pick the post type for a forum before opening ForumPublishActivity. init
 * takes the forum id and name from a deep link or from intent extras, sends signed-out users to
 * LoginActivity, and registers with UserManager. A successful base setting then calls setupList,
 * which builds the list, loads an edited draft and requests the forum init data. The response
 * picks the route: exactly one type forwards on its own after 300 ms, several wait for a tap, and
 * none goes straight to the publish screen. When the "fchange" extra is non-empty, each of these
 * exits posts a ForumSelectEvent on the app bus and finishes instead of starting the publish
 * screen.
 */
package com.telrerio.forum.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.forum.ForumInitEntity;
import com.telrerio.forum.entity.forum.SortTypeEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;

import app.forum.core.callback.JsonCallback;
import app.data.ChatCleanup;
import app.home.ConfirmDialog;
import core.forum.app.event.forum.ForumSelectEvent;
import core.forum.app.listener.setting.BaseSettingListener;
import app.api.FavorRepository;
import core.forum.app.ui.forum.adapter.ForumTypeAdapter;
import app.util.StringUtils;
import app.forum.core.util.UserManager;
import lib.http.request.HttpRequest;
import lib.account.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity implements BaseSettingListener {

    Toolbar toolbar;

    RecyclerView rv_select_content;

    LinearLayout ll_finish;

    TextView publish_forum_title;

    TextView tv_forum_commit;

    private List<SortTypeEntity> sortTypes;
    private ForumTypeAdapter typeAdapter;

    /**
     * Static, so every instance shares it; it runs the 300 ms delayed forward when the init data
     * holds exactly one type.
     */
    public static Handler handler = new Handler();
    private ConfirmDialog loadingDialog;

    private FavorRepository<ForumInitEntity> forumRequest;

    /**
     * Stays null until loadForumInit gets a response with ret 0; its getType() becomes the
     * ForumSelectEvent type and the whole object goes out as PUBLISH_DATA.
     */
    public ForumInitEntity.DataEntity forumData;//发帖init
    private String forumId = "";
    private String forumName = "";
    private String tag = "";
    private String functionName = "";// 功能点名称
    /**
     * Filled from the "fchange" extra in setupList; a non-empty value makes every exit post a
     * ForumSelectEvent instead of starting ForumPublishActivity.
     */
    private String changeFrom;
    private boolean webviewPublish = false;// 是否从webview进入发帖流程
    private boolean editDraft = false;// 是否为草稿编辑
    /**
     * Stays null unless "edit_draft_forum" is true, yet it is still sent as the
     * "edit_draft_database_id" extra on every forward.
     */
    private Long editDraftDatabaseId;// 草稿库中的编号
    /**
     * Replaced by the stored draft when editing, and that draft's type id then overrides forumId.
     */
    private MyDraftEntity draft = new MyDraftEntity();
    /**
     * Set only on the ACTION_VIEW path of init; it decides between goToMain and finish on back and
     * is forwarded as "isGoToMain".
     */
    private boolean taskRoot = false;// 是否为任务栈的根页面

    public ForumInitEntity.DataEntity getForumData() {
        return forumData;
    }

    // 是否是草稿编辑
    private void loadEditDraft() {
        // getLongExtra falls back to 0 when the id extra is absent; forumId is overwritten here,
        // so this must run before loadForumInit, as setupList does.
        editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraft) {
            editDraftDatabaseId = getIntent().getLongExtra("edit_draft_database_id", 0);
            draft = ChatCleanup.getDraftById(editDraftDatabaseId);
            forumId = draft.getTypeId();
        }
    }

    public boolean isEditDraft() {
        return editDraft;
    }

    // 加载网络初始化数据
    public void loadForumInit() {
        // The request is keyed by forumId, which by now may come from the deep link, the extras,
        // the current user or the edited draft; onBefore and onAfter only delegate.
        forumRequest.requestForumInit(forumId, new JsonCallback<ForumInitEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(final ForumInitEntity response) {
                super.onSuccess(response);
                try {
                    // Only ret 0 counts as success; any other ret goes to the failed view as its
                    // code, and tapping that view repeats the whole request.
                    if (response.getRet() == 0) {
                        // The answer is in: the loading or error view of an earlier try goes.
                        loadingView.dismissLoadingView();
                        forumData = response.getData();
                        // Three outcomes: a non-empty types list fills the adapter, an empty or
                        // missing list skips selection, and missing data or sort takes the same
                        // skip path.
                        if (getForumData() != null && getForumData().getSort() != null) {
                            final List<SortTypeEntity> types = getForumData().getSort().getTypes();
                            if (types != null && !types.isEmpty()) {
                                // Appends to the list the adapter already holds, so
                                // notifyDataSetChanged is enough to show the types.
                                getSortTypes().addAll(types);
                                getTypeAdapter().notifyDataSetChanged();
                                // With exactly one type, after 300 ms the screen acts as if row 0
                                // had been tapped; with two or more nothing more happens here and
                                // the user picks from the list.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (types.size() == 1) {
                                            if (StringUtils.isEmpty(getChangeFrom())) {
                                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                                intent.putExtra("fid", getForumId());
                                                intent.putExtra("fname", getForumName());
                                                intent.putExtra("type_position", 0);
                                                intent.putExtra("webview_publish_forum", isWebviewPublish());
                                                intent.putExtra("tag", getTag());
                                                intent.putExtra("functionName", functionName + "");
                                                if (getForumData() != null) {
                                                    intent.putExtra("PUBLISH_DATA", getForumData());
                                                }
                                                intent.putExtra("isGoToMain",isGoToMain());
                                                intent.putExtra("edit_draft_forum",isEditDraft());
                                                intent.putExtra("edit_draft_database_id",getEditDraftDatabaseId());
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // Mode 1 and position 0 match what a tap on the only
                                                // row would send from the item click listener.
                                                ForumSelectEvent event = new ForumSelectEvent();
                                                event.setForumId(getForumId());
                                                event.setForumName(getForumName());
                                                event.setMode(1);
                                                event.setType(getForumData().getType());
                                                event.setPublishData(getForumData());
                                                event.setPosition(0);
                                                MyApplication.getBus().post(event);
                                                getLoadingDialog().dismiss();
                                                finish();
                                            }
                                        }
                                    }
                                }, 300L);
                            } else {
                                // The sort exists but its types list is missing or empty, so the
                                // selection screen is skipped.
                                if (!StringUtils.isEmpty(getChangeFrom())) {
                                    handBackForum();
                                    return;
                                }
                                // No type_position is sent on this path, and PUBLISH_DATA goes
                                // only when the data carries a type.
                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                intent.putExtra("fid", getForumId());
                                intent.putExtra("fname", getForumName());
                                intent.putExtra("tag", getTag());
                                intent.putExtra("functionName", functionName + "");
                                intent.putExtra("isGoToMain", isGoToMain());
                                if (getForumData() != null && getForumData().getType() != null) {
                                    intent.putExtra("PUBLISH_DATA", getForumData());
                                }
                                intent.putExtra("webview_publish_forum", isWebviewPublish());
                                intent.putExtra("edit_draft_forum", isEditDraft());
                                intent.putExtra("edit_draft_database_id", getEditDraftDatabaseId());
                                startActivity(intent);
                                finish();

                            }
                        } else {
                            // Reached when the data or its sort is null; it uses the same exits as
                            // an empty type list.
                            if (!StringUtils.isEmpty(getChangeFrom())) {
                                handBackForum();
                                return;
                            }
                            Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                            intent.putExtra("fid", getForumId());
                            intent.putExtra("fname", getForumName());
                            intent.putExtra("tag", getTag());
                            intent.putExtra("functionName", functionName + "");
                            intent.putExtra("isGoToMain", isGoToMain());
                            if (getForumData() != null && getForumData().getType() != null) {
                                intent.putExtra("PUBLISH_DATA", getForumData());
                            }
                            intent.putExtra("webview_publish_forum", isWebviewPublish());
                            intent.putExtra("edit_draft_forum", isEditDraft());
                            intent.putExtra("edit_draft_database_id", getEditDraftDatabaseId());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // 结果不为零
                        if (loadingView.isLoading()) {
                            loadingView.showLoading();
                        }
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadForumInit();
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // The request id is shown as the failure code, and tapping retries through
                // loadForumInit.
                if (loadingView.isLoading()) {
                    loadingView.showLoading();
                }
                loadingView.showFailed(id);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForumInit();
                    }
                });
            }
        });
    }

    /** With "fchange": a forum without post types goes back to the publish screen as a ForumSelectEvent too. */
    private void handBackForum() {
        // Unlike the single-type and tap exits, this event carries no type or position, and the
        // loading dialog is not dismissed.
        ForumSelectEvent event = new ForumSelectEvent();
        event.setForumId(getForumId());
        event.setForumName(getForumName());
        event.setMode(1);
        event.setPublishData(getForumData());
        MyApplication.getBus().post(event);
        finish();
    }

    public List<SortTypeEntity> getSortTypes() {
        return sortTypes;
    }

    public ForumTypeAdapter getTypeAdapter() {
        return typeAdapter;
    }

    /**
     * Runs from onBaseSettingSucceed(true); loadingView, set up outside this file, is cleared
     * first so an earlier failure view goes away.
     */
    private void setupList() {
        if (loadingView != null) {
            loadingView.dismissLoadingView();
        }
        try {
            // Falls back to the current user's name and id when init found none; string
            // concatenation turns a null into "null", and any exception leaves the field empty.
            if (StringUtils.isEmpty(forumName)) {
                forumName = UserManager.getInstance().getUserName() + "";
            }
        } catch (Exception e) {
            forumName = "";
        }
        try {
            if (StringUtils.isEmpty(forumId)) {
                forumId = UserManager.getInstance().getUserId() + "";
            }
        } catch (Exception e) {
            forumId = "";
        }
        // Created here so both event exits can dismiss it.
        loadingDialog = new ConfirmDialog(SelectTypeActivity.this);
        changeFrom = getIntent().getStringExtra("fchange");
        getIntent().getStringExtra("bef_fid");
        getIntent().getIntExtra("bef_sort", -1);
        webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
        forumRequest = new FavorRepository<ForumInitEntity>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(layoutManager);
        sortTypes = new ArrayList<>();
        // The adapter shares sortTypes with loadForumInit, which later fills that list.
        typeAdapter = new ForumTypeAdapter(this, sortTypes);
        rv_select_content.setAdapter(typeAdapter);
        // The draft must load before the request, because it can change forumId.
        loadEditDraft();
        loadForumInit();
        typeAdapter.setOnItemClickListener(new ForumTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (StringUtils.isEmpty(getChangeFrom())) {
                    Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    intent.putExtra("fid", getForumId());
                    intent.putExtra("fname", getForumName());
                    intent.putExtra("type_position", position);
                    if (getForumData() != null) {
                        intent.putExtra("PUBLISH_DATA", getForumData());
                    }
                    intent.putExtra("webview_publish_forum", isWebviewPublish());
                    intent.putExtra("tag", getTag());
                    intent.putExtra("functionName", functionName + "");
                    intent.putExtra("isGoToMain",isGoToMain());
                    intent.putExtra("edit_draft_forum",isEditDraft());
                    intent.putExtra("edit_draft_database_id",getEditDraftDatabaseId());
                    startActivity(intent);
                    finish();
                } else {
                    ForumSelectEvent event = new ForumSelectEvent();
                    event.setForumId(getForumId());
                    event.setForumName(getForumName());
                    event.setMode(1);
                    event.setType(getForumData().getType());
                    event.setPublishData(getForumData());
                    event.setPosition(position);
                    MyApplication.getBus().post(event);
                    getLoadingDialog().dismiss();
                    finish();
                }
            }
        });
        // Routed through onBackPressed, so a deep-link task root goes to main instead of just
        // closing.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private String getForumId() {
        return forumId;
    }

    private String getChangeFrom() {
        return changeFrom;
    }

    private String getForumName() {
        return forumName;
    }

    private String getTag() {
        return tag;
    }

    public boolean isWebviewPublish() {
        return webviewPublish;
    }

    public ConfirmDialog getLoadingDialog() {
        return loadingDialog;
    }

    public Long getEditDraftDatabaseId() {
        return editDraftDatabaseId;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        // A signed-out user is sent to LoginActivity and this screen finishes without registering
        // any listener.
        if (!UserSession.getInstance().isLogin()) {// 未登录
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        try {
            if (getIntent() != null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        forumId = uri.getQueryParameter("fid");
                        forumName = uri.getQueryParameter("fname");
                        String is_sort = uri.getQueryParameter("is_sort");
                        // A missing is_sort counts as 1, meaning select a type; a value that is
                        // not a number makes parseInt throw into the outer catch, keeping the fid
                        // and fname already read.
                        int isSort = 1;
                        if (!TextUtils.isEmpty(is_sort)) {
                            isSort = Integer.parseInt(is_sort);
                        }
                        // is_sort 0 with both fid and fname skips selection and opens
                        // ForumPublishActivity with only those two extras.
                        if (isSort == 0 && !TextUtils.isEmpty(forumId) && !TextUtils.isEmpty(forumName)) {
                            Intent intent = new Intent(this, ForumPublishActivity.class);
                            intent.putExtra("fid", forumId);
                            intent.putExtra("fname", forumName);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                    // taskRoot is recorded only for deep links, where this screen may be the first
                    // in its task.
                    if (isTaskRoot()) {
                        taskRoot = true;
                    } else {
                        taskRoot = false;
                    }
                } else {
                    if (getIntent().getExtras() != null) {
                        forumId = getIntent().getExtras().getString("fid", "");
                        forumName = getIntent().getExtras().getString("fname", "");
                        // getStringExtra yields null when these are absent; functionName is later
                        // sent as functionName + "", so a null becomes "null".
                        tag = getIntent().getStringExtra("tag");
                        functionName = getIntent().getStringExtra("functionName");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadingView != null) {
            loadingView.dismissLoadingView();
            if (!UserSession.getInstance().isLogin()) {
                // 1122 is the code shown to a signed-out user; tapping opens LoginActivity without
                // finishing this screen, and onResume later clears the error.
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // The list is built only when UserManager reports back through onBaseSettingSucceed.
        UserManager.getInstance().addListener(this);
    }

    @Override
    public void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        // A task root returns to main through goToMain so the user does not leave the app;
        // otherwise the screen just finishes.
        if (isGoToMain()) {
            goToMain();
        } else {
            finish();
        }
    }

    private boolean isGoToMain() {
        return taskRoot;
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        if (succeed) {
            // The listener is removed before setupList, so later notices do not build the list and
            // fire the request again.
            UserManager.getInstance().removeListener(this);
            setupList();
        } else {
            if (loadingView != null) {
                // 9998 marks a failed base setting; tapping retryBaseSetting reports back through
                // this same callback.
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserManager.getInstance().retryBaseSetting();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadingView != null) {
            // After a return from LoginActivity with the error view still showing, it clears that
            // view and registers again so setupList can run.
            if (loadingView.isError() && UserSession.getInstance().isLogin()) {
                loadingView.dismissLoadingView();
                UserManager.getInstance().addListener(this);
            }
        }
    }
}
