/*
 * Drives a screen that has one shared head section and two alternative feeds, one per tab.
 * bindData turns module items into adapters in headItems and in feedItems or feedItemsAlt.
 * switchTab and bindData rebuild the visible list as headItems followed by the active tab's feed,
 * then pass it to applyAdapters. Page, cursor, foot state and saved scroll position live in two
 * ViewState objects, and the tab-dependent methods read firstViewState when tabType is 1 and
 * secondViewState otherwise. The remaining methods find a PaiSection by id and edit its entity in
 * place (likes, replies) or remove it along with its divider.
 */
package f.f.a.c.h.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.telrerio.forum.entity.pai.ViewState;
import com.telrerio.forum.entity.pai.newpai.PaiReplyEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;
import app.infoflow.adapter.InfoFlowDividerAdapter;
import app.infoflow.adapter.LoadingFooterAdapter;
import app.infoflow.adapter.LoginPromptAdapter;
import app.infoflow.adapter.PaiSection;
import app.infoflow.adapter.TabSection;
import lib.account.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流适配器
 */
public class PaiInfoFlowAdapter extends BannerHost {
    /**
     * The value 1 selects feedItems and firstViewState; any other value selects feedItemsAlt and
     * secondViewState.
     */
    public int tabType = 1;
    public List<BaseRecyclerAdapter> headItems = new ArrayList<>();//头
    public List<BaseRecyclerAdapter> feedItems = new ArrayList<>();//tab1的feed
    public List<BaseRecyclerAdapter> feedItemsAlt = new ArrayList<>();//tab2的feed
    /**
     * Holds page, cursor, foot state and saved position/offset for tab 1. reset sets the page back
     * to 1 and the cursor, position and offset to 0.
     */
    public ViewState firstViewState = new ViewState();
    public ViewState secondViewState = new ViewState();
    /**
     * Handed to every PaiSection created in addCustomAdapters.
     */
    public FragmentManager fragmentManager;

    public PaiInfoFlowAdapter(Context context, RecyclerView.RecycledViewPool itemViewPool, VirtualLayoutManager virtualLayoutManager, FragmentManager fragmentManager) {
        super(context, itemViewPool, virtualLayoutManager);
        this.fragmentManager = fragmentManager;
    }


