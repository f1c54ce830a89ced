/*
 * Shows a flat list of MultiLevelEntity options with a check icon on each selected one, and lets
 * the user toggle them, up to maxSelect. Selection is kept in each entity's select flag, inside
 * the caller's own list. After every accepted toggle, a MultiSelectEvent of type "mu_select" is
 * posted on the application bus, so subscribers can read the new selection from the entities.
 */
package app.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.MultiLevelEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.event.MultiSelectEvent;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends RecyclerView.Adapter {
    public List<MultiLevelEntity> items;
    public Context context;
    public int maxSelect;

    public MultiSelectAdapter(Context mContext, List<MultiLevelEntity> mItems,int mMaxSelect) {
        items = mItems;
        context = mContext;
        maxSelect=mMaxSelect;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MultiSelectHolder holder = (MultiSelectHolder) viewHolder;
        final MultiLevelEntity item = items.get(position);
        // Content that StringUtils.isEmpty accepts is shown as an empty string rather than passed
        // on to setText.
        if (StringUtils.isEmpty(item.getContent())) {
            holder.contentView.setText("");
        } else {
            holder.contentView.setText(item.getContent());
        }
        // The check icon is tinted with the configured main color on every bind, whether it is
        // visible or not.
        holder.selectIcon.setColorFilter(ConfigHelper.getColorMainInt(context));
        if (item.isSelect()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected items are counted again from the entities on each tap, so the count
                // reflects taps made on other rows.
                List<MultiLevelEntity> selectedItems=new ArrayList<>();
                for (int i=0;i<items.size();i++){
                    if (items.get(i).isSelect()){
                        selectedItems.add(items.get(i));
                    }
                }
                // A maxSelect of 0 means no limit. Once the limit is reached, a tap that would
                // select one more is refused; a selected item can still be deselected.
                if (maxSelect!=0&&maxSelect==selectedItems.size()&&!item.isSelect()){
                    // For example, with maxSelect 3 and three items already selected, a tap on an
                    // unselected item only shows this toast; a tap on a selected one skips it and
                    // deselects.
                    Toast.makeText(context,"最多选择"+maxSelect+"个",Toast.LENGTH_LONG).show();
                    return;
                }
                // The toggle reads the icon's visibility, which onBindViewHolder set from
                // isSelect, so the icon and the flag flip together.
                if (holder.selectIcon.getVisibility() == View.GONE) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    item.setSelect(true);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                    item.setSelect(false);
                }
                MultiSelectEvent multiSelectEvent=new MultiSelectEvent();
                multiSelectEvent.setType("mu_select");
                // The event carries only its type, so subscribers have to read the selection from
                // the entities themselves.
                MyApplication.getBus().post(multiSelectEvent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mu_select, parent, false);
        return new MultiSelectHolder(view);
    }

    public static class MultiSelectHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public ImageView selectIcon;
        public RelativeLayout container;

        public MultiSelectHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_select_content);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
