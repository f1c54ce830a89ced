/*
 * Lists the user's shipping addresses so one can be picked for an order, and reloads them on every
 * resume so edits from the manage screen show up. The addresses list is shared by the loader, the
 * tap handler and the back handler. Each successful load replaces it, and the list view's rows are
 * rebuilt from it in the same order. A failed reply or a network error shows the failure state. An
 * empty reply shows the empty state instead.
 */
package com.telrerio.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.reward.AddressCancelEvent;
import com.telrerio.forum.entity.wallet.MyShippingAddressEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Choosing the shipping address of an order (started for a result by the pay screen): the user's
 * addresses from address/list; a tap returns it (result 107, extra "address_detail"). The manage
 * row opens ManageShippingAddressActivity. Leaving with no address left tells the pay screen
 * (AddressCancelEvent).
 */
public class MyShippingAddressActivity extends BaseActivity {
    /**
     * A result code of its own rather than RESULT_OK; a plain back leaves the result as
     * RESULT_CANCELED, so the caller can tell a pick from a leave.
     */
    public static final int RESULT_ADDRESS_CHOSEN = 107;

    public Toolbar toolbar;
    public ListView listView;
    public TextView manageText;
    /**
     * Empty until the first load returns, and replaced, not merged, by each later load.
     */
    public List<MyShippingAddressEntity.MyShippingAddressData> addresses = new ArrayList<>();

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shipping_address);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.lv_content);
        manageText = (TextView) findViewById(R.id.tv_manage);
        setBaseBackToolbar(toolbar, getString(R.string.address_choose_title));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The tapped position indexes addresses directly, because the adapter rows are
                // built from this same list in the same order.
                data.putExtra("address_detail", addresses.get(position));
                setResult(RESULT_ADDRESS_CHOSEN, data);
                finish();
            }
        });
        manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyShippingAddressActivity.this, ManageShippingAddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up addresses added or removed in the manage screen.
        loadAddresses();
    }

    @Override
    public void onBackPressed() {
        // The list is empty both before the first load returns and when the user has no addresses;
        // in either case the cancel event is posted before the screen closes.
        if (addresses.isEmpty()) {
            MyApplication.getBus().post(new AddressCancelEvent(true));
        }
        super.onBackPressed();
    }

    public void loadAddresses() {
        HttpRequest.get(ApiPaths.address_list).param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<BaseResultEntity<List<MyShippingAddressEntity.MyShippingAddressData>>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<List<MyShippingAddressEntity.MyShippingAddressData>> response) {
                        if (response.getRet() != 0 || response.getData() == null) {
                            loadingView.showFailed(response.getRet());
                            return;
                        }
                        // Swapping the whole list makes an address deleted in the manage screen
                        // disappear here too.
                        addresses = response.getData();
                        // A new adapter is made on each load; the row texts come from
                        // ManageShippingAddressActivity.rows, in the list's order.
                        listView.setAdapter(new ArrayAdapter<>(MyShippingAddressActivity.this,
                                android.R.layout.simple_list_item_1, ManageShippingAddressActivity.rows(addresses)));
                        // An empty reply is still a success: it shows the empty state rather than
                        // the failure state, and a back press will then post the cancel event.
                        if (addresses.isEmpty()) {
                            loadingView.showEmpty(getString(R.string.address_empty), true);
                        } else {
                            loadingView.dismissLoadingView();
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
