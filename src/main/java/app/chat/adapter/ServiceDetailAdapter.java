/*
 * Shows a service account's detail page as a RecyclerView: a profile header at position 0, one row
 * per pushed item, then a footer as the last row. getItemViewType maps item types 0, 1 and 2 to
 * view types 1, 2 and 3 (text, image, mixed), falls back to text for any other type, and uses 0
 * for the header and 10 for the footer; onCreateViewHolder and onBindViewHolder branch on the same
 * codes. The caller fills data through setServiceDetail, addItems and setFooterCode, none of which
 * notifies the list. The follow button runs through FollowClickListener and FollowCallback, which
 * call back into sendRequest, showProgressDialog, dismissProgress and bindRecordInfo here.
 */
package app.chat.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.chat.service.ServiceDetailEntity;
import com.telrerio.forum.entity.chat.service.ServiceItemEntity;
import com.telrerio.forum.entity.chat.service.ServiceMenuEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.home.ActionSheetDialog;
import app.api.FollowRequest;
import app.base.holder.BaseViewHolder;
import app.forum.core.callback.JsonCallback;
import app.util.ChatNavigator;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号详情适配器
 *
 */
public class ServiceDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Package-private so FollowCallback can use it for its toast.
     */
    Context context;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Created on the first sendRequest and reused after that.
     */
    private FollowRequest<SimpleReplyEntity> replyRequest;
    private ProgressDialog progressDialog;

    /**
     * Starts as an empty entity so the header can bind before data arrives; reset restores this.
     */
    private ServiceDetailEntity.DataEntity serviceDetail = new ServiceDetailEntity.DataEntity();
    private List<ServiceItemEntity> items = new ArrayList<>();
    /**
     * Passed unchanged with the handler to the footer holder's bind; changed through
     * setFooterCode.
     */
    private int footerCode = 1104;
    /**
     * One dialog shared by every menu that has children, created on first use.
     */
    private ActionSheetDialog menuPopup;

    public ServiceDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // Header plus items plus footer, so 3 items give 5 rows: items at positions 1 to 3 and the
        // footer at 4.
        return 1 + items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//top部分
            return 0;
        }

        // With no items the count is 2, so position 1 is the footer.
        if (position == getItemCount() - 1) {//footer部分
            return 10;
        }

        // Shifts past the header: position 1 reads items[0].
        int index = position - 1;
        int type = items.get(index).getType();//普通item部分
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Recomputed so binding uses the same mapping as getItemViewType.
        int type = getItemViewType(position);
        if (type == 0) {
            bindProfile(holder, serviceDetail);
        } else if (type == 10) {
            bindFooter(holder, footerCode);
        } else {
            int index = position - 1;
            ServiceItemEntity item = items.get(index);
            if (type == 1) {
                bindTextItem(holder, item);
            } else if (type == 2) {
                bindImageItem(holder, item);
            } else if (type == 3) {
                bindMixedItem(holder, item);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 and any unmatched code get the text layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_service_account_detail_top, parent, false);
        } else if (viewType == 10) {
            view = inflater.inflate(R.layout.item_footer, parent, false);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.item_service_detail_mixed, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_service_detail_image, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_service_detail_text, parent, false);
        }
        return new BaseViewHolder(view);
    }

    /**
     * 绑定服务号信息
     */
    private void bindProfile(BaseViewHolder holder, final ServiceDetailEntity.DataEntity entity) {
        // Menus bind first; null menus return early and leave the menu rows as they were.
        bindMenus(holder, entity.getMenu());

        SimpleDraweeView avatar = (SimpleDraweeView) holder.findView(R.id.sdv_avatar);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        TextView desc = (TextView) holder.findView(R.id.tv_desc);
        TextView enter = (TextView) holder.findView(R.id.tv_enter);
        final TextView follow = (TextView) holder.findView(R.id.tv_follow);
        final View divider = holder.findView(R.id.center_divider);

        // An empty avatar URL skips loading.
        if (!TextUtils.isEmpty(entity.getAvatar())) ImageLoader.load(context, avatar, entity.getAvatar());
        name.setText(entity.getUsername());
        if (TextUtils.isEmpty(entity.getDesc())) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(entity.getDesc());
        }
        // Only isFollow 0 shows the follow button and divider; FollowCallback hides these same
        // views after a successful follow.
        if (entity.getIsFollow() == 0) {
            divider.setVisibility(View.VISIBLE);
            follow.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
        }


        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.startChat(context, entity.getUid(), entity.getUsername(), entity.getAvatar());
            }
        });
        // A new listener on each bind so it points at this holder and entity.
        follow.setOnClickListener(new FollowClickListener(this, entity, divider, follow, holder));
        // Also called by FollowCallback after the follower count changes.
        bindRecordInfo(holder, entity);

        RelativeLayout noMessageLayout = (RelativeLayout) holder.findView(R.id.rl_no_message);

        // The empty-state block sits inside the header, so it shows when there are no items.
        if (items == null || items.size() == 0) {
            noMessageLayout.setVisibility(View.VISIBLE);
        } else {
            noMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定服务号记录
     */
    void bindRecordInfo(BaseViewHolder holder, ServiceDetailEntity.DataEntity entity) {
        TextView record = (TextView) holder.findView(R.id.tv_record);
        Space info = (Space) holder.findView(R.id.space_info);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info.getLayoutParams();
        // The record line needs at least 100 followers and at least one push, and the spacer is
        // then 20dp instead of 40dp. For example, 100 followers and 5 pushes show the line, while
        // 99 followers hide it.
        if (entity.getFollowers() >= 100 && entity.getPushCount() > 0) {
            layoutParams.height = DensityUtils.dp2px(context, 20.0F);
            record.setVisibility(View.VISIBLE);
            record.setText(String.format("推送过%d条内容   %d个用户关注", entity.getPushCount(), entity.getFollowers()));
        } else {
            layoutParams.height = DensityUtils.dp2px(context, 40.0F);
            record.setVisibility(View.GONE);
        }
        // The params are set again so the new spacer height takes effect.
        info.setLayoutParams(layoutParams);
    }

    /**
     * 绑定服务号菜单
     */
    private void bindMenus(final BaseViewHolder holder, final List<ServiceMenuEntity> menus) {

        if (menus == null) return;

        LinearLayout threeMenu = (LinearLayout) holder.findView(R.id.ll_three_menu);
		LinearLayout mTwoMenu = (LinearLayout) holder.findView(R.id.ll_two_menu);
		LinearLayout mOneMenu = (LinearLayout) holder.findView(R.id.ll_one_menu);

        // One layout per menu count; any count above three matches no branch and leaves visibility
        // unchanged.
        if (menus.size() == 0) {

			threeMenu.setVisibility(View.GONE);
			mTwoMenu.setVisibility(View.GONE);
			mOneMenu.setVisibility(View.GONE);

		} else if (menus.size() == 1) {
			mOneMenu.setVisibility(View.VISIBLE);
			mTwoMenu.setVisibility(View.GONE);
			threeMenu.setVisibility(View.GONE);

			final ImageView ivOne = (ImageView) holder.findView(R.id.imv_one_menu_icon);
			TextView tvOne = (TextView) holder.findView(R.id.tv_one_menu);
			bindMenuItem(mOneMenu, ivOne, tvOne, menus.get(0));
		} else if (menus.size() == 2) {
			mOneMenu.setVisibility(View.GONE);
			mTwoMenu.setVisibility(View.VISIBLE);
			threeMenu.setVisibility(View.GONE);

			LinearLayout llOne = (LinearLayout) holder.findView(R.id.ll_two_menu_one);
			final ImageView ivOne = (ImageView) holder.findView(R.id.imv_two_menu_icon_one);
			TextView tvOne = (TextView) holder.findView(R.id.tv_two_menu_one);
			LinearLayout llTwo = (LinearLayout) holder.findView(R.id.ll_two_menu_two);
			final ImageView ivTwo = (ImageView) holder.findView(R.id.imv_two_menu_icon_two);
			TextView tvTwo = (TextView) holder.findView(R.id.tv_two_menu_two);
			bindMenuItem(llOne, ivOne, tvOne, menus.get(0));
			bindMenuItem(llTwo, ivTwo, tvTwo, menus.get(1));

		} else if (menus.size() == 3) {
			mOneMenu.setVisibility(View.GONE);
			mTwoMenu.setVisibility(View.GONE);
			threeMenu.setVisibility(View.VISIBLE);

			LinearLayout llOne = (LinearLayout) holder.findView(R.id.ll_three_menu_one);
			final ImageView ivOne = (ImageView) holder.findView(R.id.imv_three_menu_icon_one);
			TextView tvOne = (TextView) holder.findView(R.id.tv_three_menu_one);
			LinearLayout mThreeMenuTwo = (LinearLayout) holder.findView(R.id.ll_three_menu_two);
			final ImageView mImvTwo = (ImageView) holder.findView(R.id.imv_three_menu_icon_two);
			TextView mTvTwo = (TextView) holder.findView(R.id.tv_three_menu_two);
			LinearLayout mThreeMenuThree = (LinearLayout) holder.findView(R.id.ll_three_menu_three);
			final ImageView mImvThree = (ImageView) holder.findView(R.id.imv_three_menu_icon_three);
			TextView mTvThree = (TextView) holder.findView(R.id.tv_three_menu_three);
			bindMenuItem(llOne, ivOne, tvOne, menus.get(0));
			bindMenuItem(mThreeMenuTwo, mImvTwo, mTvTwo, menus.get(1));
			bindMenuItem(mThreeMenuThree, mImvThree, mTvThree, menus.get(2));
		}
	}

	private void bindMenuItem(LinearLayout llMenu, final ImageView ivIcon, TextView tvMenu, final ServiceMenuEntity menu) {
		// A menu without children hides its arrow icon and opens its own direct target; otherwise
		// a tap opens an action sheet of child names.
		if (menu.getChild() == null || menu.getChild().size() == 0) {
			ivIcon.setVisibility(View.GONE);
			llMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    DensityUtils.openDirect(context, menu.getDirect(), false);
				}
			});
		} else {
			ivIcon.setVisibility(View.VISIBLE);
			llMenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Names are built on each tap in child order, so a sheet position indexes
					// getChild directly.
					List<String> list = new ArrayList<>();
					for (ServiceMenuEntity m : menu.getChild()) {
						list.add(m.getName());
					}
					// The shared dialog is refilled with this menu's names and title.
					if (menuPopup == null) {
						menuPopup = new ActionSheetDialog(context, list, menu.getName());
					} else {
						menuPopup.update(list, menu.getName());
					}
					// The listener is replaced on every tap so positions map to this menu's
					// children.
					menuPopup.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
						
						@Override
						public void onItemClick(int position) {
                            DensityUtils.openDirect(context, menu.getChild().get(position).getDirect(), false);
							menuPopup.dismiss();
						}
					});
					menuPopup.show();
					
				}
			});
		}
		// The label is set in both branches.
		tvMenu.setText(menu.getName());
	}

    /**
     * 文本消息条目
     */
    private void bindTextItem(BaseViewHolder holder, final ServiceItemEntity item) {
        TextView contentTv = (TextView) holder.findView(R.id.tv_content);
        TextView dateTv = (TextView) holder.findView(R.id.tv_date);

        // The item title fills the content text.
        contentTv.setText(item.getTitle());
        dateTv.setText(item.getPushAt());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, item.getDirect(), false);
            }
        });
    }

    /**
     * 图文消息
     */
    private void bindMixedItem(BaseViewHolder holder, final ServiceItemEntity item) {
        TextView titleTv = (TextView) holder.findView(R.id.tv_title);
        TextView dateTv = (TextView) holder.findView(R.id.tv_date);
        SimpleDraweeView rightIv = (SimpleDraweeView) holder.findView(R.id.sdv_right);

        titleTv.setText(item.getTitle());
        dateTv.setText(item.getPushAt());
        // The cover is requested at 400 by 300.
        app.util.ImageLoader.load(rightIv, item.getCover(), 400, 300);

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.openDirect(context, item.getDirect(), false);
            }
        });
    }

    /**
     * 只含图片消息
     */
    private void bindImageItem(BaseViewHolder holder, final ServiceItemEntity item) {
        SimpleDraweeView image = (SimpleDraweeView) holder.findView(R.id.sdv_image);
        TextView dateTv = (TextView) holder.findView(R.id.tv_date);

        dateTv.setText(item.getPushAt());

        // A missing dimension falls back to a 50 by 50 square, which also prevents a division by
        // zero below.
        int width = item.getWidth();
        int height = item.getHeight();
        if (width == 0 || height == 0) {
            width = 50;
            height = 50;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();

        // Wide images are fixed at 200dp wide and tall or square ones at 240dp high, with the
        // other side keeping the ratio. For example, 800x400 gives 200dp by 100dp, 300x600 gives
        // 120dp by 240dp, and the 50x50 fallback gives 240dp square.
        if (width > height) {
            layoutParams.width = DensityUtils.dp2px(context, 200.0F);
            layoutParams.height = (int) ((float) layoutParams.width * ((float) height / (float) width));
        } else {
            layoutParams.height = DensityUtils.dp2px(context, 240.0F);
            layoutParams.width = (int) ((float) layoutParams.height * ((float) width / (float) height));
        }

        image.setLayoutParams(layoutParams);
        // The image loads at the computed pixel size.
        app.util.ImageLoader.load(image, item.getCover(), layoutParams.width, layoutParams.height);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo viewer on a one-image list starting at index 0, with hide_num
                // set to true.
                Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                intent.putExtra("hide_num", true);
                ArrayList<String> set = new ArrayList<>();
                set.add(item.getCover());
                intent.putExtra("photo_list", set);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }
        });
    }

    public ServiceDetailEntity.DataEntity getServiceDetail() {
        return serviceDetail;
    }

    /**
     * Replaces the entity without notifying the list.
     */
    public void setServiceDetail(ServiceDetailEntity.DataEntity serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public List<ServiceItemEntity> getItems() {
        return items;
    }

    /**
     * Appends to the current items; the caller must notify the list.
     */
    public void addItems(List<ServiceItemEntity> items) {
        this.items.addAll(items);
    }

    public void setFooterCode(int footerCode) {
        this.footerCode = footerCode;
    }

    /**
     * Gives fresh detail and item objects; footerCode is kept.
     */
    public void reset() {
        this.serviceDetail = new ServiceDetailEntity.DataEntity();
        this.items = new ArrayList<>();
    }

    private void bindFooter(BaseViewHolder holder, int footerCode) {
        holder.bind(footerCode, handler);
    }

    /**
     * The uid is sent as a string together with the fixed argument 1.
     */
    void sendRequest(int uid, JsonCallback<SimpleReplyEntity> callback) {
        if (replyRequest == null) replyRequest = new FollowRequest<>();
        replyRequest.follow(uid + "", 1, callback);
    }

    void showProgressDialog(String msg) {
        // Built once and reused; the title is replaced on each call.
        if (progressDialog == null) progressDialog = new ProgressDialog(context, 0);
        progressDialog.setTitle(msg);
        progressDialog.show();
    }

    void dismissProgress() {
        // Does nothing if the dialog was never shown.
        if (progressDialog != null) progressDialog.dismiss();
    }
}
