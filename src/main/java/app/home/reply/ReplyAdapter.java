/*
 * Turns reply-list module data into adapter items. Each incoming module is dispatched by its
 * numeric type to a reply item or to one of two ad items, and each item is followed by a divider
 * line. Replies are checked by id against reply items already in the list, so a page that repeats
 * a reply adds it only once. The owning dialog also calls removeReply and addReply to keep the
 * list in step with deletions and new posts, rebuilding the adapters and notifying after each
 * change.
 */
package app.home.reply;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrerio.forum.entity.QfAdEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.telrerio.forum.entity.pai.newpai.PaiReplyEntity;
import com.telrerio.forum.entity.pai.newpai.PaiReplyResultEntity;

import java.util.List;

import app.forum.core.base.recycler.BannerHost;
import app.base.adapter.BaseRecyclerAdapter;
import app.infoflow.adapter.InfoFlowDividerAdapter;
import app.infoflow.delegate.item.AdBannerItem;
import app.infoflow.delegate.item.AdItem;
import app.infoflow.delegate.item.PaiReplyItem;

/**
 * description: 新版圈子回帖列表adapter
 */


public class ReplyAdapter extends BannerHost {
    /**
     * Passed to every reply item this adapter creates.
     */
    public android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Handed unchanged to each reply item as its page type.
     */
    public int pageType;

    public ReplyAdapter(Context context, int pageType, FragmentManager fragmentManager, RecyclerView.RecycledViewPool recycledViewPool,
                        VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
        this.pageType = pageType;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void addCustomAdapters(List<BaseRecyclerAdapter> items, ModuleItemEntity moduleItemEntity) {
        // Types other than 123, 500 and 502 add nothing.
        switch (moduleItemEntity.getType()) {
            case 123:

                PaiReplyEntity paiReplyEntity = parseData(moduleItemEntity.getData(), PaiReplyEntity.class);
                boolean isDelete = false;
                // Scans the reply items already shown; an id match marks this reply as a duplicate
                // to skip.
                List<PaiReplyItem> replyItemList = getItemsOfType(PaiReplyItem.class);
                for (PaiReplyItem item : replyItemList) {
                    // A failed parse leaves paiReplyEntity null; such an item is never matched
                    // here and is dropped by the null check below.
                    if (paiReplyEntity != null && item.getReplyEntity().getId() == paiReplyEntity.getId()) {
                        isDelete = true;
                        break;
                    }
                }
                if (paiReplyEntity != null && !isDelete) {
                    // Allows up to 10 recycled views of type 1019 in the pool before each reply
                    // item is added.
                    getRecycledViewPool().setMaxRecycledViews(1019, 10);
                    getAdapterList().add(new PaiReplyItem(getContext(), fragmentManager, paiReplyEntity, 1, pageType));
                    // The divider follows its item and uses the module's line setting.
                    addLine(getAdapterList(), moduleItemEntity.getLine());
                }
                break;
            case 500:
                QfAdEntity adEntity = parseData(moduleItemEntity.getData(), QfAdEntity.class);
                if (adEntity != null) {
                    getAdapterList().add(new AdBannerItem(getContext(), adEntity));
                    addLine(getAdapterList(), moduleItemEntity.getLine());
                }
                break;
            // Same as 500, but builds a plain ad item instead of a banner.
            case 502:
                QfAdEntity item = parseData(moduleItemEntity.getData(), QfAdEntity.class);
                if (item != null) {
                    getAdapterList().add(new AdItem(getContext(), item));
                    addLine(getAdapterList(), moduleItemEntity.getLine());
                }
                break;
        }
    }


    /**
     * Removes the reply with the given id together with the divider right after it. An unknown id
     * changes nothing.
     */
    public void removeReply(int id) {
        List<PaiReplyItem> items = getItemsOfType(PaiReplyItem.class);
        PaiReplyItem item = null;
        // The loop has no break, so if an id appears twice, the last match is the one removed.
        for (PaiReplyItem item1 : items) {
            if (item1.getReplyEntity().getId() == id) {
                item = item1;
            }
        }
        if (item != null) {
            // its divider goes with it, or an emptied list would still hold the dividers
            int index = getAdapterList().indexOf(item);
            // Checking the bounds first avoids reading past the end when the reply is the last
            // entry.
            if (index + 1 < getAdapterList().size() && getAdapterList().get(index + 1) instanceof InfoFlowDividerAdapter) {
                getAdapterList().remove(index + 1);
            }
            getAdapterList().remove(item);
            applyAdapters(getAdapterList());
            notifyDataSetChanged();
            // When the list becomes empty the footer switches to the FOOT_EMPTY state, the same one
            // shown for an empty first page.
            if (getAdapterList().size() == 0) {
                setFootState(FOOT_EMPTY);
            }
        }
    }

    /**
     * Inserts a posted reply at the top with a divider at index 1, directly below it. A null reply
     * still triggers the rebuild and refresh.
     */
    public void addReply(PaiReplyResultEntity data) {
        PaiReplyEntity replyEntity = data.getData();
        if (replyEntity != null) {
            getRecycledViewPool().setMaxRecycledViews(1019, 10);
            getAdapterList().add(0, new PaiReplyItem(getContext(), fragmentManager, replyEntity, 1, pageType));
            addLine(getAdapterList(), 1, data.getLine());
        }
        applyAdapters(getAdapterList());
        notifyDataSetChanged();
    }
}
