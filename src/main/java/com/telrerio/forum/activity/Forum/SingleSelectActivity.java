/*
 * Shows the options of a single-choice field of a post, passed in as a SortTypeEntity.DataBean
 * under "SINGLE_SELECT". A tap posts a MultiSelectEvent of type "single_select" on the app bus,
 * carrying the chosen option's content and id, the field's kind id and the bean itself, then
 * finishes. The close button and back finish without posting anything, so listeners get no event
 * when the user cancels.
 */
package com.telrerio.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.forum.MultiLevelEntity;
import com.telrerio.forum.entity.forum.SortTypeEntity;

import app.event.MultiSelectEvent;
import core.forum.app.ui.forum.adapter.SingleSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖单选页面
 */
public class SingleSelectActivity extends BaseActivity {

    Toolbar toolbar;

    RecyclerView rv_select_content;

    LinearLayout ll_finish;

    TextView publish_forum_title;

    TextView tv_forum_commit;

    private SingleSelectAdapter adapter;
    private List<MultiLevelEntity> multiLevelItems;
    private SortTypeEntity.DataBean sortBean;
    /**
     * Stays -1 when no bean was passed; otherwise it is the bean's kindid, sent with every
     * selection.
     */
    private int selectedKindId = -1;

    public List<MultiLevelEntity> getItems() {
        return multiLevelItems;
    }

    public int getSelectedKindId() {
        return selectedKindId;
    }

    public SortTypeEntity.DataBean getSortBean() {
        return sortBean;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));
        multiLevelItems = new ArrayList<>();
        // A missing bean leaves an empty list; a bean with a null or empty select list also shows
        // no rows.
        sortBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");
        if (sortBean != null) {
            List<MultiLevelEntity> mItems = sortBean.getSelect();
            if (mItems != null && mItems.size() > 0) {
                multiLevelItems.addAll(mItems);
            }
            selectedKindId = sortBean.getKindid();
        }
        // The adapter shares multiLevelItems, so the tapped position indexes straight into that
        // list.
        adapter = new SingleSelectAdapter(this, multiLevelItems);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_select_content.setLayoutManager(llm);
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new SingleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MultiSelectEvent event = new MultiSelectEvent();
                event.setType("single_select");
                event.setContent(getItems().get(position).getContent());
                // Content and option id come from the same row, so listeners get a matching pair.
                event.setOptionId(getItems().get(position).getOptionid());
                event.setKindId(getSelectedKindId());
                event.setSortBean(getSortBean());
                MyApplication.getBus().post(event);
                finish();
            }
        });
        // Closing posts no event, so the field's current value stays as it was.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        // Back just finishes, the same as the close button, with no event and no task-root
        // handling.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
