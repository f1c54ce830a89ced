/*
 * Wraps one Pai feed entry as a single vlayout cell and binds it through PaiItemHolder. The holder
 * receives the hosting PaiInfoFlowAdapter, this section's expanded-state map and two action
 * listeners. Removing a single entry or an advert goes straight to removePaiItem. Removing a user
 * walks the host's head list and both feed lists, deleting every PaiSection whose entity has that
 * user id together with the divider right after it. It then calls bindData on the host with an
 * empty data entity.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;

import app.home.infoflow.InfoFlowViewHolder;
import app.home.infoflow.PaiItemHolder;
import f.f.a.c.h.infoflow.PaiInfoFlowAdapter;
import app.base.adapter.BaseRecyclerAdapter;
import app.widget.dialog.MoreActionDialog;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.List;

public class PaiSection extends BaseRecyclerAdapter<InfoFlowPaiEntity, PaiItemHolder> {

    private Context context;
    private LayoutInflater inflater;
    private InfoFlowPaiEntity entity;
    /**
     * Created once per section and handed to the holder on every bind, so whatever the holder
     * records in it outlives a single bind.
     */
    private SparseBooleanArray expandedStates;
    private FragmentManager fragmentManager;
    private PaiInfoFlowAdapter listener;

    public PaiSection(Context context, InfoFlowPaiEntity entity, FragmentManager fragmentManager, PaiInfoFlowAdapter listener) {
        this.context = context;
        this.entity = entity;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public PaiItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaiItemHolder(inflater.inflate(R.layout.item_info_flow_pai, parent, false));
    }

    @Override
    public void bindViewHolder(PaiItemHolder holder, int position, int nestedPosition) {
        holder.bind(context, entity, nestedPosition, fragmentManager, listener, new MoreActionDialog.ActionListener() {

            @Override
            public void onRemoveItem(int pos) {
                listener.removePaiItem(pos);
            }

            @Override
            public void onRemoveUser(int uid) {
                //当前uid的数据全部remove掉
                List<BaseRecyclerAdapter> heads = listener.headItems;
                List<BaseRecyclerAdapter> news = listener.getFeedItems();
                List<BaseRecyclerAdapter> crowds = listener.getFeedItemsAlt();
                // The lists are walked from the end, so removing index i and the divider at i + 1
                // never shifts an index that has not been visited yet.
                for (int i = heads.size() - 1; i >= 0; i--) {
                    if (heads.get(i) instanceof PaiSection) {
                        if (((PaiSection) heads.get(i)).getEntity().getUser_id() == uid) {
                            removeWithDivider(heads, i);
                        }
                    }
                }

                // Either feed list may be null, in which case it is skipped.
                if (news != null) {
                    for (int i = news.size() - 1; i >= 0; i--) {
                        if (news.get(i) instanceof PaiSection) {
                            if (((PaiSection) news.get(i)).getEntity().getUser_id() == uid) {
                                removeWithDivider(news, i);
                            }
                        }
                    }
                }

                if (crowds != null) {
                    for (int i = crowds.size() - 1; i >= 0; i--) {
                        if (crowds.get(i) instanceof PaiSection) {
                            if (((PaiSection) crowds.get(i)).getEntity().getUser_id() == uid) {
                                removeWithDivider(crowds, i);
                            }
                        }
                    }
                }
                // Once all lists are pruned, bindData is called with an empty DataEntity and the
                // host's current tab type.
                listener.bindData(new ModuleDataEntity.DataEntity(), listener.getTabType());
            }
        }, expandedStates, new InfoFlowViewHolder.AdActionListener() {
            @Override
            public void onAdAction(View view, int position) {
                listener.removePaiItem(position);
            }
        });
    }

    /** Removes the section at index i of list and the divider that follows it (the divider comes after its block). */
    private static void removeWithDivider(List<BaseRecyclerAdapter> list, int i) {
        // The divider must be removed before the section. For example, with [A, divider, B] and i
        // = 0, the divider at 1 goes first, then A, leaving [B]. Removing A first would move the
        // divider to index i.
        if (i + 1 < list.size() && list.get(i + 1) instanceof InfoFlowDividerAdapter) {
            list.remove(i + 1);
        }
        list.remove(i);
    }

    /**
     * Other sections call this in onRemoveUser to compare user ids.
     */
    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 121 as the view type for the Pai layout.
        return 121;
    }

    @Override
    public LayoutHelper getHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public InfoFlowPaiEntity getData() {
        return entity;
    }

}