    //切换tab并刷新当前feed，feed为空时加loading并返回true
    public boolean switchTab(int type, int position, int offset) {
        // The new tab is stored first, so the setFootState call in the logged-out branch writes to
        // secondViewState.
        this.tabType = type;
        if (tabType == 1) {
            //记录最下楼层的position和offset
            if (position >= headItems.size()) {
                // The scroll state is saved into the state of the tab being left, and only when
                // the position is at or past headItems.size(). With 3 head adapters, a position of
                // 2 is not saved.
                secondViewState.setPosition(position);
                secondViewState.setOffset(offset);
            }
            // An empty feed gets a LoadingFooterAdapter as its only entry, and true tells the
            // caller to load the first page. The loader stays in feedItems, so switching back
            // again finds the list non-empty and returns false.
            if (feedItems != null && feedItems.size() == 0) {
                getAdapterList().clear();
                feedItems.add(new LoadingFooterAdapter(getContext()));//feedItems加loading
                getAdapterList().addAll(headItems);
                getAdapterList().addAll(feedItems);
                applyAdapters(getAdapterList());
                // The range starts right after the head and is as long as the feed that was shown
                // before the switch.
                notifyItemRangeRemoved(headItems.size(), feedItemsAlt.size());
                return true;//要加载第一个
            } else {
                getAdapterList().clear();
                getAdapterList().addAll(headItems);
                getAdapterList().addAll(feedItems);
                applyAdapters(getAdapterList());
                // The feed is already loaded, so its rows are only marked as changed.
                notifyItemRangeChanged(headItems.size(), feedItems.size());
                return false;
            }
        } else {
            //记录最下楼层的position和offset
            if (position >= headItems.size()) {
                // Here the state of the first tab, the one being left, is saved under the same
                // head-size rule.
                firstViewState.setPosition(position);
                firstViewState.setOffset(offset);
            }
            // A logged-out user never sees the second feed. It is replaced by a single login
            // prompt, and the foot state becomes FOOT_LOGIN.
            if (UserSession.getInstance().isLogin()) {
                if (feedItemsAlt != null && feedItemsAlt.size() == 0) {
                    getAdapterList().clear();
                    feedItemsAlt.add(new LoadingFooterAdapter(getContext()));//feedItemsAlt加loading
                    getAdapterList().addAll(headItems);
                    getAdapterList().addAll(feedItemsAlt);
                    applyAdapters(getAdapterList());
                    // The range removed is the length of the first feed, which this switch
                    // replaces.
                    notifyItemRangeRemoved(headItems.size(), feedItems.size());
                    return true;//要加载第一个
                } else {
                    getAdapterList().clear();
                    getAdapterList().addAll(headItems);
                    getAdapterList().addAll(feedItemsAlt);
                    applyAdapters(getAdapterList());
                    notifyItemRangeChanged(headItems.size(), feedItemsAlt.size());
                    return false;
                }
            } else {
                getAdapterList().clear();
                // Old second-feed adapters are dropped, so the list holds exactly the prompt
                // afterwards. A later switch while logged in finds it non-empty and returns false,
                // unless clearFeedItems is called first with a tab other than 1.
                feedItemsAlt.clear();
                feedItemsAlt.add(new LoginPromptAdapter(getContext()));
                setFootState(FOOT_LOGIN);
                getAdapterList().addAll(headItems);
                getAdapterList().addAll(feedItemsAlt);
                applyAdapters(getAdapterList());
                notifyItemRangeRemoved(headItems.size(), feedItems.size());
                return false;
            }
        }
    }

    /**
     * The tab comes from the argument, not from tabType, so a cursor can be stored for the tab
     * that is not shown.
     */
    public void setCursorFor(int cursor, int tabType) {
        if (tabType == 1) {
            firstViewState.setCursor(cursor);
        } else {
            secondViewState.setCursor(cursor);
        }
    }

    /**
     * Loading means the foot state of the current tab is FOOT_LOADING_MORE.
     */
    @Override
    public boolean isLoading() {
        int state;
        if (tabType == 1) {
            state = firstViewState.getFootState();
        } else {
            state = secondViewState.getFootState();
        }
        return state == FOOT_LOADING_MORE;
    }

    @Override
    public void setFootState(int state) {
        // Only the current tab's state is written.
        if (tabType == 1) {
            firstViewState.setFootState(state);
        } else {
            secondViewState.setFootState(state);
        }
        if (getAdapterList().size() > 0) {
            // Only the last adapter of the visible list is redrawn so it can reflect the new
            // state; nothing is redrawn when the list is empty.
            getAdapterList().get(getAdapterList().size() - 1).notifyDataSetChanged();
        }

    }

    public void clearFeedItems(int tabType) {
        // Only the tab's adapter list is emptied. The visible list and the ViewState are left as
        // they are.
        if (tabType == 1) {
            feedItems.clear();
        } else {
            feedItemsAlt.clear();
        }
    }

    /**
     * Expects a divider right after the section, at index + 1. If the id is not found in the
     * current list, nothing is removed.
     */
    public void removePaiItem(int id) {
        PaiSection paiSection = findPaiById(id);
        int index = getAdapterList().indexOf(paiSection);
        if (index < 0) return;
        //获取divider
        InfoFlowDividerAdapter dividerAdapter = (InfoFlowDividerAdapter) getAdapterList().get(index + 1);
        // Each removal is also tried on both feed lists, so the section is gone whichever tab it
        // came from.
        getAdapterList().remove(dividerAdapter);
        getFeedItemsAlt().remove(dividerAdapter);
        getFeedItems().remove(dividerAdapter);
        //移除paiSection
        getAdapterList().remove(paiSection);
        getFeedItemsAlt().remove(paiSection);
        getFeedItems().remove(paiSection);

        // Two rows are gone, so the base gets the shortened list and the whole view is refreshed.
        applyAdapters(getAdapterList());//重置list
        notifyDataSetChanged();
    }

