/*
 * Turns a flat, paged list of reward records into RecyclerView rows. setData and addData change
 * records, then buildRows derives two parallel lists, rows (section titles and records) and ranks.
 * getItemCount, getItemViewType and onBindViewHolder read those lists, and the footer sits at
 * index rows.size(). Closing a section adds its title to closedSections and rebuilds the rows. A
 * follow tap updates the record in place once the server accepts it, and setFooterState redraws
 * only the footer.
 */
package app.forum.adapter2;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.my.MyRewardBalanceEntity;
import com.telrerio.forum.wedgit.adapter.RewardListAdapter$FooterViewHolder;
import com.telrerio.forum.wedgit.adapter.RewardListAdapter$ItemViewHolder;
import com.telrerio.forum.wedgit.adapter.RewardListAdapter$SectionViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.FollowRequest;
import app.base.holder.BaseViewHolder;
import app.forum.core.callback.JsonCallback;
import app.forum.core.ui.pai.listener.UserProfileClickListener;

/**
 * The reward list of the user: records grouped under their section's row (a record whose section
 * differs from the one before starts a section; its close icon hides that section), each record
 * ranked within its section (rank, avatar, name, what was rewarded, a follow button), then the
 * footer row. The footer shows the load state (1103 to 1106); a tap on its retry text sends 1103
 * to the handler, which loads the page again.
 */
