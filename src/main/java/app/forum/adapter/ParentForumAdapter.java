/*
 * Lists top-level forums as a column in which the selected forum gets larger text in the main
 * color, a white background and a visible marker view, while the other forums get smaller dark
 * text on grey. The adapter never changes selection itself. A tap sends a Message with what 0 and
 * arg1 set to the row position to the given Handler, so changing the selected flags and refreshing
 * is left to whatever handles that message.
 */
package app.forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.forum.ResultAllForumEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class ParentForumAdapter extends RecyclerView.Adapter<ParentForumAdapter.ParentForumHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;
    public Handler handler;

    public ParentForumAdapter(Context mContext, Handler mHandler) {
        context = mContext;
        handler = mHandler;
        // The inflater is created once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
        forums = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }

    @Override
    public void onBindViewHolder(ParentForumHolder holder, final int position) {
        final ResultAllForumEntity.DataEntity.ForumsEntity forumsEntity = forums.get(position);
        // Both branches set every styled property, so a recycled row never keeps the look of a
        // forum bound to it earlier.
        if (forumsEntity.isSelected()) {
            holder.titleView.setTextSize(17);
            holder.titleView.setTextColor(ConfigHelper.getColorMainInt(context));
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.colorView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextSize(15);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
            holder.colorView.setVisibility(View.GONE);
        }
        holder.titleView.setText(forumsEntity.getName());
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 0;
                // This is the position captured at bind time; addData and clear call
                // notifyDataSetChanged, which rebinds rows with current positions.
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public ParentForumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_parent_forum, parent, false);
        return new ParentForumHolder(view);
    }

    public class ParentForumHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RelativeLayout containerLayout;
        public View colorView;

        public ParentForumHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_parent_title);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_parent_container);
            colorView = itemView.findViewById(R.id.view_color);
        }
    }

    /**
     * 添加数据
     *
     * @param moreForums 新增的数据
     */
    public void addData(List<ResultAllForumEntity.DataEntity.ForumsEntity> moreForums) {
        // New forums are appended after the existing ones, and the full refresh rebinds every row.
        forums.addAll(moreForums);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        // After this the adapter shows no rows until addData is called again.
        forums.clear();
        notifyDataSetChanged();
    }
}
