/*
 * Shows the options passed in the intent as a multi-select list and reports the chosen ones over
 * the application event bus. init reads the option data, any names chosen earlier and a choice
 * limit, marks the matching options, and hands the shared entities list to MultiSelectAdapter.
 * While the screen is open, "mu_select" events update the publish button. Pressing that button
 * gathers the flagged entities into a "mu_commite" event and finishes the screen. The bus
 * registration made in init is undone in onDestroy.
 */
package com.telrerio.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.forum.MultiLevelEntity;
import com.telrerio.forum.entity.forum.SortTypeEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.forum.adapter.MultiSelectAdapter;
import app.event.MultiSelectEvent;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectActivity extends BaseActivity {
    public Toolbar toolbar;
    public RecyclerView rv_content;
    public TextView tv_forum_publish;
    public SortTypeEntity.DataBean sortData; //选项数据
    public MultiSelectAdapter adapter;
    public ArrayList<String> selectedNames;
    /**
     * Shared with the adapter; submitSelection and onEvent read back the selection flags set on
     * these items.
     */
    public List<MultiLevelEntity> entities;
    public int maxChoice; //最多选择几个
    public int kindId = -1; //分类id


    @Override
    public void setAppTheme() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multiple_select);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        setSlidrCanBack();

        toolbar.setContentInsetsAbsolute(0, 0);

        MyApplication.getBus().register(this);


        // The publish button starts dimmed to alpha 120 of 255 and gets the full main color once
        // something counts as selected.
        tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));

        entities = new ArrayList<>();

        Intent intent = getIntent();
        sortData = (SortTypeEntity.DataBean) intent.getSerializableExtra("MU_SELECT");
        selectedNames = intent.getStringArrayListExtra("SELECTED");
        maxChoice = intent.getIntExtra("MAX_CHOICE", 0);

        if (sortData != null) {
            List<MultiLevelEntity> select = sortData.getSelect();
            if (select != null && select.size() > 0) {
                // An option is preselected when its content exactly equals one of the passed
                // names; names with no match are ignored, and a duplicate name only sets the same
                // flag again.
                if (selectedNames != null && selectedNames.size() > 0) {
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(ConfigHelper.getColorMainInt(context));
                    for (int i = 0; i < selectedNames.size(); i++) {
                        String selectName = selectedNames.get(i);
                        for (int j = 0; j < select.size(); j++) {
                            MultiLevelEntity entity = select.get(j);
                            if (selectName.equals(entity.getContent())) {
                                entity.setSelect(true);
                            }

                        }
                    }
                }
                // The items are added whether or not any name matched; if select is null or empty,
                // entities stays empty and the list shows nothing.
                entities.addAll(select);
            }
        }
        // kindId keeps its default of -1 when the intent carries no option data.
        if (sortData != null) {
            kindId = sortData.getKindid();
        }


        // maxChoice is 0 when the intent has no MAX_CHOICE extra.
        adapter = new MultiSelectAdapter(this, entities, maxChoice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(adapter);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_forum_publish:
                submitSelection();
                break;
        }
    }


    //提交点击
    public final void submitSelection() {
        // Content and option id are appended in the same pass, so contents and optionIds line up
        // index by index. With nothing selected, both lists are empty and the event is still
        // posted.
        List<String> select = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            MultiLevelEntity multiLevelEntity = entities.get(i);
            if (multiLevelEntity.isSelect()) {
                select.add(multiLevelEntity.getContent());
                ids.add(multiLevelEntity.getOptionid());
            }
        }

        //发送信息
        MultiSelectEvent event = new MultiSelectEvent();
        // onEvent here acts only on "mu_select", so this event changes nothing if it reaches this
        // screen again.
        event.setType("mu_commite");
        event.setContents(select);
        event.setOptionIds(ids);
        event.setKindId(kindId);
        event.setSortBean(sortData);
        MyApplication.getBus().post(event);

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(final MultiSelectEvent event) {
        // Walks entities in order, and the first selected item enables the button and returns. For
        // each unselected item before it, the button is enabled if the intent carried earlier
        // names and is otherwise disabled and dimmed. With no item selected, the end state depends
        // only on selectedNames. Example: entities [off, on] with no earlier names first disables
        // the button, then enables it.
        if ("mu_select".equals(event.getType())) {
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i).isSelect()) {
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(ConfigHelper.getColorMainInt(context));
                    return;
                } else {
                    if (selectedNames != null && selectedNames.size() > 0) {
                        tv_forum_publish.setEnabled(true);
                        tv_forum_publish.setTextColor(ConfigHelper.getColorMainInt(context));
                    } else {
                        tv_forum_publish.setEnabled(false);
                        // The main color is set first so that the alpha 120 dimming is applied to
                        // that color.
                        tv_forum_publish.setTextColor(ConfigHelper.getColorMainInt(context));
                        tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));
                    }
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, without posting any event.
        finish();
    }
}