public class RewardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types: a record, a section's row, and the footer (the only row of an empty list). */
    public static final int TYPE_ITEM = 1201;
    public static final int TYPE_SECTION = 1202;
    public static final int TYPE_FOOTER = 1203;

    private final Context context;
    private final Handler handler;
    /** Which list this is (as the screen names it). */
    private final int type;
    /**
     * Every record received, whether closed or not; rows is always rebuilt from this list.
     */
    private final List<MyRewardBalanceEntity.DataEntity> records = new ArrayList<>();
    /** What is shown above the footer: section titles (String) and records. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Same length as rows: 0 for a section title, otherwise the record's 1-based rank within its
     * section.
     */
    private final List<Integer> ranks = new ArrayList<>();
    /**
     * Titles the user has closed. Nothing clears the set, so a closed section stays hidden through
     * later setData and addData.
     */
    private final Set<String> closedSections = new HashSet<>();
    private int footerState = BaseViewHolder.FOOTER_LOADING_MORE;

    public RewardListAdapter(Context context, Handler handler, int type) {
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    /** Shows {@code data} in place of the records shown. */
    public void setData(List<MyRewardBalanceEntity.DataEntity> data) {
        // Replacing goes through addData, so the rows are rebuilt and the list redrawn in one
        // place.
        records.clear();
        addData(data);
    }

    /** Adds {@code data} after the records shown. */
    public void addData(List<MyRewardBalanceEntity.DataEntity> data) {
        if (data != null) {
            records.addAll(data);
        }
        buildRows();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last row, and getItemCount is at least 1, so only the footer is
        // rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    private void buildRows() {
        rows.clear();
        ranks.clear();
        // Example: sections A, A, B give rows [A, r1, r2, B, r3] and ranks [0, 1, 2, 0, 1]. A
        // section starts whenever a record's section differs from the one before it, so A, B, A
        // gives three titles and the ranks restart each time; closing A hides both A runs.
        String section = null;
        int rank = 0;
        for (MyRewardBalanceEntity.DataEntity record : records) {
            // A null section is read as empty, which keeps equals from meeting null and groups
            // such records together.
            String recordSection = record.getSection() == null ? "" : record.getSection();
            if (!recordSection.equals(section)) {
                section = recordSection;
                rank = 0;
                // An empty section gets no title row, so its records show without a header and
                // cannot be closed.
                if (!closedSections.contains(section) && !TextUtils.isEmpty(section)) {
                    rows.add(section);
                    ranks.add(0);
                }
            }
            if (!closedSections.contains(section)) {
                rows.add(record);
                ranks.add(++rank);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows one row.
        return rows.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == rows.size()) {
            return TYPE_FOOTER;
        }
        return rows.get(position) instanceof String ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new RewardListAdapter$FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        if (viewType == TYPE_SECTION) {
            return new RewardListAdapter$SectionViewHolder(inflater.inflate(R.layout.item_reward_section, parent, false));
        }
        return new RewardListAdapter$ItemViewHolder(inflater.inflate(R.layout.item_reward_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which matches the view type because onCreateViewHolder
        // makes one holder class per type.
        if (holder instanceof RewardListAdapter$FooterViewHolder) {
            bindFooter((RewardListAdapter$FooterViewHolder) holder);
        } else if (holder instanceof RewardListAdapter$SectionViewHolder) {
            final String section = (String) rows.get(position);
            RewardListAdapter$SectionViewHolder sectionHolder = (RewardListAdapter$SectionViewHolder) holder;
            sectionHolder.tvSection.setText(section);
            sectionHolder.imvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured title, not the position, names the section, so the close still
                    // works after rows shift.
                    closedSections.add(section);
                    buildRows();
                    notifyDataSetChanged();
                }
            });
        } else {
            bindItem((RewardListAdapter$ItemViewHolder) holder, (MyRewardBalanceEntity.DataEntity) rows.get(position), ranks.get(position));
        }
    }

    private void bindItem(RewardListAdapter$ItemViewHolder item, final MyRewardBalanceEntity.DataEntity record, int rank) {
        item.tvRank.setText(String.valueOf(rank));
        item.dvHead.setImageURI(record.getAvatar());
        item.tvNickname.setText(record.getUsername());
        item.tvRewardContent.setText(record.getContent());
        item.rlItemContainer.setOnClickListener(new UserProfileClickListener(context, record.getUser_id()));
        // The label and the tap both read is_followed, where 1 means followed.
        item.tvFocus.setText(record.getIs_followed() == 1 ? "已关注" : "关注");
        item.llFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request asks for the opposite of the current state: 1 to follow, 0 to
                // unfollow.
                final int follow = record.getIs_followed() == 1 ? 0 : 1;
                new FollowRequest<BaseResultEntity>().follow("" + record.getUser_id(), follow, new JsonCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        // Only a ret of 0 changes the record; on any other reply, or a failed
                        // request, the button keeps its old state. The record is the same object
                        // held in records, so the change survives later rebuilds.
                        if (response.getRet() == 0) {
                            record.setIs_followed(follow);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void bindFooter(RewardListAdapter$FooterViewHolder footer) {
        // All five footer views are hidden first because holders are recycled. Each state then
        // shows only its own views, and any state not listed leaves the footer empty.
        footer.proFooter.setVisibility(View.GONE);
        footer.tvFooterLoadmore.setVisibility(View.GONE);
        footer.tvFooterNomore.setVisibility(View.GONE);
        footer.tvFooterAgain.setVisibility(View.GONE);
        footer.tvFooterLoadAll.setVisibility(View.GONE);
        switch (footerState) {
            case BaseViewHolder.FOOTER_LOADING:
            case BaseViewHolder.FOOTER_LOADING_MORE:
                footer.proFooter.setVisibility(View.VISIBLE);
                footer.tvFooterLoadmore.setVisibility(View.VISIBLE);
                break;
            case BaseViewHolder.FOOTER_NO_MORE:
                footer.tvFooterNomore.setVisibility(View.VISIBLE);
                break;
            case BaseViewHolder.FOOTER_FAILED:
                footer.tvFooterAgain.setVisibility(View.VISIBLE);
                footer.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry sends the FOOTER_LOADING code as the message's what but does
                        // not change footerState, so the footer keeps its failed look until
                        // setFooterState is called.
                        handler.sendEmptyMessage(BaseViewHolder.FOOTER_LOADING);
                    }
                });
                break;
            default:
                break;
        }
    }
}
