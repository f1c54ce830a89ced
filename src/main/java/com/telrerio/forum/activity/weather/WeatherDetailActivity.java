/*
 * Reads the city name and change flag from the intent, shows the name at once, then requests the
 * city's weather and fills the text views and a forecast list from the reply's data object.
 * loadWeather drives BaseActivity's loadingView: loading while the request runs, empty with the
 * server's text on a nonzero ret or no data, failed on a call error, and a tap on the failed state
 * calls loadWeather again. The change link opens SearchCityActivity on top without closing this
 * screen.
 */
package com.telrerio.forum.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A city's weather (extra "city_name"; "change_city" when the user just picked the city): today's
 * weather, temperature and wind, and the coming days, from tool/city-weather-detail. The change
 * button opens SearchCityActivity.
 */
public class WeatherDetailActivity extends BaseActivity {
    public String cityName;
    public boolean changeCity;
    public Toolbar toolbar;
    public TextView cityText;
    public TextView weatherText;
    public TextView temperatureText;
    public TextView windText;
    public TextView changeText;
    public LinearLayout forecastLayout;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather_detail);
        cityName = getIntent().getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        cityText = (TextView) findViewById(R.id.tv_city);
        weatherText = (TextView) findViewById(R.id.tv_weather);
        temperatureText = (TextView) findViewById(R.id.tv_temperature);
        windText = (TextView) findViewById(R.id.tv_wind);
        changeText = (TextView) findViewById(R.id.tv_change_city);
        forecastLayout = (LinearLayout) findViewById(R.id.ll_forecast);
        setBaseBackToolbar(toolbar, getString(R.string.weather_title));
        // The name from the intent shows before the reply arrives; the reply's own city field
        // replaces it in show.
        cityText.setText(cityName == null ? "" : cityName);
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeatherDetailActivity.this, SearchCityActivity.class));
            }
        });
        // loadingView exists here because setContentView ran with the loading view left on; a
        // retry reuses the same city name.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWeather();
            }
        });
        loadWeather();
    }

    public void loadWeather() {
        loadingView.showLoading();
        // A missing city name is sent as an empty string parameter.
        HttpRequest.get(ApiPaths.tool_city_weather_detail).param("city_name", cityName == null ? "" : cityName)
                .execute(new JsonCallback<BaseResultEntity<JSONObject>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<JSONObject> response) {
                        if (response.getRet() != 0 || response.getData() == null) {
                            loadingView.showEmpty(response.getText(), false);
                            return;
                        }
                        // The overlay is removed before the views are filled, so the data shows as
                        // soon as it is set.
                        loadingView.dismissLoadingView();
                        show(response.getData());
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        loadingView.showFailed(id);
                    }
                });
    }

    /**
     * Expects string fields city, weather, temperature and wind plus an optional forecast array;
     * fastjson returns null for a missing field, which leaves that view without text.
     */
    public void show(JSONObject weather) {
        cityText.setText(weather.getString("city"));
        weatherText.setText(weather.getString("weather"));
        temperatureText.setText(weather.getString("temperature"));
        windText.setText(weather.getString("wind"));
        // Old rows are removed first so a reload does not stack a second forecast below the first.
        forecastLayout.removeAllViews();
        JSONArray days = weather.getJSONArray("forecast");
        // A missing forecast array skips the loop; each day becomes one TextView, e.g. date "Mon",
        // weather "Rain", temperature "18" gives "Mon  Rain  18" with two spaces between parts.
        for (int i = 0; days != null && i < days.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            TextView dayText = new TextView(this);
            // setPadding takes pixels, so the gap between days changes with screen density.
            dayText.setPadding(0, 8, 0, 8);
            dayText.setText(day.getString("date") + "  " + day.getString("weather") + "  " + day.getString("temperature"));
            forecastLayout.addView(dayText);
        }
    }
}
