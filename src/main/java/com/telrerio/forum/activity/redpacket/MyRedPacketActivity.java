/*
 * init sets up the list screen and an adapter whose retry calls loadData. It gives pageOn a
 * load-more condition and registers on the bus. loadData requests page `page`: page 1 replaces the
 * rows and later pages are appended. The page number moves on only after a full page. The bus
 * calls the two onEvent methods to update single rows. The unregister in onDestroy pairs with the
 * register here.
 */
package com.telrerio.forum.activity.redpacket;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.my.OpenRedPacketEntity;
import com.telrerio.forum.entity.my.RedPacketListEntity;

import java.util.List;

import adapter.album.RedPacketAdapter;
import app.forum.core.event.RedPacketRefreshEvent;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The red packets the user got (the app link {@code myredpacket}), page by page from
 * package/record in RedPacketAdapter: open one, confirm a prize. A packet opened or received
 * (the bus's opened packet or RedPacketRefreshEvent) shows its new state in its row.
 */
public class MyRedPacketActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public RedPacketAdapter adapter;
    /**
     * The next page to request; it starts at 1 and only a full page advances it.
     */
    public int page = 1;
    /**
     * Guards against overlapping requests; it is cleared only by the step handed to PageCallback.
     */
    public boolean loading = false;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.my_red_packet_title);
        adapter = new RedPacketAdapter(this, retryHandler(1103, this::loadData));
        // Paging continues only while the footer is 1104, the value set after a full page; after
        // 1105 or 1106 nothing loads on scroll.
        recyclerView = pageOn(showList(new LinearLayoutManager(this), adapter), () -> adapter.getFooterValue() == 1104, this::loadData);
        MyApplication.getBus().register(this);
    }

    public void loadData() {
        // A second trigger while a request is out, such as repeated scrolling, returns here, so
        // the same page is never fetched twice at once.
        if (loading) {
            return;
        }
        loading = true;
        HttpRequest.get(ApiPaths.package_record).param("uid", UserSession.getInstance().getUid()).param("page", page)
                .execute(new PageCallback<BaseResultEntity<List<RedPacketListEntity.RedPacketEntity>>>(page,
                        () -> adapter.setFooterValue(1106), () -> loading = false) {
                    @Override
                    public void onSuccess(BaseResultEntity<List<RedPacketListEntity.RedPacketEntity>> response) {
                        // A nonzero ret or missing data goes to pageFailed with the ret code; page
                        // is not advanced, so a retry asks for the same page.
                        if (response.getRet() != 0 || response.getData() == null) {
                            pageFailed(response.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        // The first page replaces any rows already shown, so reloading from page 1
                        // does not duplicate them.
                        if (page == 1) {
                            adapter.setRedPackets(response.getData());
                        } else {
                            adapter.appendRedPackets(response.getData());
                        }
                        // a page short of the server's 10 is the last
                        if (response.getData().size() < 10) {
                            adapter.setFooterValue(1105);
                        } else {
                            adapter.setFooterValue(1104);
                            page++;
                        }
                    }
                });
    }

    public void onEvent(RedPacketRefreshEvent event) {
        // The row is found by its user envelope id and given the new status.
        adapter.updateStatus(event.getUserEnvelopeId(), event.getStatus());
    }

    public void onEvent(OpenRedPacketEntity.RedPacketContentEntity opened) {
        adapter.updateOpenedPacket(opened);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering events to a destroyed screen.
        MyApplication.getBus().unregister(this);
    }
}
