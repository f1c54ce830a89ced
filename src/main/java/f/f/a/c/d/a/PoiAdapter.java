/*
 * Adapter over a list it keeps by reference: clear and addData change that list and notify the
 * RecyclerView, and each bound row gets a click handler that builds the result Intent. The
 * latitude and longitude sent back come from the latest addData call, not from the tapped place,
 * so every row returns the same point.
 */
package f.f.a.c.d.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.pai.PaiLocationPoiEntity;

import java.util.List;

import app.base.holder.BaseViewHolder;

/**
 * The places around a point, to pick where a post was made: a row per place (name, address). A tap
 * returns the place to the screen's caller (extras "name", "address", "latitude", "longitude",
 * and "jsCallbackName" when a web page asked) and closes the screen.
 */
public class PoiAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois;
    private final Activity activity;
    private final Handler handler;
    private final Context context;
    private final String jsCallbackName;
    /**
     * These stay empty strings until addData runs, so rows that came only through the constructor
     * return empty coordinates.
     */
    private String latitude = "";
    private String longitude = "";

    public PoiAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, Activity activity, Handler handler,
                      Context context, String jsCallbackName) {
        this.pois = pois;
        this.activity = activity;
        this.handler = handler;
        this.context = context;
        this.jsCallbackName = jsCallbackName;
    }

    public void clear() {
        // This also empties the list the caller passed to the constructor, since it is the same
        // object.
        pois.clear();
        notifyDataSetChanged();
    }

    /** Inserts {@code data} at {@code index}: the places around ({@code latitude}, {@code longitude}). */
    public void addData(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> data, int index, String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // The index must lie from 0 to the current size, or addAll throws. With 10 rows and index
        // 0, the new places go first and rows 0 to data.size()-1 are notified as inserted.
        pois.addAll(index, data);
        notifyItemRangeInserted(index, data.size());
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = pois.get(position);
        holder.setText(R.id.tv_name, poi.getName());
        holder.setText(R.id.tv_address, poi.getAddr());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("name", poi.getName());
                data.putExtra("address", poi.getAddr());
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                // Added only when a web page made the request, so other callers find no such
                // extra.
                if (jsCallbackName != null) {
                    data.putExtra("jsCallbackName", jsCallbackName);
                }
                // The result is set before finish, so the calling screen receives it in
                // onActivityResult.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }
}