    public void incrementPage() {
        // Only the current tab's page moves; after reset the first call turns page 1 into 2.
        if (tabType == 1) {
            firstViewState.setPage(firstViewState.getPage() + 1);
        } else {
            secondViewState.setPage(secondViewState.getPage() + 1);
        }
    }

    public void clearAll() {
        // Empties every adapter list but leaves both ViewState objects untouched; reset adds the
        // state reset on top.
        getAdapterList().clear();
        headItems.clear();
        feedItems.clear();
        feedItemsAlt.clear();
    }

    public int getCursor() {
        if (tabType == 1) {
            return firstViewState.getCursor();
        } else {
            return secondViewState.getCursor();
        }
    }

    public List<BaseRecyclerAdapter> getFeedItemsAlt() {
        return feedItemsAlt;
    }

    public int getHeadCount() {
        return headItems.size();
    }

    public List<BaseRecyclerAdapter> getFeedItems() {
        return feedItems;
    }

    public int getTabType() {
        return tabType;
    }

    public int getPage() {
        if (tabType == 1) {
            return firstViewState.getPage();
        } else {
            return secondViewState.getPage();
        }
    }

    public ViewState getViewState() {
        // If the other tab's saved position is still inside the head (its position minus the head
        // count is 0 or less), this tab's position is moved to the last head row with offset 0.
        // With 4 head adapters and the other tab at position 2 or 4, this tab gets position 3 and
        // offset 0.
        if (tabType == 1) {
            //记录最下楼层的position和offset
            int heightPosition = secondViewState.getPosition() - headItems.size();
            if (heightPosition <= 0) {
                firstViewState.setPosition(headItems.size() - 1);
                firstViewState.setOffset(0);
            }
            return firstViewState;
        } else {
            //记录最下楼层的position和offset
            int heightPosition = firstViewState.getPosition() - headItems.size();
            if (heightPosition <= 0) {
                secondViewState.setPosition(headItems.size() - 1);
                secondViewState.setOffset(0);
            }
            return secondViewState;
        }
    }

    public void reset() {
        // The foot state of both tabs is left unchanged.
        clearAll();
        firstViewState.setPage(1);
        firstViewState.setCursor(0);
        firstViewState.setPosition(0);
        firstViewState.setOffset(0);
        secondViewState.setPage(1);
        secondViewState.setCursor(0);
        secondViewState.setPosition(0);
        secondViewState.setOffset(0);
    }

    public PaiSection findPaiById(int id) {
        // Searches what getItemsOfType returns, in order, and gives back the first section whose
        // entity id matches, or null.
        List<PaiSection> sections = getItemsOfType(PaiSection.class);
        for (PaiSection section : sections) {
            if (section.getEntity().getId() == id) {
                return section;
            }
        }
        return null;
    }


    @Override
    public int getFootState() {
        if (tabType == 1) {
            return firstViewState.getFootState();
        } else {
            return secondViewState.getFootState();
        }
    }

    /**
     * The retry view is shown only when the current feed starts with a LoadingFooterAdapter, and
     * the foot state then becomes FOOT_LOGIN.
     */
    public void setFootClickListener(int code, View.OnClickListener reTryClickListener) {
        if (tabType == 1) {
            // Only the first entry of the current feed is checked, which is where switchTab puts
            // the loading adapter for an empty feed.
            if (feedItems.size() > 0) {
                BaseRecyclerAdapter adapter = feedItems.get(0);
                if (adapter instanceof LoadingFooterAdapter) {
                    ((LoadingFooterAdapter) adapter).showRetry(code, reTryClickListener);
                    setFootState(FOOT_LOGIN);
                }
            }

        } else {
            if (feedItemsAlt.size() > 0) {
                BaseRecyclerAdapter adapter = feedItemsAlt.get(0);
                if (adapter instanceof LoadingFooterAdapter) {
                    ((LoadingFooterAdapter) adapter).showRetry(code, reTryClickListener);
                    setFootState(FOOT_LOGIN);
                }
            }
        }
    }

