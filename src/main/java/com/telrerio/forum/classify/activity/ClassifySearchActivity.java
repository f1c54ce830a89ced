/*
 * Keeps a local search history for the classify module and turns a keyword into a search-results
 * launch. Both the search button and the keyboard's search action funnel into onKeywordClick,
 * which history taps from SearchHistoryAdapter also use. That method rewrites the keyword's
 * history row before leaving, and onResume re-reads the history, so the list reflects the latest
 * search when the user comes back.
 */
package com.telrerio.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.greendao.ClassifySearchHistoryEntityDao;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;

import app.classify.adapter.SearchHistoryAdapter;

/**
 * The classified-info search box (extra "search_from"), with the keywords searched before
 * (SearchHistoryAdapter, kept in the local database). A search stores its keyword and opens
 * SearchClassifyActivity, which shows the matches per category ("home" when the search comes from
 * the classified home, search_from 0).
 */
public class ClassifySearchActivity extends BaseActivity implements SearchHistoryAdapter.OnKeywordClickListener {
    /** The history of the search box of the whole classify module (not of one category). */
    private static final int CATEGORY_ALL = 0;

    /**
     * 0 means the search started from the classified home; it decides the "home" extra of the
     * results screen.
     */
    public int searchFrom;
    public Toolbar toolbar;
    public EditText searchEdit;
    public TextView searchText;
    public RecyclerView historyList;
    public SearchHistoryAdapter historyAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_search);
        searchFrom = getIntent().getIntExtra("search_from", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchText = (TextView) findViewById(R.id.tv_search);
        historyList = (RecyclerView) findViewById(R.id.rv_history);
        setBaseBackToolbar(toolbar, "");
        // The history is scoped to CATEGORY_ALL, so rows stored for a single category never show
        // here.
        historyAdapter = new SearchHistoryAdapter(this, CATEGORY_ALL, this);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(historyAdapter);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeywordClick(searchEdit.getText().toString().trim());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions fall through as unhandled (false), leaving their default
                // behaviour to the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onKeywordClick(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, newest id first, so a keyword stored just before opening the
        // results already heads the list on return.
        historyAdapter.setHistoryItems(dao().queryBuilder()
                .where(ClassifySearchHistoryEntityDao.Properties.Category_id.eq(CATEGORY_ALL))
                .orderDesc(ClassifySearchHistoryEntityDao.Properties.Id).list());
    }

    /**
     * A fresh lookup on each call, so no DAO reference is held by the activity.
     */
    private ClassifySearchHistoryEntityDao dao() {
        return DbManager.getInstance(this).getDaoSession().getClassifySearchHistoryEntityDao();
    }

    @Override
    public void onKeywordClick(String keyword) {
        // An empty keyword is ignored: nothing is stored and no results screen opens.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Removing the old row for the same keyword before inserting keeps each keyword once;
        // searching "sofa" again moves it to the top instead of adding a second "sofa".
        dao().queryBuilder()
                .where(ClassifySearchHistoryEntityDao.Properties.Category_id.eq(CATEGORY_ALL),
                        ClassifySearchHistoryEntityDao.Properties.Keyword.eq(keyword))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // A null id lets greenDAO assign a new key on insert, which the descending-id order in
        // onResume uses as recency.
        dao().insert(new ClassifySearchHistoryEntity(null, keyword, CATEGORY_ALL));
        Intent intent = new Intent(this, SearchClassifyActivity.class);
        intent.putExtra("kw", keyword);
        // from the classified home's search bar: a category leads to its search results
        intent.putExtra("home", searchFrom == 0);
        startActivity(intent);
    }
}
