/*
 * init fills in the title and back button and builds the adapter with a retry that calls loadData.
 * It also wires the loading view's retry, then starts the first load. loadData sets the footer to
 * 1103 and sends one request for pid. On success it hands the data to the adapter and sets the
 * footer to 1105. A nonzero ret goes to the loading view, and a request error goes either to the
 * loading view or to the footer.
 */
package com.telrerio.forum.activity.redpacket;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.packet.PacketDetailEntity;

import app.forum.entrance.PacketDetailAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A red packet (extra "pid"): its sender, wish, amount and who took how much
 * (evnelope/user-evnelope), in PacketDetailAdapter. The footer's retry (message 1103) reloads.
 */
public class RedPacketDetailsActivity extends BaseActivity {

    public int pid;
    public RecyclerView recyclerView;
    public PacketDetailAdapter adapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        // Defaults to 0 when the extra is missing, and is sent as it is.
        pid = getIntent().getIntExtra("pid", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.red_packet_detail_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new PacketDetailAdapter(this, retryHandler(1103, this::loadData));
        recyclerView = showList(new LinearLayoutManager(this), adapter);
        // Both retry paths, the loading view and the footer, run the same loadData.
        loadingView.setOnFailedClickListener(v -> loadData());
        loadingView.showLoading();
        loadData();
    }

    public void loadData() {
        // The footer is reset to 1103 before every request, including retries.
        adapter.setFooterState(1103);
        HttpRequest.get(ApiPaths.evnelope_user_evnelope).param("pid", pid).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // A nonzero ret shows the loading view's failure with that code and leaves the
                // adapter's content as it was.
                if (reply.getIntValue("ret") != 0) {
                    loadingView.showFailed(reply.getIntValue("ret"));
                    return;
                }
                loadingView.dismissLoadingView();
                adapter.setPacket(reply.getObject("data", PacketDetailEntity.DataBean.class));
                // After the data is in, the footer moves to 1105 with an empty message.
                adapter.setFooterStateWithMessage(1105, "");
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // If the loading view is still showing, the failure goes there with the id;
                // otherwise the list keeps its content and only the footer changes to 1106.
                if (loadingView.isShowing()) {
                    loadingView.showFailed(id);
                } else {
                    adapter.setFooterState(1106);
                }
            }
        });
    }
}
