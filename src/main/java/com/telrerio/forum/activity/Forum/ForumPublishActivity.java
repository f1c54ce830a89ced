/*
 * Adds a forum, a post type and the type's classification fields to the post editor, and sends
 * them with the post. init reads the extras, registers on the app bus and calls showForum, which
 * rebuilds the field rows and empties the kind maps whenever the forum or type changes. Option
 * fields get their answers as bus events, and a picture field gets its answer as activity result
 * 521. Both kinds of answer fill kindValues, which addPublishParams turns into the "sort" JSON.
 * publish asks for a forum first when fid is empty, and onDestroy removes the bus registration.
 */
package com.telrerio.forum.activity.Forum;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.ForumInitEntity;
import com.telrerio.forum.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.ChatCleanup;
import app.event.MultiSelectEvent;
import app.forum.adapter.ImageSelectAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import core.forum.app.event.forum.ForumSelectEvent;
import lib.http.request.HttpRequest;

/**
 * Publishing a thread in a forum: the post editor of {@link PostPublicActivity}, the forum and
 * post type it goes to (the tips bar; a tap chooses another forum, then SelectTypeActivity, with
 * "fchange", its type) and the type's classification fields (kinds): one option
 * (SingleSelectActivity), several (MultipleSelectActivity) or a picture (ImageSelectAdapter,
 * PhotoActivity's request 521). Extras, as SelectTypeActivity hands them on: "fid", "fname",
 * "type_position", "PUBLISH_DATA", "tag", "isGoToMain", "edit_draft_forum",
 * "edit_draft_database_id"; the publish link (forum://forumpublish) names no forum, which is then
 * chosen before publishing. A published draft is marked sent.
 */
public class ForumPublishActivity extends PostPublicActivity {
    /** Kinds of classification field. */
    public static final int KIND_SINGLE = 1;
    /**
     * A kind type that is neither 2 nor 3 is treated as a one-option field, and its row opens
     * SingleSelectActivity.
     */
    public static final int KIND_MULTIPLE = 2;
    public static final int KIND_IMAGE = 3;

    public String fname;
    public ForumInitEntity.DataEntity publishData;
    public int typePosition;
    public String tag;
    public boolean goToMain;
    /**
     * Stays null unless "edit_draft_forum" is true. In that case it falls back to 0 when the id
     * extra is missing. It goes to ChatCleanup.markDraftSent after publishing.
     */
    public Long draftId;
    public LinearLayout kindsLayout;
    /** Per field (kindid): the chosen option ids or picture paths, and the option texts shown. */
    public Map<Integer, List<String>> kindValues = new LinkedHashMap<>();
    /**
     * Only option fields have texts here. They go back to MultipleSelectActivity as "SELECTED", so
     * a field answered earlier opens with its choice marked.
     */
    public Map<Integer, ArrayList<String>> kindTexts = new HashMap<>();
    /**
     * Value views of option fields, keyed by kindid. An answer whose kind id is not here, such as
     * one for a field of an earlier type, is dropped.
     */
    public Map<Integer, TextView> kindViews = new HashMap<>();
    /**
     * Adapters of picture fields. A kindid found here marks a picture field for onActivityResult
     * and addPublishParams.
     */
    public Map<Integer, ImageSelectAdapter> imageKinds = new HashMap<>();

