/*
 * Shows the signed-in accounts as a list with an "add account" row on top, marks the current
 * account, and switches to another account when its row is tapped. Row positions run one ahead of
 * indexes into accounts, and selectedIndex is kept in row positions, so each method that edits the
 * list also shifts or resets selectedIndex. A tap shows the shared progress dialog and calls
 * AccountSwitchHelper.login. Its callback dismisses the dialog on success, failure or cancel, then
 * posts the success or failure follow-up to the row's view, where the toast and redraw run.
 */
package app.account.chooser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.LoginActivity;
import com.greendao.UserLoginEntityDao;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.common.db.CityDbManager;
import app.common.log.Logger;
import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.util.AccountSwitchHelper;
import app.util.StringUtils;
import app.forum.core.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AccountChooserAdapter extends BaseRecyclerAdapter {
    public List<UserLoginEntity> accounts = new ArrayList<>();
    public Context context;
    // adapter position of the current account; position 0 is the "add account" row
    public int selectedIndex = 1;
    /**
     * Set to true by SwitchSuccessTask once a switch has finished, and reported through
     * isSwitching.
     */
    public boolean switching = false;
    /**
     * One dialog is created per adapter and reused for every switch; each of the three callback
     * paths dismisses it.
     */
    public ProgressDialog progressDialog;

    public AccountChooserAdapter(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在切换账号");
    }

    @Override
    public View createItemView(ViewGroup parent, int position) {
        switch (position) {
            case 0:
                return LayoutInflater.from(context).inflate(R.layout.item_add_account, parent, false);
            case 1:
                return LayoutInflater.from(context).inflate(R.layout.item_choose_account, parent, false);
        }
        Logger.logMessage("不支持的布局类型");
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(View view, int type) {
        switch (type) {
            case 0:
                return new BaseViewHolder(view);
            case 1:
                return new BaseViewHolder(view);
        }
        Logger.logMessage("不支持的布局类型");
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder)holder;
        if (getItemViewType(position) == 0) {
            viewHolder.setOnClick(R.id.ll_add_account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the login screen for a new account, passing both extras as false,
                    // unless AccountSwitchHelper reports that adding is blocked.
                    if(!AccountSwitchHelper.isAddAccountBlocked(context)){
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("fill_account", false);
                        intent.putExtra("check_login", false);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (getItemViewType(position) == 1) {
            // Row 1 shows accounts[0], so with three accounts the rows are 1 to 3 and the indexes
            // 0 to 2.
            final UserLoginEntity entity = accounts.get(position- 1);
            viewHolder.setImage(context, R.id.sdv_head, entity.getAvatar());
            viewHolder.setText(R.id.tv_username, (CharSequence) entity.getUserName());
            // Only the row whose position equals selectedIndex shows the check mark, and every
            // notifyDataSetChanged rebinds the rows, which moves the mark.
            if (selectedIndex == position) {
                viewHolder.setVisible(R.id.imv_choose, true);
            } else {
                viewHolder.setGone(R.id.imv_choose);
            }
            // The listener captures this bind-time position, and a successful switch copies it
            // into selectedIndex.
            viewHolder.setOnClick(R.id.rl_choose_account, new OnAccountClickListener(this, position, entity, viewHolder));
            // The last row gets the long divider and every other account row the short one; with
            // two accounts the count is 3 and row 2 is last.
            if (position == getItemCount() - 1) {
                viewHolder.setVisible(R.id.divider_long, true);
                viewHolder.setGone(R.id.divider_short);
            } else {
                viewHolder.setVisible(R.id.divider_short, true);
                viewHolder.setGone(R.id.divider_long);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add-account entry, so an empty list still shows that row.
        return accounts.size() + 1;
    }

    public List<UserLoginEntity> getAccounts() {
        return accounts;
    }

    /**
     * The list passed in replaces the field instead of being copied, so later changes the caller
     * makes to it show up here. The old list is left as it is: it may be the caller's own list.
     */
    public void setAccounts(List<UserLoginEntity> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @SuppressWarnings("All")
    public void removeAccount(int uid) {
        int index = -1;
        for(int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getUid() == uid) {
               index = i;
               break;
            }
        }
        if (index >= 0) {
            accounts.remove(index);
            if (index + 1 < selectedIndex) {
                selectedIndex--;
            }
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("All")
    public void selectAccount(int uid) {
        QueryBuilder<UserLoginEntity> builder = CityDbManager.getInstance().getUserLoginQueryBuilder();
        builder.where(UserLoginEntityDao.Properties.Uid.eq(uid));
        UserLoginEntity entity = builder.unique();
        if (entity != null) {
            boolean found = false;
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getUid() == uid) {
                    accounts.set(i, entity);
                    found = true;
                    selectedIndex = i + 1;
                    notifyDataSetChanged();
                    break;
                }
            }
            if (!found) {
                accounts.add(0, entity);
                selectedIndex = 1;
                notifyDataSetChanged();
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isSwitching() {
        return switching;
    }

    public class OnAccountClickListener implements View.OnClickListener {

        public final AccountChooserAdapter adapter;
        public final int position;
        public final UserLoginEntity entity;
        public final BaseViewHolder holder;

        public OnAccountClickListener(AccountChooserAdapter adapter, int position, UserLoginEntity entity, BaseViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.entity = entity;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already marked does nothing, so no second login starts for
            // the current account.
            if (adapter.selectedIndex != position) {
                adapter.progressDialog.show();
                // The dialog stays up until one of the three callback methods dismisses it.
                AccountSwitchHelper.login(context, entity, new SwitchCallback(this));
            }
        }

        public class SwitchCallback implements AccountSwitchHelper.AccountSwitchCallback {

            public final OnAccountClickListener listener;

            public SwitchCallback(OnAccountClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onSuccess() {
                listener.adapter.progressDialog.dismiss();
                // UserManager is refreshed before the UI update is posted, so the redraw runs
                // after this refresh call has returned.
                UserManager.getInstance().refresh();
                listener.holder.getRootView().post(new SwitchSuccessTask(this));
            }

            @Override
            public void onFailure(String message) {
                listener.adapter.progressDialog.dismiss();
                // An empty or missing message only closes the dialog and shows no toast.
                if (!StringUtils.isEmpty(message)) {
                    listener.holder.getRootView().post(new SwitchFailureTask(this, message));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling leaves selectedIndex and the list unchanged.
                listener.adapter.progressDialog.dismiss();
            }

            public class SwitchFailureTask implements Runnable {

                public final SwitchCallback callback;
                public final String message;

                public SwitchFailureTask(SwitchCallback callback, String message) {
                    this.callback = callback;
                    this.message = message;
                }

                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            public class SwitchSuccessTask implements Runnable {

                public final SwitchCallback callback;

                public SwitchSuccessTask(SwitchCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    // Records that a switch has completed, then moves the check mark to the tapped
                    // row's bind-time position and redraws every row.
                    adapter.switching = true;
                    Toast.makeText(context, "已切换", Toast.LENGTH_SHORT).show();
                    adapter.selectedIndex = callback.listener.position;
                    callback.listener.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
