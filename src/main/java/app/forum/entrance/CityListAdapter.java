/*
 * Lists saved cities with a swipe-to-delete button on each row, optionally led by a header row for
 * the current city. headerState decides whether that header exists, and every conversion between
 * list index and adapter position adds or subtracts one for it. The hosting Activity must
 * implement CityItemListener; it receives city taps and delete taps as indexes into cities. The
 * adapter tracks which sliding row has its menu open, so it can close that menu when another row
 * starts sliding, and a tap on a city first closes an open menu.
 */
package app.forum.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.weather.WeatherDetailActivity;
import com.telrerio.forum.wedgit.SlidingDeleteView;
import com.wangjing.dbhelper.model.CityInfoEntity;

import app.lib.util.PreferenceHelper;
import app.event.RefreshDataEvent;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements SlidingDeleteView.SlidingButtonListener {
    public Context context;
    public List<CityInfoEntity> cities;
    public CityItemListener listener;
    // -1 means there is no current-city header row
    public int headerState;
    /**
     * The row whose delete menu was last opened, or null; onSlideStart and city taps use it to
     * close that menu.
     */
    public SlidingDeleteView openItem = null;
    /**
     * City name shown in the header row and passed on when the header is tapped.
     */
    public String selectCity;
    public Activity activity;

    public CityListAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
        // The context is cast to both Activity and CityItemListener, so any other kind of context
        // fails here with a ClassCastException.
        activity = (Activity) context;
        listener = (CityItemListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 builds the header; every other type builds a city row.
        switch (viewType) {
            case 0:
                holder = new CurrentCityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_current_city, parent, false));
                break;
            default:
                holder = new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is a city; with one, only position 0 is the header.
        if(headerState == -1) {
            return 1;
        } else {
            if(position == 0) {
                return 0;
            }
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CityViewHolder) {
            //兼容没有头部布局的情况
            final CityInfoEntity entity = headerState == -1 ? cities.get(position) : cities.get(position - 1);
            final CityViewHolder viewHolder = (CityViewHolder)holder;
            // Every city text view is sized to the full screen width.
            viewHolder.cityText.getLayoutParams().width = DensityUtils.getScreenWidth(context);
            viewHolder.cityText.setText(entity.getCity_name());
            viewHolder.cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //判断是否有打开的item
                        if (hasOpenItem()) {
                            //有打开 关闭
                            closeOpenItem();
                        } else {
                            //没有打开 出发城市点击事件
                            int tempPos = viewHolder.getAdapterPosition();
                            // The position is read at tap time rather than captured at bind time.
                            // removeCity uses notifyItemRemoved, so the rows below keep their old
                            // listeners while their positions change. A row that is being removed
                            // reports NO_POSITION and is ignored.
                            if (tempPos == RecyclerView.NO_POSITION)
                                return;
                            // With a header, adapter position 3 maps to cities index 2.
                            if (headerState != -1)
                                tempPos = tempPos - 1;
                            listener.onItemClick(v, tempPos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //绑定子项中的删除按钮事件
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理删除事件
                    int tempPos = viewHolder.getAdapterPosition();
                    // Unlike a city tap, a delete tap does not check for an open menu; it gives
                    // the listener the cities index from the same conversion.
                    if (tempPos == RecyclerView.NO_POSITION)
                        return;
                    if (headerState != -1)
                        tempPos = tempPos - 1;
                    listener.onDeleteBtnCilck(v, tempPos);
                }
            });
        } else if(holder instanceof CurrentCityViewHolder) {
            CurrentCityViewHolder currentCityViewHolder = (CurrentCityViewHolder)holder;
            currentCityViewHolder.cityText.setText(selectCity);
            currentCityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the weather detail for the selected city, finishes the hosting
                    // activity, clears the stored select_name preference and posts a refresh event
                    // carrying the city on the application bus.
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", selectCity);
                    intent.putExtra("change_city", true);
                    context.startActivity(intent);
                    activity.finish();
                    PreferenceHelper.getInstance().putString("select_name", "");
                    MyApplication.getBus().post(new RefreshDataEvent("refresh_data", selectCity));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With a header, five cities give six rows.
        return headerState == -1 ? cities.size() : (cities.size() + 1);
    }

    /**
     * Copies the given cities into the adapter's own list, so later changes to the caller's list
     * do not show here.
     */
    public void setCities(List<CityInfoEntity> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void setHeaderState(int state) {
        // Neither this setter nor setSelectedCity notifies the adapter, so the new value shows
        // only after the next refresh, such as setCities.
        this.headerState = state;
    }

    public void setSelectedCity(String selectedCity) {
        selectCity = selectedCity;
    }

    @Override
    public void onSlideStart(SlidingDeleteView view) {
        // Sliding the row that is already open leaves its menu alone; only a different open row is
        // closed.
        if(hasOpenItem() && openItem != view) {
            closeOpenItem();
        }; // 因为已经有打开的Item，所以要关闭
    }

    @Override
    public void onMenuOpened(View view) {
        openItem = (SlidingDeleteView)view; // 传递过来的view赋给openItem，用于下次关闭;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView deleteText;
        public TextView cityText;
        public SlidingDeleteView slidingLayout;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.tv_content);
            deleteText = itemView.findViewById(R.id.tv_delete);
            slidingLayout = itemView.findViewById(R.id.sdv_layout);
            // Each row reports slide starts and opened menus back to this adapter.
            slidingLayout.setSlidingButtonListener(CityListAdapter.this);
            LinearLayout linLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    public class CurrentCityViewHolder extends RecyclerView.ViewHolder {
        public TextView cityText;
        public CurrentCityViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.tv_content);
        }
    }

    public boolean hasOpenItem() {
        return openItem != null;
    }

    public void removeCity(int position) {
        // Takes an index into cities, not an adapter position; with a header, removing index 2
        // notifies position 3.
        cities.remove(position);
        notifyItemRemoved(headerState == -1 ? position : position + 1);
    }

    public void closeOpenItem() {
        // Needs openItem to be non-null, so callers check hasOpenItem first.
        openItem.closeMenu();
        openItem = null;
    }

    public interface CityItemListener {
        public void onItemClick(View view, int pos);

        public void onDeleteBtnCilck(View view, int pos);
    }

}