    @Override
    public void init(Bundle savedInstanceState) {
        // Must run first. It binds rl_tips and tv_tips, reads fid, and hides rl_tips, which is
        // shown again below.
        super.init(savedInstanceState);
        fname = getIntent().getStringExtra("fname");
        typePosition = getIntent().getIntExtra("type_position", 0);
        publishData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
        tag = getIntent().getStringExtra("tag");
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        if (getIntent().getBooleanExtra("edit_draft_forum", false)) {
            draftId = getIntent().getLongExtra("edit_draft_database_id", 0);
        }
        kindsLayout = (LinearLayout) findViewById(R.id.ll_publish_kinds);
        rl_tips.setVisibility(View.VISIBLE);
        rl_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseForum();
            }
        });
        // Registered before any picker can open, so their events reach the onEvent methods.
        MyApplication.getBus().register(this);
        showForum();
    }

    /** The chosen post type of the forum, or null when the forum has none. */
    public SortTypeEntity getSortType() {
        // Any missing level or an out-of-range position gives null; for example, position 3 with
        // three types. Callers then show no type name and send no typeid.
        if (publishData == null || publishData.getSort() == null || publishData.getSort().getTypes() == null
                || typePosition < 0 || typePosition >= publishData.getSort().getTypes().size()) {
            return null;
        }
        return publishData.getSort().getTypes().get(typePosition);
    }

    /** Shows the forum and type in the tips bar and the type's fields, none filled in. */
    public void showForum() {
        SortTypeEntity type = getSortType();
        // With no forum name the bar asks the user to choose one, and the type name is appended
        // after a space when there is a type.
        String forum = TextUtils.isEmpty(fname) ? getString(R.string.publish_choose_forum) : fname;
        tv_tips.setText(getString(R.string.publish_to, forum + (type == null ? "" : " " + type.getTypename())));
        // The maps are emptied along with the rows, so values chosen for the previous type are
        // never sent under the new one.
        kindsLayout.removeAllViews();
        kindValues.clear();
        kindTexts.clear();
        kindViews.clear();
        imageKinds.clear();
        // No type, or a type without kinds, leaves the fields area empty.
        if (type == null || type.getKinds() == null) {
            return;
        }
        for (final SortTypeEntity.DataBean kind : type.getKinds()) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_publish_kind, kindsLayout, false);
            ((TextView) row.findViewById(R.id.tv_kind_title)).setText(kind.getTitle());
            TextView value = (TextView) row.findViewById(R.id.tv_kind_value);
            if (kind.getType() == KIND_IMAGE) {
                value.setVisibility(View.GONE);
                RecyclerView images = (RecyclerView) row.findViewById(R.id.rv_kind_images);
                images.setVisibility(View.VISIBLE);
                images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                // The adapter is keyed by the field's kindid, which onActivityResult matches
                // against "OPTION_ID".
                ImageSelectAdapter adapter = new ImageSelectAdapter(this, kind.getKindid());
                images.setAdapter(adapter);
                imageKinds.put(kind.getKindid(), adapter);
            } else {
                kindViews.put(kind.getKindid(), value);
                // For option fields the whole row is the tap target.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseOptions(kind);
                    }
                });
            }
            kindsLayout.addView(row);
        }
    }

    /** Opens the option picker of a one-option or several-options field. */
    public void chooseOptions(SortTypeEntity.DataBean kind) {
        Intent intent;
        if (kind.getType() == KIND_MULTIPLE) {
            intent = new Intent(this, MultipleSelectActivity.class);
            intent.putExtra("MU_SELECT", kind);
            ArrayList<String> chosen = kindTexts.get(kind.getKindid());
            // A field never answered sends an empty list rather than null.
            intent.putStringArrayListExtra("SELECTED", chosen == null ? new ArrayList<String>() : chosen);
            // The field's own maximum caps how many options the picker allows.
            intent.putExtra("MAX_CHOICE", kind.getMax());
        } else {
            intent = new Intent(this, SingleSelectActivity.class);
            intent.putExtra("SINGLE_SELECT", kind);
        }
        // No result is awaited here; the picker's answer arrives as a MultiSelectEvent.
        startActivity(intent);
    }

    /** The option pickers' answers: one option ("single_select") or the chosen ones ("mu_commite"). */
    public void onEvent(MultiSelectEvent event) {
        List<String> ids = new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>();
        if ("single_select".equals(event.getType())) {
            ids.add(event.getOptionId());
            texts.add(event.getContent());
        } else if ("mu_commite".equals(event.getType())) {
            ids.addAll(event.getOptionIds());
            texts.addAll(event.getContents());
        } else {
            return;
        }
        // The view is looked up by kind id, so an answer for a field that showForum has since
        // removed is not stored.
        TextView value = kindViews.get(event.getKindId());
        if (value != null) {
            kindValues.put(event.getKindId(), ids);
            kindTexts.put(event.getKindId(), texts);
            // The texts are joined with the ideographic comma, so options A and B show as "A、B".
            value.setText(TextUtils.join("、", texts));
        }
    }

    /** Another forum and type, from SelectTypeActivity opened with "fchange". */
    public void onEvent(ForumSelectEvent event) {
        // The new fid replaces the one publish checks, and showForum then drops the old type's
        // field values.
        fid = event.getForumId();
        fname = event.getForumName();
        publishData = event.getPublishData();
        typePosition = event.getPosition();
        showForum();
    }

    /** Lists the boards of each parent forum (forum/forums); the chosen one's type is asked next. */
    public void chooseForum() {
        HttpRequest.get(ApiPaths.forum_forums).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray groups = result.getJSONArray("data");
                // A non-zero ret or a missing data array ends quietly, without a dialog.
                if (result.getIntValue("ret") != 0 || groups == null) {
                    return;
                }
                // Boards and names fill at the same indices, group after group in server order, so
                // the tapped index "which" picks the matching board.
                final List<JSONObject> boards = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    JSONArray subforums = groups.getJSONObject(i).getJSONArray("subforum");
                    // A group without a subforum array is skipped by the null test in the loop
                    // condition.
                    for (int j = 0; subforums != null && j < subforums.size(); j++) {
                        boards.add(subforums.getJSONObject(j));
                        names.add(subforums.getJSONObject(j).getString("name"));
                    }
                }
                new AlertDialog.Builder(ForumPublishActivity.this).setTitle(R.string.publish_choose_forum)
                        .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ForumPublishActivity.this, SelectTypeActivity.class);
                                intent.putExtra("fid", boards.get(which).getString("fid"));
                                intent.putExtra("fname", boards.get(which).getString("name"));
                                // The new forum and type come back through the ForumSelectEvent
                                // handled by onEvent.
                                intent.putExtra("fchange", "forum_publish");
                                startActivity(intent);
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super adds the editor's own photos for request 520. Only 521 is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 521 && resultCode == RESULT_OK && data != null) {
            // Falls back to -1 when the extra is absent, which matches no field.
            int kindId = data.getIntExtra("OPTION_ID", -1);
            List<String> paths = pickedPaths(data);
            if (imageKinds.containsKey(kindId) && !paths.isEmpty()) {
                // Only the first picked path is kept, so a picture field holds one picture. If
                // three paths are picked, only the first is used.
                imageKinds.get(kindId).setImages(paths.subList(0, 1));
                // The path is copied into a new list because subList is a view backed by the
                // picker's list.
                kindValues.put(kindId, new ArrayList<>(paths.subList(0, 1)));
            }
        }
    }

    /** A post needs its forum: without one (the publish link names none) the forum is chosen first. */
    @Override
    public void publish() {
        if (TextUtils.isEmpty(fid)) {
            // Choosing a forum leads through SelectTypeActivity back to onEvent. Nothing is posted
            // until publish is tapped again.
            chooseForum();
            return;
        }
        super.publish();
    }

    @Override
    public void addPublishParams(HttpRequest request) {
        SortTypeEntity type = getSortType();
        if (type != null) {
            // typeid is sent only when a type is chosen.
            request.param("typeid", type.getTypeid());
        }
        // A LinkedHashMap keeps the fields in kindValues order, which is the order in which each
        // field was first answered.
        Map<Integer, List<String>> values = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<String>> value : kindValues.entrySet()) {
            // a picture taken out (the image field's delete) is no longer sent
            if (!imageKinds.containsKey(value.getKey()) || !imageKinds.get(value.getKey()).imagePaths.contains("ADD")) {
                values.put(value.getKey(), value.getValue());
            }
        }
        // Sent even when no field was answered, as the JSON of an empty map. Field 7 with options
        // "3" and "5" maps 7 to ["3","5"].
        request.param("sort", JSON.toJSONString(values));
        if (!TextUtils.isEmpty(tag)) {
            // tag comes from the extras and is sent only when non-empty.
            request.param("tag", tag);
        }
    }

    @Override
    public void onPublished() {
        // Called with null when the screen was not opened from a draft.
        ChatCleanup.markDraftSent(draftId);
        if (goToMain) {
            Toast.makeText(this, R.string.publish_done, Toast.LENGTH_SHORT).show();
            // With "isGoToMain" the toast is shown here and goToMain runs instead of the editor's
            // own finish.
            goToMain();
        } else {
            super.onPublished();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
