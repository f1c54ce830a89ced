/*
 * Lists the authentications a user already holds, each with tags, a VIP mark and a toggle label,
 * between a tip header and an empty-state footer. The rows follow the same order as the entry
 * list: position 0 is the tip, 1 to n are entries and n + 1 is the empty state. A tap on an
 * entry's toggle label reports the entry's list index to an OnToggleListener. The listener can
 * reach the same live list through getAuthList and then push changes back with setAuthList.
 */
package app.forum.entrance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.AuthListEntity;
import com.telrerio.forum.entity.my.UserTagEntity;
import com.telrerio.forum.wedgit.UserLevelLayout;

import app.forum.core.util.ContentFormatter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatedAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<AuthListEntity> authList;
    private Context context;
    private String tipText;
    /**
     * Must be set through setListener before any toggle label is tapped, because the click handler
     * calls it without a check.
     */
    private OnToggleListener listener;

    public AuthenticatedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        authList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Adds one tip row and one empty-state row. For example, 2 entries give 4 rows: 0 is the
        // tip, 1 and 2 are entries, and 3 is the empty state.
        return authList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == authList.size() + 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AuthenticatedItemViewHolder) {
            // Subtracts 1 to skip the tip row at position 0.
            AuthListEntity item = authList.get(position - 1);
            ((AuthenticatedItemViewHolder) holder).authNameText.setText(item.getName());
            // The tag groups are hidden when the list is null or empty.
            List<UserTagEntity.GroupsBean> list = item.getTag();
            if (list != null && list.size() > 0) {
                ((AuthenticatedItemViewHolder) holder).tagLayout.setVisibility(View.VISIBLE);
                // Wraps the raw group list in a UserTagEntity, because setTags takes that type
                // rather than the list.
                UserTagEntity userTagEntity = new UserTagEntity();
                userTagEntity.setGroups(list);
                ((AuthenticatedItemViewHolder) holder).tagLayout.setTags(userTagEntity);
            } else {
                ((AuthenticatedItemViewHolder) holder).tagLayout.setVisibility(View.GONE);
            }
            // A value of 1 selects the first label and colour pair. Any other value, including 0,
            // selects the second.
            if (item.getIs_show() == 1) {
                ((AuthenticatedItemViewHolder) holder).goAuthText.setText("去隐藏");
                ((AuthenticatedItemViewHolder) holder).goAuthText.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                ((AuthenticatedItemViewHolder) holder).goAuthText.setText("去展示");
                ((AuthenticatedItemViewHolder) holder).goAuthText.setTextColor(context.getResources().getColor(R.color.color_4c9ee8));
            }
            // The toggle label appears only when the entry allows change equals 1.
            if (item.getAllow_change() == 1) {
                ((AuthenticatedItemViewHolder) holder).goAuthText.setVisibility(View.VISIBLE);
            } else {
                ((AuthenticatedItemViewHolder) holder).goAuthText.setVisibility(View.GONE);
            }
            if (item.getIs_vip() == 1) {
                ((AuthenticatedItemViewHolder) holder).vipIcon.setVisibility(View.VISIBLE);
            } else {
                ((AuthenticatedItemViewHolder) holder).vipIcon.setVisibility(View.GONE);
            }
            // Only the final entry, where position equals the list size, shows the full-width
            // divider.
            if (position - 1 == authList.size() - 1) {
                ((AuthenticatedItemViewHolder) holder).longLine.setVisibility(View.VISIBLE);
                ((AuthenticatedItemViewHolder) holder).shortLine.setVisibility(View.GONE);
            } else {
                ((AuthenticatedItemViewHolder) holder).longLine.setVisibility(View.GONE);
                ((AuthenticatedItemViewHolder) holder).shortLine.setVisibility(View.VISIBLE);
            }
            ((AuthenticatedItemViewHolder) holder).goAuthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index into authList, not the adapter position. For example, a
                    // tap on position 1 sends 0.
                    listener.onToggle(position - 1);
                }
            });
        } else if (holder instanceof AuthenticatedTipsViewHolder) {
            if (!StringUtils.isEmpty(tipText)) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((AuthenticatedTipsViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                ((AuthenticatedTipsViewHolder) holder).tipText.setText(ContentFormatter.format(context, ((AuthenticatedTipsViewHolder) holder).tipText, tipText));
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                ((AuthenticatedTipsViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof AuthenticatedEmptyViewHolder) {
            // Unlike AuthListAdapter, this footer keeps its layout height and only switches
            // visibility.
            if (authList.size() == 0 && !StringUtils.isEmpty(tipText)) {
                ((AuthenticatedEmptyViewHolder) holder).emptyLayout.setVisibility(View.VISIBLE);
            } else {
                ((AuthenticatedEmptyViewHolder) holder).emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view types 0, 1 and 2 map to the tip, entry and empty layouts. The tip and empty layouts
     * are the same ones AuthListAdapter uses.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_authenticated, parent, false);
            return new AuthenticatedItemViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_auth_tips, parent, false);
            return new AuthenticatedTipsViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_auth_empty, parent, false);
            return new AuthenticatedEmptyViewHolder(view);
        }
        return null;
    }

    /**
     * Replaces the entries and rebinds every row, including the footer, whose visibility depends
     * on the list size.
     */
    public void setAuthList(List<AuthListEntity> authListEntities) {
        authList.clear();
        authList.addAll(authListEntities);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it appear only after a
     * notify call such as setAuthList.
     */
    public List<AuthListEntity> getAuthList() {
        return authList;
    }

    /**
     * Rebinds every row, because the header and footer both read tipText.
     */
    public void setTipText(String tip) {
        tipText = tip;
        notifyDataSetChanged();
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of an entry row, including the tag layout and the VIP icon.
     */
    public static class AuthenticatedItemViewHolder extends RecyclerView.ViewHolder {

        private TextView authNameText;
        private TextView goAuthText;
        private View longLine;
        private View shortLine;
        private ImageView vipIcon;
        private UserLevelLayout tagLayout;

        public AuthenticatedItemViewHolder(View itemView) {
            super(itemView);
            goAuthText = (TextView) itemView.findViewById(R.id.tv_go_auth);
            authNameText = (TextView) itemView.findViewById(R.id.tv_auth_name);
            longLine = itemView.findViewById(R.id.long_line);
            shortLine = itemView.findViewById(R.id.short_line);
            tagLayout= (UserLevelLayout) itemView.findViewById(R.id.ull_tag);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
        }
    }

    /**
     * Holds the tip text and the container whose height the binder switches.
     */
    public static class AuthenticatedTipsViewHolder extends RecyclerView.ViewHolder {

        private TextView tipText;
        private LinearLayout itemLayout;


        public AuthenticatedTipsViewHolder(View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.tv_content);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * The empty-state text is set once when the holder is created, so binding never has to change
     * it.
     */
    public static class AuthenticatedEmptyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout emptyLayout;
        private TextView emptyText;


        public AuthenticatedEmptyViewHolder(View itemView) {
            super(itemView);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty);
            emptyText = (TextView) itemView.findViewById(R.id.text_loadingview_empty);
            emptyText.setText("空空如也");
        }
    }


    /**
     * Receives the entry index of a tapped toggle label.
     */
    public interface OnToggleListener {
        void onToggle(int position);
    }
}
