/*
 * Shows a single weather row in a vlayout list, with tips text and an icon loaded from a URL or a
 * bundled fallback image, and makes the whole row clickable. The click branches on the entity's
 * weather type at click time. A type of -1 opens the city search screen with a LOCATION_FAIL
 * extra, -2 does nothing, and any other value opens the weather detail screen for the entity's
 * city.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.weather.SearchCityActivity;
import com.telrerio.forum.activity.weather.WeatherDetailActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.StringUtils;
import app.util.ImageLoader;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class WeatherAdapter extends BaseRecyclerAdapter<InfoFlowWeatherEntity, WeatherAdapter.WeatherViewHolder>{

    public Context context;
    public InfoFlowWeatherEntity weather;
    /**
     * Built once in the constructor, so getHelper returns the same SingleLayoutHelper on every
     * call.
     */
    public LayoutHelper delegate;
    public LayoutInflater inflater;

    public WeatherAdapter(Context context, InfoFlowWeatherEntity weather) {
        this.context = context;
        delegate =new SingleLayoutHelper();
        this.weather = weather;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 207;
    }

    @Override
    public LayoutHelper getHelper() {
        return delegate;
    }

    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=inflater.inflate(R.layout.item_weather,parent,false);
        return new WeatherViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(WeatherViewHolder holder, int position, int itemViewType) {

        // Made visible on every bind, whatever state a reused holder's container was left in.
        holder.container.setVisibility(View.VISIBLE);
        holder.tipsView.setText(weather.getTips());

        // An empty icon URL uses the bundled ic_weather_02 image; otherwise the icon is loaded at
        // 50 by 50.
        if (!StringUtils.isEmpty(weather.getIcon())) {
            ImageLoader.load(holder.iconView, weather.getIcon() + "", 50, 50);
        } else {
            holder.iconView.setImageResource(R.mipmap.ic_weather_02);
        }
        // A new listener is set on each bind. It reads the weather field only when clicked, so it
        // uses the entity's values at that moment.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weather.getWeather_type() == -1) {

                    Intent searchIntent = new Intent(context, SearchCityActivity.class);
                    // The search screen gets -1 under the "LOCATION_FAIL" key, the same value as
                    // the weather type that chose this branch.
                    searchIntent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(searchIntent);
                } else if (weather.getWeather_type() == -2) {
                } else {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    // The detail screen receives the city under the "city_name" key. The extra is
                    // null if the entity has no city.
                    intent.putExtra("city_name", weather.getCity());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public InfoFlowWeatherEntity getData() {
        return weather;
    }


    public static class WeatherViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public SimpleDraweeView iconView;
        public TextView tipsView;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binds reuse these references instead of
            // searching the layout again.
            container = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tipsView = (TextView) itemView.findViewById(R.id.tv_weather);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.imv_weather);
        }

        @Override
        public void finalize() throws Throwable {

            super.finalize();
        }
    }
}
