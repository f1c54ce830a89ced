/*
 * Switches between two lists under one search box: the saved-cities list, loaded once from the
 * local database into cities and shared with CityListAdapter, and a results list filled from the
 * city search endpoint. Each text change calls search, which hides one list and shows the other;
 * an empty box brings the saved list back and clears the results. Tapping a saved city stores its
 * name in preferences, opens WeatherDetailActivity and closes this screen; deleting one removes it
 * from the database, the field and the adapter.
 */
package com.telrerio.forum.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.CityInfoEntity;

import java.util.List;

import app.forum.core.callback.JsonCallback;
import app.forum.entrance.CityListAdapter;
import app.forum.entrance.CitySearchAdapter;
import app.lib.util.PreferenceHelper;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Choosing the weather city: with the search box empty, the current city (when the location did
 * not fail, extra "LOCATION_FAIL" -1) and the cities picked before (CityListAdapter, kept in the
 * local database; a row slides open to delete it); while typing, the matching cities from
 * tool/city-more (CitySearchAdapter, which saves the pick and opens its weather).
 */
public class SearchCityActivity extends BaseActivity implements CityListAdapter.CityItemListener {
    public Toolbar toolbar;
    public EditText searchEdit;
    public RecyclerView cityList;
    public RecyclerView searchList;
    public CityListAdapter cityAdapter;
    public CitySearchAdapter searchAdapter;
    /**
     * The same list object handed to cityAdapter; clicks and deletes index into it with the
     * adapter's position.
     */
    public List<CityInfoEntity> cities;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_city);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchEdit = (EditText) findViewById(R.id.et_search);
        cityList = (RecyclerView) findViewById(R.id.rv_city);
        searchList = (RecyclerView) findViewById(R.id.rv_search);
        setBaseBackToolbar(toolbar, getString(R.string.weather_choose_city));
        cityAdapter = new CityListAdapter(this);
        // The name saved by onItemClick on an earlier pick; empty when no city was ever picked.
        String selected = PreferenceHelper.getInstance().getString("select_name", "");
        // Header state -1 is chosen when the opener reported a location failure or no city was
        // ever picked; otherwise state 0 is set together with the saved name.
        if (getIntent().getIntExtra("LOCATION_FAIL", 0) == -1 || TextUtils.isEmpty(selected)) {
            cityAdapter.setHeaderState(-1);
        } else {
            cityAdapter.setHeaderState(0);
            cityAdapter.setSelectedCity(selected);
        }
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);
        searchAdapter = new CitySearchAdapter(this);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);
        // Results stay hidden until the user types.
        searchList.setVisibility(View.GONE);
        cities = DbManager.getInstance(this).getDaoSession().getCityInfoEntityDao().loadAll();
        cityAdapter.setCities(cities);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke can start a request; trimming means a box
                // holding only spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    public void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            searchList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            searchAdapter.clearCities();
            return;
        }
        // State 1 is set and old results cleared before the request, so rows from a previous
        // keyword never show while waiting.
        cityList.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        searchAdapter.setStateAndClear(1);
        HttpRequest.get(ApiPaths.tool_city_more).param("kw", keyword)
                .execute(new JsonCallback<BaseResultEntity<List<CityInfoEntity>>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<List<CityInfoEntity>> response) {
                        // Drops replies for a keyword no longer in the box: typing "ha" then "han"
                        // can deliver the "ha" reply last, and without this check it would
                        // overwrite the "han" results.
                        if (!keyword.equals(searchEdit.getText().toString().trim())) {
                            return;
                        }
                        // A nonzero ret, missing data and an empty match list all end in state 2
                        // with no rows.
                        if (response.getRet() != 0 || response.getData() == null || response.getData().isEmpty()) {
                            searchAdapter.setStateAndClear(2);
                            return;
                        }
                        searchAdapter.setCities(response.getData());
                        searchAdapter.setFooterState(0);
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        searchAdapter.setStateAndClear(2);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int pos) {
        Intent intent = new Intent(this, WeatherDetailActivity.class);
        intent.putExtra("city_name", cities.get(pos).getCity_name());
        intent.putExtra("change_city", true);
        startActivity(intent);
        // Saved after starting the detail screen but before finish, so the next time this screen
        // opens its header shows this city.
        PreferenceHelper.getInstance().putString("select_name", cities.get(pos).getCity_name());
        finish();
    }

    @Override
    public void onDeleteBtnCilck(View view, int pos) {
        // The row is deleted from the database as well as from the shared list, so a later loadAll
        // does not bring it back.
        DbManager.getInstance(this).getDaoSession().getCityInfoEntityDao().delete(cities.get(pos));
        cities.remove(pos);
        // Any slid-open row is closed before the adapter removes the position.
        if (cityAdapter.hasOpenItem()) {
            cityAdapter.closeOpenItem();
        }
        cityAdapter.removeCity(pos);
    }
}
