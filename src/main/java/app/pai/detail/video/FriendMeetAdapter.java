/*
 * Supplies nearby-people cards to an AdapterView. getView inflates item_pai_card only when no view
 * can be reused, caches the child views in a ViewHolder stored as the view's tag, and fills the
 * avatar, distance, name, age, height, constellation and heart count from the entity at that
 * position. An optional field is hidden together with the separator line before it.
 */
package app.pai.detail.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.entity.pai.PaiFriendMeetEntity;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.util.ImageLoader;

import java.util.List;

public class FriendMeetAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getItem; changes show only after the owner notifies the
     * adapter.
     */
    public List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meets;
    public LayoutInflater lInflater;

    public FriendMeetAdapter(Context context, List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meets) {
        this.meets = meets;
        lInflater = LayoutInflater.from(context);
    }

    // 数据集合的长度
    @Override
    public int getCount() {
        return meets.size();
    }

    // 根据下标获取数据集合的item
    @Override
    public Object getItem(int position) {
        return meets.get(position);
    }

    // 当前数据在集合中的下标
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    public class ViewHolder {
        public SimpleDraweeView avatar;     // 用户头像
        public View line1;
        public View line2;
        public TextView distance;   // 距离
        public TextView name;       // 用户名称
        public TextView age;        // 用户年龄
        public TextView height;     // 用户身高
        public TextView constellation;   // 用户星座
        public TextView heartNum;   // 心动值
        public ImageView playIcon;     // 播放图标
    }

    // 填充数据
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Child views are looked up once per inflated view; a reused view gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = lInflater.inflate(R.layout.item_pai_card,parent,false);
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.smv_image);
            holder.distance = (TextView) view.findViewById(R.id.tv_distance);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.age = (TextView) view.findViewById(R.id.tv_age);
            holder.height = (TextView) view.findViewById(R.id.tv_height);
            holder.constellation = (TextView) view.findViewById(R.id.tv_constellation);
            holder.heartNum = (TextView) view.findViewById(R.id.tv_heart_num);
            holder.line1 =  view.findViewById(com.easemob.R.id.line1);
            holder.line2 =  view.findViewById(R.id.line2);
            holder.playIcon = (ImageView) view.findViewById(R.id.imv_play);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList meetItem = (PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList) getItem(position);

        // Builds a Fresco controller whose request decodes the raw avatar URL as a static image,
        // so an animated avatar is decoded as its first frame only; the formatted URL is then also
        // set through setImageURI.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(meetItem.getUser_avatar()));
        com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder processor = new com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder();
        processor.setForceStaticImage(true);
        builder.setImageDecodeOptions(processor.build());
        ImageRequest request = builder.build();
        AbstractDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier().get();
        controllerBuilder.setImageRequest(request);
        com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) controllerBuilder).build();

        holder.avatar.setController(controller);
        holder.avatar.setImageURI("" + ImageLoader.formatUrl(meetItem.getUser_avatar()));
        holder.distance.setText("" + meetItem.getDistance());
        holder.name.setText("" + meetItem.getUser_name());
        holder.age.setText("" + meetItem.getAge());

        // An age of "0岁" hides the age and its separator line1; each field sets visibility in both
        // branches because the view may come from a row where it was hidden.
        if ("0岁".equals(meetItem.getAge())) {
            holder.age.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
        } else {
            holder.age.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.age.setText(meetItem.getAge());
        }
        // Only avatar type 2 shows the play icon.
        if (meetItem.getUser_avatar_type() == 2) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // An empty or null height hides the height and its separator line2.
        if (!TextUtils.isEmpty(meetItem.getHeight())) {
            holder.height.setText("" + meetItem.getHeight());
            holder.height.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        } else {
            holder.height.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }

        holder.constellation.setText("" + meetItem.getConstellation());
        holder.heartNum.setText(meetItem.getLike_times_total());

        return view;
    }

}
