/*
 * Supplies the pages of a forum plate's tab pager from a list of tab descriptors. tab_id 1, 2 and
 * 3 map to the reply, publish and hot fragments. getItem keeps one instance of each kind and gives
 * it fresh fid and typeid arguments. It also records the fragment in fragments at its pager
 * position, and refreshTab looks it up there to call refresh. Page count and titles both come from
 * the tab list.
 */
package app.forum.adapter2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.fragment.forum.ForumPlateHotFragment;
import com.telrerio.forum.fragment.forum.ForumPlatePublishFragment;
import com.telrerio.forum.fragment.forum.ForumPlateReplyFragment;

import java.util.ArrayList;

public class PlateTabPagerAdapter extends FragmentStatePagerAdapter {
	public String fid;
	public int typeId = -1;
	public ArrayList<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabs;
	/**
	 * Indexed by pager position. getItem fills it, so refreshTab needs getItem to have run for
	 * that position first.
	 */
	public ArrayList<Fragment> fragments = new ArrayList<>();
	public ForumPlateReplyFragment replyFragment;
	public ForumPlatePublishFragment publishFragment;
	public ForumPlateHotFragment hotFragment;

	public PlateTabPagerAdapter(@NonNull FragmentManager fm, String fid, String[] titles, int typeId, ArrayList<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabs) {
		super(fm);
		this.fid = fid;
		this.typeId = typeId;
		this.tabs = tabs;
		this.fragments = new ArrayList<>();
	}

	public void refreshTab(int position) {
		// The fragment is cast to the class that matches the tab's tab_id. A tab_id other than 1,
		// 2 or 3 leaves it without a refresh.
		Fragment fragment = fragments.get(position);
		int tab_id = tabs.get(position).getTab_id();
		if (tab_id == 1) {
			ForumPlateReplyFragment replyFragment = (ForumPlateReplyFragment)fragment;
			replyFragment.refresh();
		} else if (tab_id == 2) {
			ForumPlatePublishFragment publishFragment = (ForumPlatePublishFragment)fragment;
			publishFragment.refresh();
		} else if (tab_id == 3) {
			ForumPlateHotFragment hotFragment = (ForumPlateHotFragment)fragment;
			hotFragment.refresh();
		}
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@NonNull
	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("fid", fid);
		bundle.putInt("typeid", typeId);
		// Both arguments are rebuilt on every call and set on the reused fragment for this tab_id.
		int tab_id = tabs.get(position).getTab_id();
		if (tab_id == 1) {
			if (replyFragment == null) {
				replyFragment = new ForumPlateReplyFragment();
			}
			replyFragment.setArguments(bundle);
			// putFragment replaces the entry at position, padding the list if it is shorter, so
			// calling it again does not shift later entries.
			putFragment(position, replyFragment);
			return replyFragment;
		} else if (tab_id == 2) {
			if (publishFragment == null) {
				publishFragment = new ForumPlatePublishFragment();
			}
			publishFragment.setArguments(bundle);
			putFragment(position, publishFragment);
			return publishFragment;
		}  else if (tab_id == 3) {
			if (hotFragment == null) {
				hotFragment = new ForumPlateHotFragment();
			}
			hotFragment.setArguments(bundle);
			putFragment(position, hotFragment);
			return hotFragment;
		}
		return null;
	}

	private void putFragment(int position, Fragment fragment) {
		// Nulls pad the list up to the position. Example: a size of 1 and a position of 3 add
		// three nulls, then set index 3.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		fragments.set(position, fragment);
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		// The title comes from the tab descriptor at the same position as its fragment.
		return tabs.get(position).getTab_name();
	}
}
