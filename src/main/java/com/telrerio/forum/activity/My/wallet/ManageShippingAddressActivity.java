/*
 * Manages the signed-in user's shipping addresses on one screen. loadAddresses fetches the list,
 * keeps it in addresses and shows one text row per entry built by rows. Tapping a row offers
 * set-default or delete, and the add form posts a new address. All three changes go through
 * ReloadCallback, which fetches the list again on ret 0 and empties the form only after an add.
 * The province field cannot be typed into; it is filled from a dialog of provinces fetched each
 * time it is tapped.
 */
package com.telrerio.forum.activity.My.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.wallet.AddressAreaEntity;
import com.telrerio.forum.entity.wallet.MyShippingAddressEntity;

import java.util.ArrayList;
import java.util.List;

import adapter.album.AddressProvinceAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The user's shipping addresses (address/list): a form to add one (address/add), its province
 * picked from the list of address/get-provinces (AddressProvinceAdapter), and on a tap the choice
 * to make it the default (address/set-default) or delete it (address/delete).
 */
public class ManageShippingAddressActivity extends BaseActivity {
    public Toolbar toolbar;
    public ListView listView;
    public EditText nameEdit;
    public EditText mobileEdit;
    public EditText provinceEdit;
    public EditText cityEdit;
    public EditText detailEdit;
    public TextView addText;
    /**
     * The last fetched addresses, in the order shown; row positions index into it for set-default
     * and delete.
     */
    public List<MyShippingAddressEntity.MyShippingAddressData> addresses = new ArrayList<>();

    /** One row text per address: name, phone, then the address. */
    public static List<String> rows(List<MyShippingAddressEntity.MyShippingAddressData> addresses) {
        List<String> rows = new ArrayList<>();
        for (MyShippingAddressEntity.MyShippingAddressData a : addresses) {
            rows.add(a.getName() + "  " + a.getMobile() + "\n" + a.getProvince() + a.getCity() + a.getDetail());
        }
        return rows;
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_shipping_address);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.lv_content);
        nameEdit = (EditText) findViewById(R.id.et_name);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        provinceEdit = (EditText) findViewById(R.id.et_province);
        cityEdit = (EditText) findViewById(R.id.et_city);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        addText = (TextView) findViewById(R.id.tv_add);
        setBaseBackToolbar(toolbar, getString(R.string.address_manage_title));
        // Each tap builds a new two-choice dialog, and the index of the chosen item picks the
        // endpoint.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(ManageShippingAddressActivity.this)
                        .setItems(new String[]{getString(R.string.address_set_default), getString(R.string.address_delete)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 is set-default and item 1 delete; both send the
                                        // aid of the address at the tapped position in addresses.
                                        String path = which == 0 ? ApiPaths.address_set_default : ApiPaths.address_delete;
                                        // ReloadCallback(false) refreshes the list without
                                        // touching the form, which may hold a half-typed new
                                        // address.
                                        HttpRequest.post(path)
                                                .param("uid", UserSession.getInstance().getUid())
                                                .param("aid", addresses.get(position).getAid())
                                                .execute(new ReloadCallback(false));
                                    }
                                })
                        .show();
            }
        });
        // The field cannot take focus, so the keyboard does not open for it and a tap goes to the
        // picker.
        provinceEdit.setFocusable(false);
        provinceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickProvince();
            }
        });
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        loadAddresses();
    }

    /**
     * Requires name, mobile and detail after trimming; province and city may be empty and are sent
     * as they are.
     */
    public void add() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String detail = detailEdit.getText().toString().trim();
        // If any one of the three is empty, the add stops with a single toast and nothing is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(detail)) {
            Toast.makeText(this, R.string.address_need_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // Passing true makes a successful add clear all five fields before the list reloads.
        HttpRequest.post(ApiPaths.address_add).param("uid", UserSession.getInstance().getUid())
                .param("name", name)
                .param("mobile", mobile)
                .param("province", provinceEdit.getText().toString().trim())
                .param("city", cityEdit.getText().toString().trim())
                .param("detail", detail)
                .execute(new ReloadCallback(true));
    }

    /** Shows the provinces; the one tapped fills the province field. */
    public void pickProvince() {
        // The provinces are requested on every tap and not cached.
        HttpRequest.get(ApiPaths.address_get_provinces).execute(new JsonCallback<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity response) {
                // A non-zero ret or missing data shows the server's text and opens no dialog.
                if (response.getRet() != 0 || response.getData() == null) {
                    Toast.makeText(ManageShippingAddressActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog's content is a RecyclerView built in code and backed by the province
                // adapter.
                RecyclerView list = new RecyclerView(ManageShippingAddressActivity.this);
                list.setLayoutManager(new LinearLayoutManager(ManageShippingAddressActivity.this));
                AddressProvinceAdapter adapter = new AddressProvinceAdapter(ManageShippingAddressActivity.this);
                adapter.setItems(response.getData());
                list.setAdapter(adapter);
                // The dialog is kept in a variable so the item listener can dismiss it once a
                // province is chosen.
                final AlertDialog dialog = new AlertDialog.Builder(ManageShippingAddressActivity.this)
                        .setTitle(R.string.hint_address_province).setView(list).show();
                adapter.setOnItemClickListener(new AddressProvinceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(AddressAreaEntity.AddressAreaData model) {
                        // Only the province name is written; the city field keeps whatever the
                        // user typed.
                        provinceEdit.setText(model.getName());
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                Toast.makeText(ManageShippingAddressActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadAddresses() {
        HttpRequest.get(ApiPaths.address_list).param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<BaseResultEntity<List<MyShippingAddressEntity.MyShippingAddressData>>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<List<MyShippingAddressEntity.MyShippingAddressData>> response) {
                        // A refused or empty reply shows the failed state with the ret code; the
                        // earlier list and addresses stay as they were.
                        if (response.getRet() != 0 || response.getData() == null) {
                            loadingView.showFailed(response.getRet());
                            return;
                        }
                        loadingView.dismissLoadingView();
                        // addresses is replaced just before the new adapter is set, so tap
                        // positions match the rows shown.
                        addresses = response.getData();
                        listView.setAdapter(new ArrayAdapter<>(ManageShippingAddressActivity.this,
                                android.R.layout.simple_list_item_1, rows(addresses)));
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // A network error passes the callback's id to the failed state.
                        loadingView.showFailed(id);
                    }
                });
    }

    /** After a change: the server's message on failure, else the list again (and an empty form after an add). */
    private class ReloadCallback extends JsonCallback<BaseResultEntity<Object>> {
        /**
         * True only for adds.
         */
        private final boolean clearForm;

        ReloadCallback(boolean clearForm) {
            this.clearForm = clearForm;
        }

        @Override
        public void onSuccess(BaseResultEntity<Object> response) {
            // A non-zero ret shows the server's message and leaves both the form and the list
            // unchanged.
            if (response.getRet() != 0) {
                Toast.makeText(ManageShippingAddressActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (clearForm) {
                nameEdit.setText("");
                mobileEdit.setText("");
                provinceEdit.setText("");
                cityEdit.setText("");
                detailEdit.setText("");
            }
            // Every successful change reloads the whole list from the server instead of editing it
            // locally.
            loadAddresses();
        }

        @Override
        public void onError(HttpRequest request, Exception e, int id) {
            // A network failure keeps the form's contents, so the user can send again.
            Toast.makeText(ManageShippingAddressActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
