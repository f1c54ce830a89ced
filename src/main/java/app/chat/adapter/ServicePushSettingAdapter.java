/*
 * Shows a list of push-template settings as key/value rows in a RecyclerView. setSettings swaps
 * the backing list and triggers a full rebind, and onBindViewHolder reads each Setting by position
 * and fills two TextViews found through BaseViewHolder.findView.
 */
package app.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.service.ServicePushTemplateEntity;
import app.base.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送模板设置项适配器
 */

public class ServicePushSettingAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<ServicePushTemplateEntity.Setting> settings;

    public ServicePushSettingAdapter(Context context) {
        settings = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView keyView = ((TextView) holder.findView(R.id.tv_key));
        TextView valueView = ((TextView) holder.findView(R.id.tv_value));
        ServicePushTemplateEntity.Setting setting = settings.get(position);
        // The key gets a full-width colon appended, so a key "Time" shows as "Time：".
        keyView.setText(setting.getSetKey()+"：");
        valueView.setText(setting.getSetValue());

    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_service_push_template_setting, parent, false));
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list only show
     * after another notify call.
     */
    public void setSettings(List<ServicePushTemplateEntity.Setting> settings) {
        this.settings = settings;
        notifyDataSetChanged();
    }
}