    /**
     * Must be called before bindData builds the head, because each TabSection receives the
     * listener reference when it is created.
     */
    public void setTabListener(TabLayout.OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    public TabLayout.OnTabSelectedListener tabListener;

    /**
     * A missing or empty head leaves headItems as they were. A non-empty head replaces them and
     * moves both tabs' saved positions to the last head row. Feed items are appended, not
     * replaced, so a fresh list needs clearFeedItems first.
     */
    public void bindData(ModuleDataEntity.DataEntity dataEntity, int tabType) {
        List<ModuleItemEntity> itemEntities = dataEntity.getTop();
        List<ModuleItemEntity> head = dataEntity.getHead();
        List<ModuleItemEntity> feed = dataEntity.getFeed();

        if (itemEntities != null && itemEntities.size() > 0) {
            // 头部数据暂未使用
            ModuleItemEntity topEntity = itemEntities.get(0);
        }

        if (head != null && head.size() > 0) {
            headItems.clear();
            for (int i = 0; i < head.size(); i++) {
                ModuleItemEntity headEntity = head.get(i);
                addModuleItem(headItems, headEntity);
            }
            // The tab strip is added as the last head adapter only when the config returns mode 1,
            // so headItems.size() - 1 is then its index.
            if (ConfigHelper.getPaiTabMode(getContext()) == 1) {
                headItems.add(new TabSection(getContext(), tabListener));
            }
            //设置RecyclerView滑动到的位置
            firstViewState.setPosition(headItems.size() - 1);
            secondViewState.setPosition(headItems.size() - 1);
        }

        if (feed != null) {
            if (tabType == 1) {
                for (int i = 0; i < feed.size(); i++) {
                    ModuleItemEntity feedEntity = feed.get(i);
                    addModuleItem(feedItems, feedEntity);
                }
            } else {
                if (UserSession.getInstance().isLogin()) {
                    for (int i = 0; i < feed.size(); i++) {
                        ModuleItemEntity feedEntity = feed.get(i);
                        addModuleItem(feedItemsAlt, feedEntity);
                    }
                } else {
                    // When logged out, the second feed becomes just the login prompt. The foot
                    // state is written to whichever tab is current at that moment, not to the
                    // tabType argument.
                    feedItemsAlt.clear();
                    feedItemsAlt.add(new LoginPromptAdapter(getContext()));
                    setFootState(FOOT_LOGIN);
                }
            }
        }

        // The visible list is rebuilt only when the data belongs to the tab now shown. Data for
        // the other tab waits in its list until switchTab displays it.
        if (this.tabType == tabType) {
            if (tabType == 1) {
                getAdapterList().clear();
                getAdapterList().addAll(headItems);
                getAdapterList().addAll(feedItems);
            } else {
                getAdapterList().clear();
                getAdapterList().addAll(headItems);
                getAdapterList().addAll(feedItemsAlt);
            }
            applyAdapters(getAdapterList());
            notifyDataSetChanged();
        }
    }

    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> list, ModuleItemEntity itemEntity) {
        // A null item adds nothing. Only type 121 produces a PaiSection, followed by its line.
        if (null == itemEntity) return;

        switch (itemEntity.getType()) {
            case 121:
                InfoFlowPaiEntity paiInfo = parseData(itemEntity.getData(), InfoFlowPaiEntity.class);
                if (paiInfo != null) {
                    list.add(new PaiSection(getContext(), paiInfo, fragmentManager, this));
                    addLine(list, itemEntity.getLine());
                }
                break;
        }
    }

