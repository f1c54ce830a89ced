package app.forum.core.ui.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrerio.forum.activity.My.PersonHomeActivity;

/** Opens the home page of the user {@code uid} (a tap on an avatar or a name). */
public class UserProfileClickListener implements View.OnClickListener {

    private final Context context;
    private final int uid;

    public UserProfileClickListener(Context context, int uid) {
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        // The uid goes as a String extra, so the page must read "uid" as a string.
        intent.putExtra("uid", "" + uid);
        context.startActivity(intent);
    }
}
