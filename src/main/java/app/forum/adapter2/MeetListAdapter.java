package app.forum.adapter2;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.MyMeetEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.holder.BaseViewHolder;
import app.forum.core.ui.pai.listener.UserProfileClickListener;

/**
 * The user's meet list (the kind {@code type} of it): a row per user (avatar, name, a line about
 * them; a tap opens their page), then the footer row. The footer shows the load state (1103 to
 * 1106); a tap on its retry text sends 1103 to the handler.
 */
public class MeetListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The two row kinds only need to differ; the numbers carry no other meaning.
     */
    public static final int TYPE_ITEM = 1201;
    public static final int TYPE_FOOTER = 1203;

    private final Context context;
    private final Handler handler;
    /** Which meet list this is (as the screen names it). */
    private final int type;
    private final List<MyMeetEntity.DataEntity> users = new ArrayList<>();
    /**
     * The list starts by showing the loading-more footer.
     */
    private int footerState = BaseViewHolder.FOOTER_LOADING_MORE;

    public MeetListAdapter(Context context, Handler handler, int type) {
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    public void setData(List<MyMeetEntity.DataEntity> data) {
        // Clearing then adding means a null list leaves only the footer.
        users.clear();
        addData(data);
    }

    public void addData(List<MyMeetEntity.DataEntity> data) {
        if (data != null) {
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Redraws only the footer, always the last row. With 3 users it sits at position 3.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still has one row.
        return users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is at index users.size(). Every smaller index is a user, so users.get never
        // runs past the end.
        return position == users.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : R.layout.item_meet_user;
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // Returns early so that a footer position never reaches users.get.
            holder.bind(footerState, handler);
            return;
        }
        MyMeetEntity.DataEntity user = users.get(position);
        holder.setImage(context, R.id.sdv_avatar, user.getAvatar());
        holder.setText(R.id.tv_name, user.getUsername());
        holder.setText(R.id.tv_description, user.getDescription());
        // The click listener is set on every bind, replacing the one a recycled holder had for an
        // earlier user.
        holder.getRootView().setOnClickListener(new UserProfileClickListener(context, user.getUser_id()));
    }
}