    public void setPaiLiked(int id, boolean isLiked) {
        PaiSection paiSection = findPaiById(id);
        if (paiSection == null) {
            return;
        }
        // The entity is edited in place; like_num 5 becomes 6 on like and 4 on unlike.
        paiSection.getEntity().setIs_liked(isLiked ? 1 : 0);
        int likeNum = paiSection.getEntity().getLike_num();
        paiSection.getEntity().setLike_num(isLiked ? likeNum + 1 : likeNum - 1);
        List<InfoFlowPaiEntity.Like> like_list = paiSection.getEntity().getLikes();
        if (isLiked) {
            if (like_list == null) {
                like_list = new ArrayList<>();
            }
            InfoFlowPaiEntity.Like like_user = new InfoFlowPaiEntity.Like();
            like_user.setAvatar(UserSession.getInstance().getAvatar());
            like_user.setUser_id(UserSession.getInstance().getUid());
            like_user.setUsername(UserSession.getInstance().getUserName());
            // The current user goes to the front of the like list.
            like_list.add(0, like_user);
        } else {
            if (like_list != null && like_list.size() > 0) {
                int currentUserId = UserSession.getInstance().getUid();
                // Only the first like with the current user's id is removed. The loop stops right
                // after the removal, so the for-each never steps over the changed list.
                for (InfoFlowPaiEntity.Like like : like_list) {
                    if (like.getUser_id() == currentUserId) {
                        like_list.remove(like);
                        break;
                    }
                }
            }
        }
        // Only this section is redrawn; the outer adapter list does not change.
        paiSection.notifyDataSetChanged();
    }

    public void addPaiReply(int paiId, PaiReplyEntity reply) {
        PaiSection paiSection = findPaiById(paiId);
        if (paiSection == null) {
            return;
        }
        InfoFlowPaiEntity.Reply replyEntity = new InfoFlowPaiEntity.Reply();
        // Copies the posted reply's content, id and author name into the entity's own reply type.
        replyEntity.setContent(reply.getContent());
        replyEntity.setId(reply.getId());
        replyEntity.setNickname(reply.getUser().getUsername());
        // The target user is optional, and its fields are copied only when present.
        if (null != reply.getTo_user()) {
            replyEntity.setReply_nickname(reply.getTo_user().getUsername());
            replyEntity.setReply_user_id(reply.getTo_user().getUid());
        }
        replyEntity.setReply_user_id(reply.getUser().getUid());
        replyEntity.setReward_type(reply.getType());

        List<InfoFlowPaiEntity.Reply> replies;
        replies = paiSection.getEntity().getReplies();

        // The list from getReplies() is used as it is, so the entity must already hold a list. The
        // new reply goes first.
        replies.add(0, replyEntity);

        // The count moves by one to match the inserted reply, so 7 becomes 8.
        int replyNum = paiSection.getEntity().getReply_num();
        ++replyNum;
        paiSection.getEntity().setReply_num(replyNum);
        paiSection.notifyDataSetChanged();
    }

    public void removePaiReply(int paiId, int replyId) {
        PaiSection paiSection = findPaiById(paiId);
        if (paiSection == null) {
            return;
        }
        List<InfoFlowPaiEntity.Reply> replies;
        replies = paiSection.getEntity().getReplies();

        // Removes the first reply with the given id and stops at once, so the loop never advances
        // over the changed list.
        for (InfoFlowPaiEntity.Reply reply : replies
        ) {
            if (reply.getId() == replyId) {
                replies.remove(reply);
                break;
            }
        }
        int replyNum = paiSection.getEntity().getReply_num();
        --replyNum;
        paiSection.getEntity().setReply_num(replyNum);
        // Only the section showing this pai is redrawn after its replies and count change.
        paiSection.notifyDataSetChanged();
    }

}
