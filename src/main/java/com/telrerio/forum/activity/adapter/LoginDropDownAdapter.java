/*
 * Feeds a list view with saved login accounts, showing each account's user name and reporting row
 * taps and delete taps back to the owner by position. The list passed in is kept as the same
 * object, so after the owner changes it, notifyDataSetChanged must be called for the view to
 * refresh. Click handling goes through two listener interfaces set after construction. getView's
 * handlers call them directly, so both must be set before any row can be tapped.
 */
package com.telrerio.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrerio.forum.R;
import com.wangjing.dbhelper.model.UserLoginEntity;

import java.util.List;

public class LoginDropDownAdapter extends BaseAdapter {
    public List<UserLoginEntity> userLogins;
    public LayoutInflater inflater;
    public OnDeleteListener deleteListener;
    public OnItemClickListener itemClickListener;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> userLogins) {
        this.userLogins = userLogins;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userLogins.size();
    }


    @Override
    public Object getItem(int position) {
        return userLogins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when an entry is removed and are not stable
        // ids.
        return position;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view, and the holder is stored as the
        // view's tag so reuse skips the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_login_item, parent, false);
            holder = new LoginDropDownAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LoginDropDownAdapter.ViewHolder) convertView.getTag();
        }
        holder.phone.setText(userLogins.get(position).getUserName());
        // Listeners are replaced on every call, because a recycled row would otherwise still
        // report the position it was first bound to.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDelete(position);
            }
        });
        holder.linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView phone;
        public LinearLayout delete;
        public LinearLayout linear_phone;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
