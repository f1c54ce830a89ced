/*
 * Lays out a group's member list as a search bar row, the member rows, optional add and delete
 * buttons and a trailing load footer. Whether the add and delete rows show depends on mode, the
 * page being added and how currentPage compares with pageCount; these flags are set in the
 * constructor and recomputed on each non-empty addMembers call. getItemCount and getItemViewType
 * both derive positions from those flags, so the position arithmetic in onBindViewHolder holds
 * only while they agree. The add and delete rows open member screens with the groupId, a member's
 * avatar opens that user's home page, and the search bar calls an optional listener. The footer's
 * look follows footerState, and its retry text posts message 1103 to the given Handler.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.GroupMemberAddActivity;
import com.telrerio.forum.activity.Chat.GroupMemberDeleteActivity;
import com.telrerio.forum.activity.My.PersonHomeActivity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types; the footer uses the literal 1203 instead of a constant here.
     */
    private static final int SEARCH_BAR = 0x03;
    private static final int MEMBER_ADD = 0x01;
    private static final int MEMBER_DEl = 0x02;
    private static final int MEMBER_INFO = 0x00;

    public Context context;
    public Handler handler;
    public LayoutInflater inflater;
    public List<ContactsDetailEntity> members;
    public int groupId;
    /**
     * Mode 1 is the only mode in which add and delete rows can appear.
     */
    public int mode;
    /**
     * Compared with pageCount to hide the add row once currentPage reaches or passes it.
     */
    public int currentPage;
    public int pageCount;
    public boolean showAdd;
    public boolean showDelete;
    public OnSearchBarClickListener actionListener;

    // 1103 加载中，1104 加载更多，1105 没有更多，1106 加载失败
    public int footerState = 1103;

    /**
     * The constructor sets the initial add and delete flags with the same rules addMembers later
     * applies, apart from the page-number and member-count checks.
     */
    public GroupMemberAdapter(Context context, int groupId,
                              Handler handler, int mode, int currentPage, int pageCount) {
        this.context = context;
        this.groupId = groupId;
        this.handler = handler;
        this.currentPage = currentPage;
        this.mode = mode;
        this.pageCount = pageCount;
        members = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        if (mode == 1) {
            showDelete = true;
            showAdd = true;
        } else {
            showDelete = false;
            showAdd = false;
        }
        // Example: currentPage 3 with pageCount 3 hides the add row even in mode 1.
        if (currentPage >= pageCount) {
            showAdd = false;
        }
    }

    /**
     * Only stores the value; showAdd is recomputed from it on the next non-empty addMembers call,
     * not here.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Example: 5 members with both buttons gives 5 + 1 + 1 + 2 = 9 rows: position 0 search bar, 1
     * to 5 members, 6 add, 7 delete, 8 footer.
     */
    @Override
    public int getItemCount() {
        int count = members.size();
        if (showAdd) {
            count++;
        }
        if (showDelete) {
            count++;
        }
        // 多了两项，一个footerView，另一个SearchBar
        count += 2;
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return SEARCH_BAR;
        }

        // Checked before the button cases so the footer keeps the last slot whatever the flags
        // are.
        if (position == getItemCount() - 1) {
            // footer
            return 1203;
        }

        // The slot just above the footer goes to delete when it shows, else to add; with neither
        // flag it is an ordinary member row.
        if (position == getItemCount() - 2) {
            if (showDelete) {
                return MEMBER_DEl;
            } else if (showAdd) {
                return MEMBER_ADD;
            } else {
                return MEMBER_INFO;
            }
        }

        // Add takes this slot only when both buttons show; with 5 members and only showAdd, count
        // is 8 and position 5 is the last member.
        if (position == getItemCount() - 3) {
            // 显示两个按钮
            if (showDelete && showAdd) {
                return MEMBER_ADD;
            } else {
                return MEMBER_INFO;
            }
        }

        return MEMBER_INFO;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch sets its listener during binding, so recycled holders get a listener for
        // their current row.
        if (holder instanceof MemberAddViewHolder) {
            ((MemberAddViewHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GroupMemberAddActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MemberDeleteViewHolder) {
            ((MemberDeleteViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GroupMemberDeleteActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MemberViewHolder) {
            MemberViewHolder groupHolder = (MemberViewHolder) holder;

            // Minus one skips the search bar at position 0, so position 1 is members.get(0).
            final ContactsDetailEntity entity = members.get(position - 1);

            groupHolder.nameText.setText(entity.getNickname());
            ImageLoader.load(groupHolder.avatar, Uri.parse(entity.getAvatar()));
            // is_admin of 1 shows the owner badge; every other value hides it, which also clears a
            // badge left on a recycled row.
            if (entity.getIs_admin() == 1) {
                groupHolder.ownerBadge.setVisibility(View.VISIBLE);
            } else {
                groupHolder.ownerBadge.setVisibility(View.GONE);
            }
            groupHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The uid is sent as a string extra by concatenating it with an empty string.
                    intent.putExtra("uid", "" + entity.getUid());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MemberFooterViewHolder) {
            updateFooter(holder);
        } else if (holder instanceof SearchBarViewHolder) {
            ((SearchBarViewHolder) holder).searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until setActionListener supplies a listener.
                    if (actionListener != null) {
                        actionListener.onSearchBarClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed, including MEMBER_INFO, inflates an ordinary member row.
        switch (viewType) {
            case SEARCH_BAR: {
                return new SearchBarViewHolder(inflater.inflate(R.layout.item_group_detail_top, parent, false));
            }
            case 1203: {
                return new MemberFooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
            }
            case MEMBER_ADD: {
                return new MemberAddViewHolder(inflater.inflate(R.layout.item_group_detail_add, parent, false));
            }
            case MEMBER_DEl: {
                return new MemberDeleteViewHolder(inflater.inflate(R.layout.item_group_detail_substract, parent, false));
            }
            default: {
                return new MemberViewHolder(inflater.inflate(R.layout.item_group_detail, parent, false));
            }
        }
    }

    /**
     * No notify call here, so the rows on screen change only at the next notify, such as from
     * addMembers.
     */
    public void clearMembers() {
        members.clear();
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it change what this adapter
     * binds.
     */
    public List<ContactsDetailEntity> getMembers() {
        return members;
    }

    /**
     * Refreshes only the last position, which getItemCount keeps as the footer.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A null or empty page returns early, leaving members, flags and the display unchanged.
     */
    public void addMembers(List<ContactsDetailEntity> members, int pageNumber) {
        if (members != null && members.size() > 0) {

            // 决定是否显示加号和减号（仅模式1）
            if (mode == 1) {
                // In mode 1 the buttons show only when pageNumber is 1; any later page hides both.
                if (pageNumber == 1) {
                    showAdd = true;
                    showDelete = true;
                } else {
                    showAdd = false;
                    showDelete = false;
                }
                // Example: after page 1 with currentPage 2 and pageCount 2, delete shows but add
                // is hidden.
                if (currentPage >= pageCount) {
                    showAdd = false;
                }
                // 成员不超过1个时不显示减号
                if (this.members.size() + members.size() <= 1) {
                    showDelete = false;
                }
            } else {
                // 其他模式不显示加减号
                showDelete = false;
                showAdd = false;
            }

            // Flags are set before adding and notifying so the rebind uses the new row count and
            // types together.
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    /**
     * Assumes a MemberFooterViewHolder; reached from onBindViewHolder for the last row.
     */
    public final void updateFooter(RecyclerView.ViewHolder holder) {

        MemberFooterViewHolder footerViewHolder = (MemberFooterViewHolder) holder;

        // States 1103 to 1106 each leave one footer view visible; any other value changes nothing
        // and the footer keeps its previous look.
        switch (footerState) {
            case 1103: {
                // show pro
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                // hide other
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.reloadText.setVisibility(View.GONE);
                break;
            }
            case 1104: {
                // show
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                // hide
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.reloadText.setVisibility(View.GONE);
                break;
            }
            case 1105: {
                // show
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                // hide
                footerViewHolder.reloadText.setVisibility(View.GONE);
                break;
            }
            case 1106: {
                // show
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.reloadText.setVisibility(View.VISIBLE);
                // 点击重新加载
                footerViewHolder.reloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only posts 1103 to the Handler; the footer stays in the failed look
                        // until setFooterState is called.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            }
        }
    }

    /**
     * The whole inflated row is the add button, and likewise for the delete holder below.
     */
    public class MemberAddViewHolder extends RecyclerView.ViewHolder {
        public View addButton;

        public MemberAddViewHolder(View itemView) {
            super(itemView);
            addButton = itemView;
        }
    }

    public class MemberDeleteViewHolder extends RecyclerView.ViewHolder {
        public View deleteButton;

        public MemberDeleteViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView;
        }
    }

    public class MemberFooterViewHolder extends RecyclerView.ViewHolder {

        public TextView noMoreText;
        public TextView reloadText;
        public TextView loadMoreText;
        public ProgressBar progressBar;

        public MemberFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            reloadText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            LinearLayout root = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Avatar, name and owner badge of one member row; the avatar carries the profile tap.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public ImageView ownerBadge;
        public TextView nameText;
        public SimpleDraweeView avatar;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avater);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            ownerBadge = (ImageView) itemView.findViewById(R.id.iv_group_owner);
        }
    }

    /**
     * May be set at any time; the search bar reads the field on each tap, not at bind time.
     */
    public void setActionListener(OnSearchBarClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public class SearchBarViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout searchBar;

        public SearchBarViewHolder(View itemView) {
            super(itemView);
            searchBar = (LinearLayout) itemView.findViewById(R.id.rl_search_bar);
        }
    }

    /**
     * Callback for taps on the search bar row at position 0.
     */
    public interface OnSearchBarClickListener {
        void onSearchBarClick();
    }
}
