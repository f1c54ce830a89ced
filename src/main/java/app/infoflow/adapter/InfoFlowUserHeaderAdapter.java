/*
 * Shows one header card for the current user, whose content depends on the UserSession login state
 * read on each bind. When logged in, it shows the avatar, VIP badge, name, signature or a
 * placeholder, and level tags from the entity. When logged out, it shows an app resource avatar
 * and the name or a login prompt, and hides the tags and badge. Tapping the root opens the login
 * screen when logged out and the entity's direct target otherwise; setHeader and setSignature
 * change the data and refresh the single item.
 */
package app.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.telrerio.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.adapter.BaseRecyclerAdapter;
import app.util.DensityUtils;
import app.util.ImageLoader;
import lib.account.UserSession;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class InfoFlowUserHeaderAdapter extends BaseRecyclerAdapter<InfoFlowUserHeaderEntity, InfoFlowUserHeaderAdapter.InfoFlowUserHeaderViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the SingleLayoutHelper created once and returned from every getHelper call.
     */
    private LayoutHelper loadState;
    private InfoFlowUserHeaderEntity header;

    private int itemCount;

    public InfoFlowUserHeaderAdapter(Context context, InfoFlowUserHeaderEntity header) {
        this.context = context;
        this.loadState = new SingleLayoutHelper();
        this.itemCount = 1;
        this.header = header;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper getHelper() {
        return loadState;
    }

    @Override
    public InfoFlowUserHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoFlowUserHeaderViewHolder(inflater.inflate(R.layout.item_user_info_header, parent, false));
    }

    @Override
    public void bindViewHolder(InfoFlowUserHeaderViewHolder holder, int position, int viewType) {
        // Login state is read at bind time, so a login or logout shows here only after the adapter
        // is refreshed.
        if (UserSession.getInstance().isLogin()) {
            ImageLoader.load(holder.avatar, Uri.parse(header.getAvatar()));
            // Any positive is_vip shows the badge; zero or negative hides it.
            if (header.getIs_vip() > 0) {
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadge.setVisibility(View.GONE);
            }

            holder.nameText.setText(header.getUsername());
            // TextUtils.isEmpty treats null and empty alike, so both fall back to the
            // empty-signature tip.
            if (!TextUtils.isEmpty(header.getSignature())) {
                holder.signText.setText(header.getSignature());
            } else {
                holder.signText.setText(context.getString(R.string.empty_signature_tip));
            }

            holder.levelLayout.setTags(header.getTags());
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                Uri uri = Uri.parse("res://" + context.getString(R.string.package_name) + "/2131559049");
                ImageLoader.load(holder.avatar, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A name is still shown when logged out if the entity has one; otherwise the
            // click-to-login text appears.
            if (!TextUtils.isEmpty(header.getUsername())) {
                holder.nameText.setText(header.getUsername());
            } else {
                holder.nameText.setText(context.getResources().getString(R.string.click_for_login));
            }


            if (!TextUtils.isEmpty(header.getSignature())) {
                holder.signText.setText(header.getSignature());
            } else {
                holder.signText.setText(context.getResources().getString(R.string.login_for_more_operation));
            }

            // Hidden explicitly because a recycled holder may still show them from a logged-in
            // bind.
            holder.levelLayout.setVisibility(View.GONE);
            holder.vipBadge.setVisibility(View.GONE);
        }


        // When logged in with no direct target, the root is disabled so a tap does nothing. When
        // logged out, it stays enabled so the tap can lead to login.
        if (UserSession.getInstance().isLogin() && TextUtils.isEmpty(header.getDirect())) {
            holder.rootLayout.setEnabled(false);
        } else {
            holder.rootLayout.setEnabled(true);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at tap time, so the branch follows the current session,
                // not the one seen at bind.
                if (!UserSession.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    DensityUtils.openDirect(context, header.getDirect(), 0);
                }
            }
        });

    }

    @Override
    public InfoFlowUserHeaderEntity getData() {
        return header;
    }

    @Override
    public int getItemViewType(int position) {
        return 132;
    }

    public static class InfoFlowUserHeaderViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatar;
        private ImageView vipBadge;
        private TextView nameText;
        private UserLevelLayout levelLayout;
        private TextView signText;
        private ConstraintLayout rootLayout;

        public InfoFlowUserHeaderViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.smv_avatar);
            vipBadge = itemView.findViewById(R.id.iv_vip);
            nameText = itemView.findViewById(R.id.tv_name);
            levelLayout = itemView.findViewById(R.id.user_level);
            signText = itemView.findViewById(R.id.tv_sign);
            rootLayout = itemView.findViewById(R.id.cl_root);
        }

    }

    public void setHeader(InfoFlowUserHeaderEntity header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /**
     * 单独刷新用户签名
     */
    public void setSignature(String signature) {
        // Writes into the current header object instead of replacing it, so a header must already
        // be set. The refresh then rebinds it, and an empty signature falls back to the
        // placeholder text.
        header.setSignature(signature);
        notifyDataSetChanged();
    }

}
