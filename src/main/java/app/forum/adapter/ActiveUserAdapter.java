package app.forum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrerio.forum.entity.forum.ForumResultEntity;

import java.util.List;

/**
 * 版块活跃用户列表 Adapter
 */
public class ActiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter always reports zero items, so no holder is created or bound.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * Always throws a NullPointerException, so callers must not pass it non-empty lists.
     */
    public void setActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        throw null;
    }
}
