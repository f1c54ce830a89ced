/*
 * Binds seven view fields of PaiPublishChoosePoiActivity by resource id when ButterKnife.bind runs
 * in init, and nulls those fields again on unbind.
 */
package com.telrerio.forum.activity.Pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.baidu.mapapi.map.TextureMapView;
import com.telrerio.forum.R;

import butterknife.internal.Utils;

/**
 * 拍拍 -> 选择位置
 */
public class PaiPublishChoosePoiActivity_ViewBinding implements Unbinder {

    private PaiPublishChoosePoiActivity target;

    /**
     * Each lookup throws if the id is missing or the view has a different type, and the quoted
     * field name appears in that error.
     */
    public PaiPublishChoosePoiActivity_ViewBinding(PaiPublishChoosePoiActivity target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.choosepoi_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.choose_title = Utils.findRequiredViewAsType(source, R.id.choosepoi_title, "field 'choose_title'", TextView.class);
        target.mBaiduMapView = Utils.findRequiredViewAsType(source, R.id.baidu_mapView, "field 'mBaiduMapView'", TextureMapView.class);
        target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", ImageButton.class);
        target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", ImageButton.class);
        target.btn_reset_location = Utils.findRequiredViewAsType(source, R.id.btn_reset_location, "field 'btn_reset_location'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PaiPublishChoosePoiActivity target = this.target;
        // unbind may run only once. A second call throws because target was set to null by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, any use of these view fields on the activity finds null.
        target.rl_finish = null;
        target.recyclerView = null;
        target.choose_title = null;
        target.mBaiduMapView = null;
        target.btn_zoom_in = null;
        target.btn_zoom_out = null;
        target.btn_reset_location = null;
    }
}
