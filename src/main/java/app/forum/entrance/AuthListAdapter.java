/*
 * Shows a scrolling list of authentication entries between a tip header and an empty-state footer.
 * Rows are laid out by getItemViewType: position 0 is the tip row, positions 1 to n are entries
 * and position n + 1 is the empty-state row. setAuthList and setTipText change the shared state
 * and rebind every row, because the header and footer both depend on tipText and the list size.
 * Tapping an entry passes its direct value to DensityUtils.openDirect.
 */
package app.forum.entrance;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.my.AuthListEntity;

import app.util.DensityUtils;
import app.forum.core.util.ContentFormatter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * The adapter owns this list. setAuthList copies entries into it, so a later change to the
     * caller's list has no effect here.
     */
    private List<AuthListEntity> authList;
    private Context context;
    /**
     * Read by both the header and the footer. When it is empty, the header collapses and the
     * footer stays hidden.
     */
    private String tipText;

    public AuthListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        authList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Adds one tip row and one empty-state row to the entries. For example, 3 entries give 5
        // rows: 0 is the tip, 1 to 3 are entries, and 4 is the empty state.
        return authList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type numbers 0, 1 and 2 must match the branches in onCreateViewHolder.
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

        if (holder instanceof AuthListItemViewHolder) {
            // Subtracts 1 to skip the tip row at position 0, so position 1 reads entry 0.
            final AuthListEntity item = authList.get(position - 1);
            if (item != null) {
                ((AuthListItemViewHolder) holder).authNameText.setText(item.getName());

                final String direct = item.getDirect();
                if (!StringUtils.isEmpty(item.getText())) {
                    ((AuthListItemViewHolder) holder).goAuthText.setText(item.getText());
                }
                // Prefixes "#", so the stored colour must be hex digits without it.
                // Color.parseColor throws IllegalArgumentException on anything it cannot parse.
                if (!StringUtils.isEmpty(item.getColor())) {
                    ((AuthListItemViewHolder) holder).goAuthText.setTextColor(Color.parseColor("#" + item.getColor()));
                }
                // Only the final entry shows the full-width divider. With 3 entries, position 3
                // gives index 2, which equals size - 1.
                if (position - 1 == authList.size() - 1) {
                    ((AuthListItemViewHolder) holder).longLine.setVisibility(View.VISIBLE);
                    ((AuthListItemViewHolder) holder).shortLine.setVisibility(View.GONE);
                } else {
                    ((AuthListItemViewHolder) holder).longLine.setVisibility(View.GONE);
                    ((AuthListItemViewHolder) holder).shortLine.setVisibility(View.VISIBLE);
                }
                ((AuthListItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures direct when the row is bound, so a tap opens that entry's
                        // target.
                        DensityUtils.openDirect(context, direct);
                    }
                });
            }
        } else if (holder instanceof AuthListTipsViewHolder) {
            if (!StringUtils.isEmpty(tipText)) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((AuthListTipsViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                ((AuthListTipsViewHolder) holder).tipText.setText(ContentFormatter.format(context, ((AuthListTipsViewHolder) holder).tipText, tipText));
            } else {
                // A height of 1 pixel instead of 0 keeps the tip row in the list while making it
                // effectively invisible.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                ((AuthListTipsViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof AuthListEmptyViewHolder) {
            ViewGroup.LayoutParams layoutParams = ((AuthListEmptyViewHolder) holder).emptyLayout.getLayoutParams();
            // The empty state fills the list only when there are no entries and tip text is set.
            // In every other case it wraps its content and is gone.
            if (authList.size() == 0 && !StringUtils.isEmpty(tipText)) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((AuthListEmptyViewHolder) holder).emptyLayout.setLayoutParams(layoutParams);
                ((AuthListEmptyViewHolder) holder).emptyLayout.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((AuthListEmptyViewHolder) holder).emptyLayout.setLayoutParams(layoutParams);
                ((AuthListEmptyViewHolder) holder).emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one of three holders depending on the view type from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_auth_list, parent, false);
            return new AuthListItemViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_auth_tips, parent, false);
            return new AuthListTipsViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_auth_empty, parent, false);
            return new AuthListEmptyViewHolder(view);
        }
        return null;
    }

    /**
     * Clears the list before adding, so the call replaces the entries rather than appending to
     * them. The full rebind also refreshes the last-row divider and the footer.
     */
    public void setAuthList(List<AuthListEntity> authListEntities) {
        authList.clear();
        authList.addAll(authListEntities);
        notifyDataSetChanged();
    }

    /**
     * Rebinds everything, since the header text, the header height and the footer visibility all
     * depend on this value.
     */
    public void setTipText(String tip) {
        tipText = tip;
        notifyDataSetChanged();
    }

    /**
     * Caches the views of an entry row once, so binding does not look them up again.
     */
    public static class AuthListItemViewHolder extends RecyclerView.ViewHolder {

        private TextView authNameText;
        private TextView goAuthText;
        private View longLine;
        private View shortLine;

        public AuthListItemViewHolder(View itemView) {
            super(itemView);
            goAuthText = (TextView) itemView.findViewById(R.id.tv_go_auth);
            authNameText = (TextView) itemView.findViewById(R.id.tv_auth_name);
            longLine = itemView.findViewById(R.id.long_line);
            shortLine = itemView.findViewById(R.id.short_line);
        }
    }

    /**
     * Holds the tip text and its container, whose height onBindViewHolder switches between content
     * height and 1 pixel.
     */
    public static class AuthListTipsViewHolder extends RecyclerView.ViewHolder {

        private TextView tipText;
        private LinearLayout itemLayout;


        public AuthListTipsViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item);
            tipText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holds only the container that onBindViewHolder shows or hides.
     */
    public static class AuthListEmptyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout emptyLayout;


        public AuthListEmptyViewHolder(View itemView) {
            super(itemView);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }
}
