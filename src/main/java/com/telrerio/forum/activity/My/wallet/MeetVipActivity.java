/*
 * Builds a screen of two lists stacked in the rows container: the benefits list, bound at once,
 * and the card list, which gets its adapter only after the first successful price load. Prices
 * load in onResume and on the loading view's retry. A reply with a non-zero ret or no data shows
 * the failure state with that ret, and a network error shows it with the callback id.
 */
package com.telrerio.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.wallet.PrivilegesPayPriceEntity;

import adapter.album.VipCardAdapter;
import adapter.album.VipRightsAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The VIP shop of the dating platform (the app link {@code meetvip}): the VIP benefits
 * (VipRightsAdapter) above the card to buy (VipCardAdapter) with the prices and the user's VIP
 * state from meet/vip-shop-view, read again each time the screen shows (after a payment too).
 */
public class MeetVipActivity extends BaseActivity {

    /**
     * Starts with no adapter; loadPrices attaches cardAdapter on the first successful reply, so
     * until then the card list is empty.
     */
    public RecyclerView cardList;
    public VipCardAdapter cardAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.meet_vip_title);
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_list_rows);
        rows.addView(list(new VipRightsAdapter(this)));
        cardAdapter = new VipCardAdapter(this);
        cardList = list(null);
        rows.addView(cardList);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrices();
            }
        });
    }

    /**
     * Nested scrolling is turned off so the list does not join nested scrolling with a parent; a
     * null adapter leaves the list empty until one is set.
     */
    private RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in init fetches fresh prices each time the screen returns, such
        // as after a payment; init starts no load itself.
        loadPrices();
    }

    public void loadPrices() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.meet_vip_shop_view).param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<BaseResultEntity<PrivilegesPayPriceEntity.PriceData>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<PrivilegesPayPriceEntity.PriceData> response) {
                        // Only ret 0 with data counts as success; anything else passes ret to the
                        // failure view, whose retry was set in init.
                        if (response.getRet() != 0 || response.getData() == null) {
                            loadingView.showFailed(response.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        // Each successful load hands the new prices to the same adapter instance,
                        // whether or not it is attached yet.
                        cardAdapter.setPriceData(response.getData());
                        // the card is bound once its prices are there
                        if (cardList.getAdapter() == null) {
                            cardList.setAdapter(cardAdapter);
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // A network error gives the failure view the request id rather than a
                        // server ret.
                        loadingView.showFailed(id);
                    }
                });
    }
}
