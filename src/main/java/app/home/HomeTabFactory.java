/*
 * Builds the fragment for one home tab from the module at a given position in the layout config's
 * module list. The module's type string picks the fragment class. Most types receive a bundle that
 * carries the module's tab name under "top_tab_name", while others take type-specific arguments
 * instead. Each non-null fragment gets the module attached, so the tab can read its own config
 * later.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;

import com.telrerio.forum.classify.fragment.ClassifyHomeFragment;
import com.telrerio.forum.fragment.ChatFragment;
import com.telrerio.forum.fragment.HomeFragment;
import com.telrerio.forum.fragment.PaiCustomFragment;
import com.telrerio.forum.fragment.Pai_WeekorMonthHotWithChooseFragment;
import com.telrerio.forum.fragment.ShortVideoFragment;
import com.telrerio.forum.fragment.discover.DiscoveryFragment;
import com.telrerio.forum.fragment.forum.ForumPlateFragment;
import com.telrerio.forum.fragment.home.HomeAllForumFragment;
import com.telrerio.forum.fragment.pai.PaiFriendFragment;
import com.telrerio.forum.util.StaticUtil;
import com.telrerio.forum.webviewlibrary.SystemWebViewFragment;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Module;

import app.base.BaseFragment2;
import app.my.community.CommunityFragment;
import app.my.fragment.MyCenterFragment;

/**
 * 创建tab工厂类
 */
//生成tab
public class HomeTabFactory {
    /**
     * pos indexes the configured module list directly, so a position outside that list fails at
     * the get call instead of returning null.
     */
    public static BaseFragment2 createFragment(Context context, int pos) {
        Module module = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules().get(pos);
        String type = module.getType();
        BaseFragment2 fragment = null;
        String tabName = module.getTab_name();
        Bundle bundle = new Bundle();
        bundle.putString("top_tab_name", tabName);
        // A switch on a null String throws, so every configured module has to carry a type.
        switch (type) {
            case "dynamic":
                fragment = HomeFragment.newInstance(bundle);
                break;
            case "quanzi":
                fragment = PaiCustomFragment.newInstance(bundle);
                break;
            case "forum":
                // Forum tabs are keyed by the module's forum id, not by the shared bundle.
                fragment = ForumPlateFragment.newInstance(module.getForum_id(), true);
                break;
            case "all_forum":
                fragment = new HomeAllForumFragment();
                break;
            case "paihot":
                fragment = Pai_WeekorMonthHotWithChooseFragment.newInstance(2, StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.HOME_TAB);
                break;
            case "community":
                fragment = CommunityFragment.newInstance(bundle);
                break;
            case "category_message":
                // Only the category tab adds a second value, type 1, to the bundle before passing
                // it on.
                bundle.putInt("type", 1);
                fragment = ClassifyHomeFragment.newInstance(bundle);
                break;
            case "publish":
                // the publish tab has no fragment
                break;
            case "tiny_video":
                fragment = ShortVideoFragment.newInstance(StaticUtil.ShortVideoFragment.TYPE.HOME_TAB);
                break;
            case "message":
                fragment = ChatFragment.newInstance(1);
                break;
            case "make_friend":
                fragment = new PaiFriendFragment();
                break;
            // Video, shop and custom tabs share one case. Only direct type 1 opens the module's
            // URL in a web view; any other value leaves the fragment null.
            case "video":
            case "shop":
            case "define":
                if (module.getDefine_direct_type() == 1) {
                    fragment = SystemWebViewFragment.newInstance(module.getDefine_direct_url(), "", true, false);
                }
                break;
            case "find":
                fragment = DiscoveryFragment.newInstance(bundle);
                break;
            case "my":
                fragment = MyCenterFragment.newInstance2(bundle);
                break;
            // Unknown types fall back to a web view with an empty URL rather than to null.
            default:
                fragment = SystemWebViewFragment.newInstance("", "", true, false);
                break;
        }
        // Callers must handle a null result, because the publish tab and non-direct link tabs
        // produce no fragment.
        if (fragment != null) {
            fragment.setModule(module);
        }
        return fragment;
    }
}
