/*
 * Feeds a RecyclerView of share targets whose order comes from ConfigHelper.getShareOrder. Each
 * entry is a string key, matched against localized resource strings to pick its icon, label and
 * click action. setShareData stores the ShareEntity, copies its fields into the one ShareHelper,
 * rebuilds and filters the key list, then refreshes the list. It must run before items are bound,
 * because the Moments, browser and chat entries read shareEntity. Each click path that goes on to
 * share or open a link then sends empty message 999 to the supplied Handler.
 */
package app.share.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.My.BindPhoneActivity;
import com.telrerio.forum.entity.webview.ShareEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import lib.account.UserSession;
import app.util.ChatNavigator;
import app.util.DensityUtils;
import app.forum.common.util.LoginTypeHelper;
import app.forum.common.util.ShareHelper;
import app.util.StringUtils;
import app.home.ConfirmDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

	public LayoutInflater inflater;
	public Context context;

	/**
	 * One ShareHelper serves every item: setShareData loads its content, and the click listeners
	 * and showBindPhoneDialog call its share methods.
	 */
	public ShareHelper shareHelper;

	/**
	 * Null until setShareData runs; read at bind time for the Moments badge and on click by the
	 * browser and chat entries.
	 */
	public ShareEntity shareEntity;

	//分享顺序，从配置文件获取
	public List<String> shareOrder;

	/**
	 * Receives empty message 999 after each share or browser action started from this adapter.
	 */
	public Handler handler;

	public ShareAdapter(Context context, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		String[] shareorderStr = ConfigHelper.getShareOrder(context);
		List<String> order = Arrays.asList(shareorderStr);
		// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
		// entries to be removed later.
		shareOrder = new ArrayList<>(order);
		shareHelper = new ShareHelper(context);
		this.handler = handler;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Keys are compared with strings from com.easemob.R, so the configured order must use
		// exactly the same text as those resources.
		String key = shareOrder.get(position);
		// Visibility and the red-packet badge are set on every bind because holders are recycled
		// between different keys.
		holder.itemLayout.setVisibility(View.VISIBLE);
		if (key.equals(context.getString(com.easemob.R.string.share_qq))) {
			Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_qq_friend);
			holder.icon.setImageURI(uri);
			holder.title.setText(context.getString(com.easemob.R.string.share_qq));
			holder.redPacket.setVisibility(View.GONE);

			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareHelper.shareToQQ();
					handler.sendEmptyMessage(999);
				}
			});

		} else if (key.equals(context.getString(com.easemob.R.string.share_qq_zone))) {
			Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_qq_zone);
			holder.icon.setImageURI(uri);
			holder.title.setText(context.getString(com.easemob.R.string.share_qq_zone));
			holder.redPacket.setVisibility(View.GONE);

			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareHelper.shareToQZone();
					handler.sendEmptyMessage(999);
				}
			});
		} else if (key.equals(context.getString(com.easemob.R.string.share_wechat))) {
			Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_wechat);
			holder.icon.setImageURI(uri);
			holder.title.setText(context.getString(com.easemob.R.string.share_wechat));
			holder.redPacket.setVisibility(View.GONE);

			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareHelper.shareToWechat();
					handler.sendEmptyMessage(999);
				}
			});
		} else if (key.equals(context.getString(com.easemob.R.string.share_wechat_monent))) {
			Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_wechat_moments);
			holder.icon.setImageURI(uri);
			holder.title.setText(context.getString(com.easemob.R.string.share_wechat_monent));
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A logged-out user gets a prompt whose confirm button goes to login and whose
					// cancel button still shares to Moments without logging in.
					if (!UserSession.getInstance().isLogin()) {
						final ConfirmDialog2 dialog = new ConfirmDialog2(context);
						dialog.showInfo("请先登录", "登录后去分享，才能拿到现金红包哦！", "去登录", "继续分享");
						dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ChatNavigator.toLogin(context);
								dialog.dismiss();
							}
						});
						dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shareHelper.shareToWechatMoments();
								handler.sendEmptyMessage(999);
								dialog.dismiss();
							}
						});
						return;
					}

					// For a logged-in user, a false result from DensityUtils.isBound(5) routes to
					// showBindPhoneDialog instead of sharing directly.
					if (!DensityUtils.isBound(5)) {
						showBindPhoneDialog(shareHelper);
					} else {
						shareHelper.shareToWechatMoments();
						handler.sendEmptyMessage(999);
					}
				}
			});
			// Badge rule: status 0 hides it, 2 shows the empty red-packet icon, and any other
			// value shows the full one; for example, status 1 gives icon_pai_red_packet.
			if (shareEntity.getRedPacketStatus() != 0) {
				holder.redPacket.setVisibility(View.VISIBLE);
				if (shareEntity.getRedPacketStatus() == 2) {
					holder.redPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
				} else {
					holder.redPacket.setImageResource(R.mipmap.icon_pai_red_packet);
				}
			} else {
				holder.redPacket.setVisibility(View.GONE);
			}
		} else if (key.equals(context.getString(com.easemob.R.string.share_sina_weibo))) {
			Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_sina_weibo);
			holder.icon.setImageURI(uri);
			holder.title.setText(context.getString(com.easemob.R.string.share_sina_weibo));
			holder.redPacket.setVisibility(View.GONE);
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareHelper.shareToWeibo();
					handler.sendEmptyMessage(999);
				}
			});
		} else if (key.equals(context.getString(com.easemob.R.string.open_in_browser))) {
			Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_web);
			holder.icon.setImageURI(uri);
			holder.title.setText("浏览器");
			holder.redPacket.setVisibility(View.GONE);
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = "";
					// A getFrom() value of 3 opens getWebviewUrl(); any other value opens
					// getLink().
					if (shareEntity.getFrom() != 3) {
						url += shareEntity.getLink();
					} else {
						url += shareEntity.getWebviewUrl();
					}
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					// resolveActivity avoids an ActivityNotFoundException when no app handles the
					// URL; the handler is messaged whether or not anything opens.
					if (it.resolveActivity(context.getPackageManager()) != null) {
						context.startActivity(it);
					}
					handler.sendEmptyMessage(999);
				}
			});
		} else if (key.equals(context.getString(com.easemob.R.string.share_chat))) {
			Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_in_chat_new);
			holder.icon.setImageURI(uri);
			holder.title.setText(context.getString(com.easemob.R.string.share_chat));
			holder.redPacket.setVisibility(View.GONE);

			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Chat sharing passes the whole entity to ChatNavigator instead of going
					// through ShareHelper.
					ChatNavigator.shareToChat(context, shareEntity);
					handler.sendEmptyMessage(999);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// One item per key left after setShareData's filtering.
		return shareOrder.size();
	}

	/**
	 * Holds the views of item_share_dialog_detail; only the icon gets a click listener, not the
	 * whole row.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public SimpleDraweeView icon;
		public TextView title;
		public LinearLayout itemLayout;
		public ImageView redPacket;

		public ViewHolder(View itemView) {
			super(itemView);

			icon = itemView.findViewById(R.id.icon_share);
			title = itemView.findViewById(R.id.text_title);
			itemLayout = itemView.findViewById(R.id.ll_item);
			redPacket = itemView.findViewById(R.id.imv_red_packet);
			ImageView newTag = itemView.findViewById(R.id.imv_new);
		}
	}

	/**
	 * Fields are copied into shareHelper first. Then shareOrder is rebuilt from config, so
	 * removals from an earlier call never carry over. Finally notifyDataSetChanged rebinds every
	 * item against the new entity.
	 */
	public void setShareData(ShareEntity entity, Bitmap webviewBitmap, boolean open_in_browser_needed,boolean showTopic) {
		this.shareEntity = entity;
		shareHelper.setShareWord(entity.getShareWord());
		if (StringUtils.isEmpty(entity.getTid())) {
			shareHelper.setTid("");
		} else {
			shareHelper.setTid(entity.getTid() + "");
		}
		// Title falls back to content and content falls back to title: title "" with content "Hi"
		// sets both to "Hi", and both empty sets both to "".
		if (StringUtils.isEmpty(entity.getTitle())) {
			if (StringUtils.isEmpty(entity.getContent())) {
				shareHelper.setTitle("");
			} else {
				shareHelper.setTitle(entity.getContent() + "");
			}
		} else {
			shareHelper.setTitle(entity.getTitle() + "");
		}
		if (StringUtils.isEmpty(entity.getImageUrl())) {
			shareHelper.setImageUrl("");
		} else {
			shareHelper.setImageUrl(entity.getImageUrl() + "");
		}
		if (StringUtils.isEmpty(entity.getLink())) {
			shareHelper.setLink("");
		} else {
			shareHelper.setLink(entity.getLink() + "");
		}
		if (StringUtils.isEmpty(entity.getContent())) {
			if (StringUtils.isEmpty(entity.getTitle())) {
				shareHelper.setContent("");
			} else {
				shareHelper.setContent(entity.getTitle() + "");
			}
		} else {
			shareHelper.setContent(entity.getContent() + "");
		}
		shareHelper.setFrom(entity.getFrom());
		shareHelper.setBitmap(webviewBitmap);
		shareHelper.setShareType(entity.getShareType());
		shareHelper.setWxParams(entity.getWxParams());

		// Runs after setShareType, so an empty share word replaces the entity's share type with 0.
		if (TextUtils.isEmpty(entity.getShareWord())) {
			shareHelper.setShareType(0);
		}
		
		//分享配置，qq，weibo，wechat等
		String[] shareorderStr = ConfigHelper.getShareOrder(context);
		List<String> order = Arrays.asList(shareorderStr);
		shareOrder = new ArrayList<>(order);

		//分享到房间的条件判断
		if (TextUtils.isEmpty(entity.getDirect()) && shareOrder.contains(context.getResources().getString(com.easemob.R.string.share_chat))) {
			shareOrder.remove(context.getResources().getString(com.easemob.R.string.share_chat));
		}
		//在浏览器中
		if (open_in_browser_needed && shareOrder.contains(context.getResources().getString(com.easemob.R.string.open_in_browser))) {
			shareOrder.remove(context.getResources().getString(com.easemob.R.string.open_in_browser));
		}
		//屏蔽分享
		if (showTopic) {
			if (shareOrder.contains(context.getString(com.easemob.R.string.share_chat))) {
				shareOrder.remove(context.getString(com.easemob.R.string.share_chat));
			}
			if (shareOrder.contains(context.getString(com.easemob.R.string.share_wechat))) {
				shareOrder.remove(context.getString(com.easemob.R.string.share_wechat));
			}
			if (shareOrder.contains(context.getString(com.easemob.R.string.share_wechat_monent))) {
				shareOrder.remove(context.getString(com.easemob.R.string.share_wechat_monent));
			}
			if (shareOrder.contains(context.getString(com.easemob.R.string.share_sina_weibo))) {
				shareOrder.remove(context.getString(com.easemob.R.string.share_sina_weibo));
			}
			if (shareOrder.contains(context.getString(com.easemob.R.string.share_qq))) {
				shareOrder.remove(context.getString(com.easemob.R.string.share_qq));
			}
			if (shareOrder.contains(context.getString(com.easemob.R.string.share_qq_zone))) {
				shareOrder.remove(context.getString(com.easemob.R.string.share_qq_zone));
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Prompts for phone binding, or for verify_mail when LoginTypeHelper.getBindType() is nonzero.
	 * Here cancel opens BindPhoneActivity and confirm shares to Moments, the reverse of the login
	 * prompt's button roles.
	 */
	public final void showBindPhoneDialog(final ShareHelper shareHelper) {
		final ConfirmDialog2 dialog = new ConfirmDialog2(context);
		if (LoginTypeHelper.getBindType() == 0) {
			dialog.showInfo("请先绑定手机号", "绑定手机号后去分享，才能拿到现金红包哦！", "继续分享", "去绑定");
		} else {
			dialog.showInfo(String.format("请先绑定%s", context.getString(R.string.verify_mail)), String.format("绑定%s后去分享，才能拿到现金红包哦！", context.getString(R.string.verify_mail)), "继续分享", "去绑定");
		}
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BindPhoneActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareHelper.shareToWechatMoments();
				handler.sendEmptyMessage(999);
				dialog.dismiss();
			}
		});
	}
}
