/*
 * Builds the publish form in code inside the list screen's form container: a text input, a face
 * row that toggles the emoji pager, the place row, and a four-column grid of the photos passed in.
 * address is set only by the place picker's result. photos is fixed when the screen opens and is
 * turned into JSON when sending. publish checks the trimmed text and disables the send button
 * while the request runs, then enables it again on either outcome. Only a reply with ret 0 closes
 * the screen.
 */
package com.telrerio.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.wedgit.WrapContentHeightViewPager;

import app.forum.adapter.ForumPagerAdapter;
import app.forum.adapter2.AttachAdapter;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a pai (圈子) post: the user's text, sent as side/create; on success it tells the user
 * and closes. Opened by the link paipublishvideo (the publish menu of the tab bar). The face button
 * opens the emoji panel (the pages of the emoji table, ForumPagerAdapter) that types into the input;
 * the place row picks where the post was made (PaiPublishChoosePoiActivity), sent as its address.
 * The photos it is opened with ("photo_list", paths: the launcher's pai shortcut, PhotoActivity) show
 * under the text (AttachAdapter) and go with the post as its attaches.
 */
public class PaiPublishActivity extends BaseActivity {

    public EditText contentEdit;
    public TextView sendView;
    public WrapContentHeightViewPager emojiPager;
    public TextView placeView;
    /** The picked place's name, or null. */
    public String address;
    /** The post's photos, shown in photoList. */
    public List<CommonAttachEntity> photos = new ArrayList<>();
    public RecyclerView photoList;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // No load has to finish before the form can be used, so the base loading view is turned
        // off.
        setIsShowLoadingView(false);
        setListScreen(R.string.pai_publish_title);
        sendView = (TextView) findViewById(R.id.tv_list_action);
        sendView.setText(R.string.forum_publish_send);
        sendView.setVisibility(View.VISIBLE);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        contentEdit = new EditText(this);
        contentEdit.setHint(R.string.pai_publish_hint);
        contentEdit.setMinLines(4);
        form.addView(contentEdit);
        // A fixed id lets the input be found by R.id.pai_publish_et_input; setting it after
        // addView still applies.
        contentEdit.setId(R.id.pai_publish_et_input);
        TextView faceView = new TextView(this);
        faceView.setText(R.string.pai_publish_emoji);
        faceView.setPadding(0, 24, 0, 24);
        form.addView(faceView);
        emojiPager = new WrapContentHeightViewPager(this);
        // The pager gets a view id of its own before its adapter is set, because fragment pages
        // are placed into their container by that id.
        emojiPager.setId(R.id.emoji_viewpager);
        emojiPager.setVisibility(View.GONE);
        emojiPager.setAdapter(new ForumPagerAdapter(getSupportFragmentManager()));
        form.addView(emojiPager);
        faceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches the panel between shown and gone; it starts out gone.
                emojiPager.setVisibility(emojiPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        placeView = new TextView(this);
        placeView.setText(R.string.choose_poi_title);
        placeView.setPadding(0, 24, 0, 24);
        placeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no starting point: the place picker locates the user
                PaiPublishChoosePoiActivity.startForResult(PaiPublishActivity.this, 0, 0.0, 0.0, null);
            }
        });
        form.addView(placeView);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("photo_list");
        // A missing extra gives no photos instead of failing.
        for (String path : paths == null ? new ArrayList<String>() : paths) {
            CommonAttachEntity photo = new CommonAttachEntity();
            photo.setUrl("file://" + path);
            photos.add(photo);
        }
        photoList = new RecyclerView(this);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoList.setAdapter(new AttachAdapter(this, photos));
        form.addView(photoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data for the picker's request code sets the place; a
        // cancelled pick keeps the one shown before.
        if (requestCode == PaiPublishChoosePoiActivity.PaiPublishChoosePoiActivity_REQUESTCODE && resultCode == RESULT_OK && data != null) {
            // The picked name becomes both the row's text and the address that is sent.
            address = data.getStringExtra("name");
            placeView.setText(address);
        }
    }

    public void publish() {
        String content = contentEdit.getText().toString().trim();
        // The text is trimmed first, so input of only whitespace counts as empty and nothing is
        // sent; photos alone are not enough to post.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.pai_publish_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second post cannot start while this one runs; both callbacks enable it
        // again.
        sendView.setEnabled(false);
        HttpRequest.post(ApiPaths.side_create)
                .param("uid", UserSession.getInstance().getUid())
                .param("content", content)
                .param("address", address == null ? "" : address)
                .param("attaches", JSON.toJSONString(photos))
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        sendView.setEnabled(true);
                        // The reply is read as a raw object: a non-zero ret shows the server's
                        // text and keeps the form open for another try.
                        if (reply.getIntValue("ret") != 0) {
                            Toast.makeText(PaiPublishActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(PaiPublishActivity.this, R.string.forum_publish_done, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        sendView.setEnabled(true);
                        // A network error shows the failure string with the request id, and the
                        // form stays open so the user can send again.
                        Toast.makeText(PaiPublishActivity.this, getString(R.string.loading_view_failed, id), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
