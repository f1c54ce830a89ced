/*
 * Builds a bare vertical list and returns it at once, empty; an asynchronous request for the
 * user's certifications fills it later. Only entries whose is_show is 1 are kept, and "index" then
 * picks one of those. That certification's inner "list" becomes the adapter's rows.
 */
package app.forum.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.entity.my.RenZhengItemEntity;

import app.forum.adapter2.CertificationAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * A company page's tab for one of the user's certifications (argument "uid", and "index" among
 * the shown certifications of user/auth-info, as user/profile's tabs): its details, shown with
 * CertificationAdapter (text tags, pictures, the place on the map).
 */
public class CertificationPage extends TabPage {
    public RecyclerView list;

    /**
     * The values go into the argument Bundle so they survive the fragment being recreated;
     * onCreateView reads them back from there.
     */
    public static CertificationPage newInstance(String uid, int index) {
        CertificationPage page = new CertificationPage();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putInt("index", index);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Read into a final local before the request so the callback can capture it.
        final int index = getArguments().getInt("index");
        HttpRequest.get(ApiPaths.user_auth_info).param("uid", getArguments().getString("uid")).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                JSONArray auths = data == null ? null : data.getJSONArray("list");
                if (auths != null) {
                    // Hidden entries are removed before indexing, so the index counts only shown
                    // certifications: with is_show values [1, 0, 1], index 1 picks the third raw
                    // entry.
                    auths.removeIf(auth -> ((JSONObject) auth).getIntValue("is_show") != 1);
                }
                // Gives up without setting an adapter when the fragment has lost its context or
                // the index is out of range, so the list stays empty.
                if (getContext() == null || auths == null || index >= auths.size()) {
                    return;
                }
                // A certification without an inner list hands null to the adapter rather than an
                // empty list.
                JSONArray items = auths.getJSONObject(index).getJSONArray("list");
                list.setAdapter(new CertificationAdapter(getContext(),
                        items == null ? null : items.toJavaList(RenZhengItemEntity.ListBean.class)));
            }
        });
        return list;
    }
}
