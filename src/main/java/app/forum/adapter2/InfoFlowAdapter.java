/*
 * Drives a feed that has a shared head section and three switchable tabs, built on BannerHost's
 * adapter list. The combined list is always headItems followed by one tab's feed list, chosen by
 * mode: 0, 1, or any other value for tab 2. Each tab has its own ViewState holding page, scroll
 * position, offset and foot state. Page, foot state and retry methods act on the state of the
 * current mode. loadData turns response modules into adapters with addModuleItem and adds a tab
 * strip when there are several tabs. It rebuilds the visible list only for the current tab.
 * updateTab swaps the visible feed.
 */
package app.forum.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.forum.ForumTabEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSearchEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.telrerio.forum.entity.pai.ViewState;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;
import app.infoflow.adapter.ForumSearchAdapter;
import app.infoflow.adapter.InfoFlowForumTabAdapter;
import app.infoflow.adapter.LoadingFooterAdapter;
import app.forum.core.widget.tab.TabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends BannerHost {

	public Context context;
	//标记当前绑定的内容是哪一个 tab
	public int mode = 0;

	/**
	 * headItems is shared by all tabs. Each feed list belongs to one tab and keeps its adapters
	 * while another tab is shown.
	 */
	public List<BaseRecyclerAdapter> headItems;
	public List<BaseRecyclerAdapter> feedItems0;
	public List<BaseRecyclerAdapter> feedItems1;
	public List<BaseRecyclerAdapter> feedItems2;

	/**
	 * Per-tab state, read and written through mode or a tab index. Any index other than 0 or 1
	 * means tab 2.
	 */
	public ViewState tabState0;
	public ViewState tabState1;
	public ViewState tabState2;

	/**
	 * Holds the latest non-null ext from loadData. getTabId reads its tab list.
	 */
	public ModuleDataEntity.DataEntity.ExtEntity ext;
	public TabSelectListener tabCallback;
	/**
	 * Set from the first ext that has a tab list, then written back into every later ext.
	 */
	public List<ForumTabEntity> tabList;

	/**
	 * Creates all lists and states empty, so the feed and state fields are never null after
	 * construction.
	 */
	public InfoFlowAdapter(Context c, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
		super(c, recycledViewPool, layoutManager);
		this.context = c;
		headItems = new ArrayList<>();
		feedItems0 = new ArrayList<>();
		feedItems1 = new ArrayList<>();
		feedItems2 = new ArrayList<>();

		tabState0 = new ViewState();
		tabState1 = new ViewState();
		tabState2 = new ViewState();
	}

	public void setTabCallback(TabSelectListener tabCallback) {
		this.tabCallback = tabCallback;
	}

	/**
	 * 在切换tab之前先备份切换之前的视图状态：tabState
	 * 将要切换的 tab 设置对应的数据和视图状态
	 */
	public boolean updateTab(int modeTab, int pos, int offset) {
		// The old tab's feed list is taken before mode changes. Its size is what the empty-tab
		// branch reports as removed. Returns true only when the new tab's feed was empty and got a
		// loading footer; otherwise it returns false.
		List<BaseRecyclerAdapter> feedList = getFeedList(mode);
		mode = modeTab;
		if (mode == 0){
			// When pos is at or past the first feed row, the two tabs other than the new one get
			// this pos and offset. The new tab's own state is left as it was.
			if (pos >= headItems.size()) {
				tabState1.setPosition(pos);
				tabState1.setOffset(offset);
				tabState2.setPosition(pos);
				tabState2.setOffset(offset);
			}
			// An empty target feed gets a LoadingFooterAdapter before it is shown. Example: with 3
			// head adapters and 5 in the old feed, the list becomes head plus footer and
			// notifyItemRangeRemoved(3, 5) is sent.
			if (feedItems0 != null && feedItems0.size() == 0) {
				getAdapterList().clear();
				//列表为空时添加FooterAdapter
				feedItems0.add(new LoadingFooterAdapter(context));
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems0);
				applyAdapters(getAdapterList());
				notifyItemRangeRemoved(headItems.size(), feedList.size());
				return true;
			} else {

				//如果当前数据个数比新数据集合多则需要调用删除动画
				if (getAdapterList().size() > headItems.size() + feedItems0.size()) {
					notifyItemRangeRemoved(headItems.size() + feedItems0.size(), getAdapterList().size() - headItems.size() - feedItems0.size());
				}

				getAdapterList().clear();
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems0);
				applyAdapters(getAdapterList());
				notifyItemRangeChanged(headItems.size(), feedItems0.size());
				return false;
			}
		}else if (mode == 1){
			// Same steps as tab 0: save the position into tabs 0 and 2, then show feedItems1.
			if (pos >= headItems.size()) {
				tabState0.setPosition(pos);
				tabState0.setOffset(offset);
				tabState2.setPosition(pos);
				tabState2.setOffset(offset);
			}
			if (feedItems1 != null && feedItems1.size() == 0) {
				getAdapterList().clear();
				//列表为空时添加FooterAdapter
				feedItems1.add(new LoadingFooterAdapter(context));
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems1);
				applyAdapters(getAdapterList());
				notifyItemRangeRemoved(headItems.size(), feedList.size());
				return true;
			}else {
				//如果当前数据个数比新数据集合多则需要调用删除动画
				if (getAdapterList().size() > headItems.size() + feedItems1.size()) {
					notifyItemRangeRemoved(headItems.size() + feedItems1.size(), getAdapterList().size() - headItems.size() - feedItems1.size());
				}

				getAdapterList().clear();
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems1);
				applyAdapters(getAdapterList());
				notifyItemRangeChanged(headItems.size(), feedItems1.size());
				return false;
			}
		}else{
			// Any mode other than 0 or 1 uses tab 2 and saves the position into tabs 0 and 1.
			if (pos >= headItems.size()) {
				tabState0.setPosition(pos);
				tabState0.setOffset(offset);
				tabState1.setPosition(pos);
				tabState1.setOffset(offset);
			}
			if (feedItems2 != null && feedItems2.size() == 0) {
				getAdapterList().clear();
				//列表为空时添加FooterAdapter
				feedItems2.add(new LoadingFooterAdapter(context));
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems2);
				applyAdapters(getAdapterList());
				notifyItemRangeRemoved(headItems.size(), feedList.size());
				return true;
			}else {
				//如果当前数据个数比新数据集合多则需要调用删除动画
				if (getAdapterList().size() > headItems.size() + feedItems2.size()) {
					notifyItemRangeRemoved(headItems.size() + feedItems2.size(), getAdapterList().size() - headItems.size() - feedItems2.size());
				}

				getAdapterList().clear();
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems2);
				applyAdapters(getAdapterList());
				notifyItemRangeChanged(headItems.size(), feedItems2.size());
				return false;
			}
		}

	}

	/**
	 * A foot state of FOOT_LOADING_MORE means the current tab has more pages to load.
	 */
	@Override
	public boolean isLoading() {
		return getFootState() == FOOT_LOADING_MORE;
	}

	@Override
	public int getFootState() {
		// Returns the foot state of the tab that mode selects.
		if (mode == 0){
			return tabState0.getFootState();
		}else if (mode == 1){
			return tabState1.getFootState();
		}else{
			return tabState2.getFootState();
		}
	}

	/**
	 * Clears only the stored feed for that tab. The displayed adapter list is not changed and no
	 * notify is sent.
	 */
	public void clearFeed(int tab) {
		if (tab == 0) {
			feedItems0.clear();
		} else if (tab == 1){
			feedItems1.clear();
		} else {
			feedItems2.clear();
		}
	}

	public final List<BaseRecyclerAdapter> getFeedList(int tab) {
		if (tab == 0) return feedItems0;
		else if (tab == 1) return feedItems1;
		else return feedItems2;
	}

	/**
	 * 下一页
	 */
	public void nextPage() {
		// Advances only the current tab's page. reset puts every tab back to page 1.
		if (mode == 0){
			tabState0.setPage(tabState0.getPage() + 1);
		}else if(mode == 1){
			tabState1.setPage(tabState1.getPage() + 1);
		}else{
			tabState2.setPage(tabState2.getPage() + 1);
		}
	}

	public int getTabId(int position) {
		// Returns 0 when there is no ext, when its tab list is null or empty, or when position is
		// not below the list size.
		if (ext != null && ext.getTab_info() != null && ext.getTab_info().size() > 0) {
			if (position < ext.getTab_info().size()) {
				return ext.getTab_info().get(position).getTabid();
			}
		}
		return 0;
	}

	public final ViewState getViewState(int tab) {
		if (tab == 0) return tabState0;
		else if (tab == 1) return tabState1;
		else return tabState2;
	}
	public int getCurrentTab() {
		return mode;
	}

	public int getPage() {
		if (mode == 0){
			return tabState0.getPage();
		}else if(mode == 1){
			return tabState1.getPage();
		}else{
			return tabState2.getPage();
		}
	}

	public void reset() {
		// Empties every list, then sets each tab to page 1, position 0 and offset 0. Foot states
		// are kept. Nothing is notified here.
		clearAll();
		tabState0.setPage(1);
		tabState0.setPosition(0);
		tabState0.setOffset(0);
		tabState1.setPage(1);
		tabState1.setPosition(0);
		tabState1.setOffset(0);
		tabState2.setPage(1);
		tabState2.setPosition(0);
		tabState2.setOffset(0);
	}

	public void clearAll() {
		// Clears the displayed adapter list and every stored list without notifying the
		// RecyclerView.
		getAdapterList().clear();
		headItems.clear();
		feedItems0.clear();
		feedItems1.clear();
		feedItems2.clear();
	}

	public int getHeadCount() {
		return headItems.size();
	}

	@Override
	public void setFootState(int state) {
		// Stores the state in the current tab. Only the last adapter of the combined list is
		// refreshed, not the whole list.
		if (mode == 0) tabState0.setFootState(state);
		else if (mode == 1) tabState1.setFootState(state);
		else tabState2.setFootState(state);

		if (getAdapterList().size() > 0) {
			BaseRecyclerAdapter adapter = getAdapterList().get(getAdapterList().size() - 1);
			adapter.notifyDataSetChanged();
		}
	}

	public ViewState getAdjustedState(int tab) {
		// Reads the position from the given tab's state but changes and returns the current mode's
		// state. Example: with 3 head adapters and a tab position of 2 or less, the current state
		// becomes position 2 with offset 0.
		if (mode == 0){
			if (getViewState(tab).getPosition() - headItems.size() <= 0) {
				//设置可视的第一条item的position为列表头部
				getViewState(0).setPosition(headItems.size() - 1);
				//设置偏移量为0
				getViewState(0).setOffset(0);
			}
			return getViewState(0);
		}else if (mode == 1){
			if (getViewState(tab).getPosition() - headItems.size() <= 0) {
				//设置可视的第一条item的position为列表头部
				getViewState(1).setPosition(headItems.size() - 1);
				//设置偏移量为0
				getViewState(1).setOffset(0);
			}
			return getViewState(1);

		}else{
			if (getViewState(tab).getPosition() - headItems.size() <= 0) {
				//设置可视的第一条item的position为列表头部
				getViewState(2).setPosition(headItems.size() - 1);
				//设置偏移量为0
				getViewState(2).setOffset(0);
			}
			return getViewState(2);
		}
	}

	public void setHeadClickListener(int code, View.OnClickListener onClickListener) {
		if (mode == 0){
			// The retry prompt only applies when the feed's first adapter is the loading footer,
			// meaning the feed is still empty. The foot state is then set to FOOT_LOGIN.
			if (feedItems0.size() > 0 && feedItems0.get(0) instanceof LoadingFooterAdapter) {
				((LoadingFooterAdapter)feedItems0.get(0)).showRetry(code, onClickListener);
				setFootState(FOOT_LOGIN);
			}
		}else if(mode ==1){
			if (feedItems1.size() > 0 && feedItems1.get(0) instanceof LoadingFooterAdapter) {
				((LoadingFooterAdapter)feedItems1.get(0)).showRetry(code, onClickListener);
				setFootState(FOOT_LOGIN);
			}
		}else{
			if (feedItems2.size() > 0 && feedItems2.get(0) instanceof LoadingFooterAdapter) {
				((LoadingFooterAdapter)feedItems2.get(0)).showRetry(code, onClickListener);
				setFootState(FOOT_LOGIN);
			}
		}
	}

	public void loadData(ModuleDataEntity.DataEntity data, int modetab) {
		// Head adapters are rebuilt only when the response has a non-empty head. Otherwise the
		// earlier head is kept.
		List<ModuleItemEntity> headData = data.getHead();
		List<ModuleItemEntity> feedData = data.getFeed();
		// A response without ext keeps the earlier one, whose tab list gives the tab ids.
		if (data.getExt() != null) ext = data.getExt();
		if (headData != null && headData.size() > 0) {
			headItems.clear();
			for (int i = 0; i < headData.size(); i++) {
				addModuleItem(headItems, headData.get(i));
			}
		}
		// The position defaults to the head count, which is the index just past the head.
		int position = headItems.size();

		// The tab list is kept from the first response that has one. Later responses are
		// overwritten with it.
		if (tabList == null) {
			if (ext != null && ext.getTab_info() != null) {
				tabList = ext.getTab_info();
			}
		}else{
			ext.setTab_info(tabList);
		}

		// The tab strip is added only when there is more than one tab and the head is empty or has
		// no InfoFlowForumTabAdapter. Example: 2 head adapters and 3 tabs give a head of 3, with
		// position 2 pointing at the strip.
		if (tabList != null && tabList.size() > 1) {
			boolean haveTab = false;
			for (int i = 0; i < headItems.size(); i++) {
				if (headItems.get(i) instanceof InfoFlowForumTabAdapter) {
					haveTab = true;
					break;
				}
			}
			if (position == 0 || !haveTab) {
				headItems.add(new InfoFlowForumTabAdapter(context, tabCallback, tabList));
				position = headItems.size() - 1;
			}
		}

		// Every tab's saved position is overwritten with this one.
		tabState0.setPosition(position);
		tabState1.setPosition(position);
		tabState2.setPosition(position);

		// New feed adapters are appended to that tab's existing ones, whichever tab is currently
		// shown.
		if (feedData != null) {
			if (modetab == 0) {
				for (int i = 0; i < feedData.size(); i++) {
					addModuleItem(feedItems0, feedData.get(i));
				}
			} else if (modetab == 1) {
				for (int i = 0; i < feedData.size(); i++) {
					addModuleItem(feedItems1, feedData.get(i));
				}
			} else {
				for (int i = 0; i < feedData.size(); i++) {
					addModuleItem(feedItems2, feedData.get(i));
				}
			}
		}
		//如果当前选定的 tab 和数据请求tab一致才显示出来
		if (mode == modetab) {
			//加载数据之前先清除之前的数据
			if (modetab == 0){
				getAdapterList().clear();
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems0);
			}else if(modetab == 1){
				getAdapterList().clear();
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems1);
			}else{
				getAdapterList().clear();
				getAdapterList().addAll(headItems);
				getAdapterList().addAll(feedItems2);
			}
			applyAdapters(getAdapterList());
			notifyDataSetChanged();
		}
	}

	@Override
	public void addCustomAdapters(List<BaseRecyclerAdapter> items, ModuleItemEntity item) {
		//该item使用那个views进行创建
		if(item.getType() == 131){
			InfoFlowSearchEntity data = parseData(item.getData(), InfoFlowSearchEntity.class);
			if (data == null) return;
			BaseRecyclerAdapter adapter = new ForumSearchAdapter(context, data);
			items.add(adapter);
			addLine(items, item.getLine());
		}
	}
}
