/*
 * Shows the fixed entries at the top of the contacts screen and routes each tap by the entry's
 * target_type. The targets are a private chat, the group list, customer service, system messages
 * or the service account list. DividerDecoration reserves a 1 px gap under every row and draws a
 * line in the gaps between visible rows. setEntries swaps in the caller's list by reference and
 * rebinds.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.telrerio.forum.activity.Chat.ChatSysMessageActivity;
import com.telrerio.forum.activity.Chat.MyGroupActivity;
import com.telrerio.forum.activity.Chat.ServiceAccountListActivity;
import com.telrerio.forum.entity.chat.ResultContactsEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.holder.BaseViewHolder;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopContactsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setEntries is called.
     */
    public List<ResultContactsEntity.ContactsDataEntity.FixedEntity> entries = new ArrayList<>();

    public TopContactsAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = inflater.inflate(R.layout.chat_contacts_top,parent,false);

        return new BaseViewHolder(root);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        SimpleDraweeView avatarView = (SimpleDraweeView) holder.findView(R.id.sdv_avatar);
        TextView nameView = (TextView) holder.findView(R.id.tv_name);

        final ResultContactsEntity.ContactsDataEntity.FixedEntity entry = entries.get(position);

        ImageLoader.load(context,avatarView,entry.getAvatar() + "");
        nameView.setText(entry.getNickname());


        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // target_type values 0 to 4 map to the FUNCTION_ENTER_TYPE constants below; any
                // other value makes the tap do nothing.
                switch (entry.getTarget_type()) {

                    case FUNCTION_ENTER_TYPE_UID://进入私聊
                        // target_val is used as the chat partner's uid, and empty nickname or
                        // avatar values are sent as "".
                        Intent intent = new Intent(context,ChatActivity.class);
                        // the chat of the clicked entry
                        String uid = ""+entry.getTarget_val();
                        String nickName = entry.getNickname();
                        String nickname = StringUtils.isEmpty(nickName) ? "" : nickName;
                        String headImageName = entry.getAvatar();
                        String headimagename = StringUtils.isEmpty(headImageName) ? "" : headImageName;

                        intent.putExtra("uid",uid);
                        intent.putExtra("nickname",nickname);
                        intent.putExtra("headimagename",headimagename);

                        context.startActivity(intent);

                        break;
                    case FUNCTION_ENTER_TYPE_GID://我的群组
                        Intent gidIntent = new Intent(context, MyGroupActivity.class);
                        context.startActivity(gidIntent);
                        break;
                    case FUNCTION_ENTER_TYPE_KFINFO://客服
                        // Customer service is opened through the DensityUtils helper rather than
                        // an Intent built here.
                        DensityUtils.openCustomerService(context);
                        break;
                    case FUNCTION_ENTER_TYPE_SYSMSG://消息通知

                        Intent sysIntent = new Intent(context, ChatSysMessageActivity.class);
                        context.startActivity(sysIntent);

                        break;
                    case FUNCTION_ENTER_TYPE_KF_ACCOUNT:
                        Intent serviceIntent = new Intent(context, ServiceAccountListActivity.class);
                        context.startActivity(serviceIntent);
                        break;

                }
            }
        });

    }

    /**
     * Keeps the caller's list reference rather than copying it. ContactsAdapter passes its own
     * fixedEntities list, so its updateData changes this adapter's contents too.
     */
    public void setEntries(List<ResultContactsEntity.ContactsDataEntity.FixedEntity> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }


    /**
     * Draws a horizontal line between rows, inset 14 dp on the left and 30 dp on the right.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {


        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int dividerHeight;
        public int leftMargin;
        public int rightMargin;


        public DividerDecoration(Context context) {

            paint.setColor(Color.parseColor("#E5E5E5"));
            // The height is 1 raw pixel, not converted from dp.
            dividerHeight = 1;

            leftMargin = DensityUtils.dp2px(context, 14f);
            rightMargin = DensityUtils.dp2px(context, 30f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row, including the last, gets the 1 px bottom gap; onDraw paints a line only
            // in the gaps between rows.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // The loop stops before the last visible child; for example, 3 visible children get
            // lines under children 0 and 1 only.
            for (int i = 0; i < parent.getChildCount()-1; i++) {

                View child = parent.getChildAt(i);
                int top = child.getBottom();
                int bottom = top + dividerHeight;
                // The line runs from leftMargin to the parent width minus rightMargin. For
                // example, a width of 1080 with margins of 42 and 90 gives a line from 42 to 990.
                c.drawRect(leftMargin, top, parent.getWidth()-rightMargin, bottom, paint);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Nothing is drawn over the items; only the base behavior runs.
            super.onDrawOver(c, parent, state);

        }
    }

    //系统消息
    private static final int FUNCTION_ENTER_TYPE_SYSMSG = 3;
    //用户，通过uid开启对话
    private static final int FUNCTION_ENTER_TYPE_UID = 0;
    //群组列表
    private static final int FUNCTION_ENTER_TYPE_GID = 2;

    //客服
    private static final int FUNCTION_ENTER_TYPE_KFINFO = 1;

    //开启公众号界面
    private static final int FUNCTION_ENTER_TYPE_KF_ACCOUNT = 4;
}
