/*
 * Shows city search results above a single footer row that shows a progress bar, a no-result
 * message or nothing. footerState picks the footer's look: 0 hides both views, 1 shows progress
 * and 2 shows the message. It starts at 1. Tapping a city saves it locally if it is not stored
 * yet, opens the weather detail screen for it and finishes the hosting activity. It then records
 * the city as the selected name and posts a refresh event on the application bus.
 */
package app.forum.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.weather.WeatherDetailActivity;
import com.wangjing.dbhelper.model.CityInfoEntity;

import app.event.RefreshDataEvent;
import app.common.db.CityDbManager;
import app.lib.util.PreferenceHelper;
import app.data.ChatCleanup;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<CityInfoEntity> cities;
    private Context context;
    /**
     * Starts at 1, so the footer shows progress before any result arrives.
     */
    private int footerState = 1;
    private Activity activity;

    public CitySearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        cities = new ArrayList<>();
        // The constructor casts the context, so it must be an Activity, or a ClassCastException is
        // thrown. The activity is kept so a city tap can finish it.
        activity = (Activity) context;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Rebinds only the footer, which is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Shows a footer state with an empty result list, for example 2 to show the no-city message
     * after a search with no results.
     */
    public void setStateAndClear(int state) {
        footerState = state;
        cities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one footer row. For example, 4 cities give 5 rows, and position 4 is the footer.
        return cities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row whose position + 1 equals the count.
        if (position + 1 == getItemCount()) {
            //footer
            return 1;
        } else {
            //item
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CitySearchAdapter.CityFooterViewHolder) {
            ((CityFooterViewHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // A value outside 0, 1 and 2 leaves both footer views as they were last bound.
            switch (footerState) {
                case 0:
                    ((CityFooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((CityFooterViewHolder) holder).noCityText.setVisibility(View.GONE);
                    break;
                case 1:
                    ((CityFooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((CityFooterViewHolder) holder).noCityText.setVisibility(View.GONE);
                    break;
                case 2:
                    ((CityFooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((CityFooterViewHolder) holder).noCityText.setVisibility(View.VISIBLE);

                    break;
            }
        } else if (holder instanceof CitySearchAdapter.CityViewHolder) {
            // Any exception while binding is printed and the row stays as it was.
            try {
                final CityInfoEntity city = cities.get(position);
                ((CityViewHolder) holder).cityName.setText(city.getCity_name() + "");
                ((CityViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Looks up stored cities with the same id. A new record holding only
                            // the id, name and province is saved only when none exists, so
                            // repeated taps do not store duplicates.
                            List<CityInfoEntity> localHistoryCities = ChatCleanup.getCitiesById(city.getCity_id());
                            if (localHistoryCities == null || localHistoryCities.size() == 0) {
                                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                                cityInfoEntity.setCity_id(city.getCity_id());
                                cityInfoEntity.setCity_name(city.getCity_name());
                                cityInfoEntity.setProvince(city.getProvince());
                                CityDbManager.getInstance().saveCity(cityInfoEntity);
                            }
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", city.getCity_name());
                            intent.putExtra("change_city", true);
                            // Starts the weather screen before finishing this one. The preference
                            // write and the bus post still run after finish, because finish does
                            // not stop the current method.
                            context.startActivity(intent);
                            activity.finish();
                            PreferenceHelper.getInstance().putString("select_name", city.getCity_name());
                            MyApplication.getBus().post(new RefreshDataEvent("refresh_data", city.getCity_name()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every view type other than 0 gets a footer holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_search_city, parent, false);
            return new CitySearchAdapter.CityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_city_footer, parent, false);
            return new CitySearchAdapter.CityFooterViewHolder(view);
        }

    }

    /**
     * Replaces the results without changing footerState.
     */
    public void setCities(List<CityInfoEntity> cityList) {
        cities.clear();
        cities.addAll(cityList);
        notifyDataSetChanged();
    }

    /**
     * Empties the results and sets footer state 0, which hides both footer views.
     */
    public void clearCities() {
        cities.clear();
        footerState = 0;
        notifyDataSetChanged();
    }

    /**
     * Holds the text view for a city's name.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView cityName;

        public CityViewHolder(final View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holds the footer's progress bar, no-city message and container.
     */
    public static class CityFooterViewHolder extends RecyclerView.ViewHolder {

        public TextView noCityText;
        public ProgressBar progressBar;
        public LinearLayout footerLayout;

        public CityFooterViewHolder(final View itemView) {
            super(itemView);
            noCityText = (TextView) itemView.findViewById(R.id.tv_footer_nocity);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
