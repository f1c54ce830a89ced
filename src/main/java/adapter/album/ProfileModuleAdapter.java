/*
 * Builds the profile page as a stack of module sub-adapters on a virtual layout. bindData clears
 * the current sub-adapters and stores the payload's ext item. It then adds every module from the
 * top list and then the head list, applies the resulting list and refreshes. addCustomAdapters
 * turns module types 134 to 137 into their adapters, each followed by addLine with the item's line
 * value, and adds nothing for other types. The update methods change the first sub-adapter's
 * entity in place when that sub-adapter is a PersonHeaderModuleAdapter.
 */
package adapter.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.activity.My.adapter.CompanyGiftModuleAdapter;
import com.telrerio.forum.activity.My.adapter.CompanyHeaderModuleAdapter;
import com.telrerio.forum.activity.My.adapter.PersonHeaderModuleAdapter;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.telrerio.forum.entity.my.CompanyActivityEntity;
import com.telrerio.forum.entity.my.CompanyGiftItemEntity;
import com.telrerio.forum.entity.my.CompanyGroupChatItemEntity;
import com.telrerio.forum.entity.my.CompanyHeadItemEntity;
import com.telrerio.forum.entity.my.PersonHeadItemEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.base.adapter.BaseRecyclerAdapter;
import app.forum.core.base.recycler.BannerHost;
import lib.account.UserSession;

import java.util.List;

/**
 * 此类为用户详情活动页模块构建
 */

public class ProfileModuleAdapter extends BannerHost{
    /**
     * Ext part of the last bound payload, handed to the adapter built for type 134.
     */
    public CompanyActivityEntity.ExtItemEntity extItem;

    public ProfileModuleAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(context, pool, layoutManager);
    }

    public void bindData(CompanyActivityEntity.DataEntity data) {
        getAdapterList().clear();
        // Stored before any module is added, because building a type 134 module reads it.
        this.extItem = data.getExt();

        // A null top or head list is skipped, and top modules always come before head modules in
        // the built list.
        List<ModuleItemEntity> topList = data.getTop();//顶部组
        if (topList != null) {
            for (int q = 0; q < topList.size(); q++) {
                addModuleItem(topList.get(q));
            }
        }

        List<ModuleItemEntity> itemList = data.getHead();//列表组
        if (itemList != null) {
            for (int q = 0; q < itemList.size(); q++) {
                addModuleItem(itemList.get(q));
            }
        }
        // The full list is applied once, after both groups have been added.
        applyAdapters(getAdapterList());
        notifyDataSetChanged();

    }

    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> subAdapterList, ModuleItemEntity item) {
        // Each case parses the item's data into its entity class and adds the adapter and line
        // only when parsing gives a non-null result. A module whose data does not parse therefore
        // adds nothing.
        switch (item.getType()) {
            case 134://个人信息模块
                PersonHeadItemEntity personHead = parseData(item.getData(), PersonHeadItemEntity.class);
                if (personHead != null) {
                    subAdapterList.add(new PersonHeaderModuleAdapter(context, personHead,extItem));
                    addLine(subAdapterList, item.getLine());
                }
                break;
            case 135://公司信息模块
                CompanyHeadItemEntity companyHead = parseData(item.getData(), CompanyHeadItemEntity.class);
                if (companyHead != null) {
                    // Sets the shared pool's limit for view type 1020 to 10 held views before
                    // handing the pool to the adapter; cases 136 and 137 do the same for types
                    // 1021 and 1022.
                    getRecycledViewPool().setMaxRecycledViews(1020, 10);//设置缓存10个
                    subAdapterList.add(new CompanyHeaderModuleAdapter(context, companyHead,getRecycledViewPool()));
                    addLine(subAdapterList, item.getLine());
                }
                break;
            case 136://社群礼物模块
                CompanyGiftItemEntity communityGift = parseData(item.getData(), CompanyGiftItemEntity.class);
                if (communityGift != null) {
                    getRecycledViewPool().setMaxRecycledViews(1021, 10);//设置缓存10个
                    subAdapterList.add(new CompanyGiftModuleAdapter(context, communityGift,getRecycledViewPool()));
                    addLine(subAdapterList, item.getLine());
                }
                break;
            case 137://公司群聊模块
                CompanyGroupChatItemEntity chatEntity = parseData(item.getData(), CompanyGroupChatItemEntity.class);
                if (chatEntity != null) {
                    getRecycledViewPool().setMaxRecycledViews(1022, 10);//设置缓存10个
                    subAdapterList.add(new GroupChatItemDelegate(context, chatEntity,getRecycledViewPool()));
                    addLine(subAdapterList, item.getLine());
                }
                break;
        }
    }
    //修改主页备注
    public void updateRemarkName(String name) {
        // Reads index 0 directly, so it must run after bindData has added at least one
        // sub-adapter. If the first one is not a person header, nothing changes. Only that
        // sub-adapter is notified, not the whole list.
        if (getAdapterList().get(0) instanceof PersonHeaderModuleAdapter) {
            PersonHeaderModuleAdapter adapter = (PersonHeaderModuleAdapter) getAdapterList().get(0);
            adapter.getEntity().setRemark_name(name);
            adapter.notifyDataSetChanged();
        }
    }
    //修改主页昵称
    public void updateUsername(String newUsername) {
        if (getAdapterList().get(0) instanceof PersonHeaderModuleAdapter) {
            PersonHeaderModuleAdapter adapter = (PersonHeaderModuleAdapter) getAdapterList().get(0);
            adapter.getEntity().getUser().setUsername(newUsername);
            adapter.notifyDataSetChanged();
        }
    }
    //修改主页封面
    public void updateCover() {
        if (getAdapterList().get(0) instanceof PersonHeaderModuleAdapter){
            // Unlike the two methods above, the new cover comes from the session's user data
            // rather than from an argument.
            UserDataEntity userDataEntity = UserSession.getInstance().getUserData();
            PersonHeaderModuleAdapter adapter = (PersonHeaderModuleAdapter) getAdapterList().get(0);
            adapter.getEntity().setCover(userDataEntity.getCover());
            adapter.notifyDataSetChanged();
        }
    }
    //修改主页用户签名
    public void updateSignature(){
        if (getAdapterList().get(0) instanceof PersonHeaderModuleAdapter){
            UserDataEntity userDataEntity = UserSession.getInstance().getUserData();
            PersonHeaderModuleAdapter adapter = (PersonHeaderModuleAdapter) getAdapterList().get(0);
            // The signature is taken from the session's sign field.
            adapter.getEntity().getUser().setSignature(userDataEntity.getSign());
            adapter.notifyDataSetChanged();
        }
    }
}
