/*
 * Shows a row of picked image paths plus an "ADD" tile that opens PhotoActivity to pick one photo.
 * The list starts holding only "ADD". The pick comes back to the hosting activity as a result for
 * request code 521. setImages replaces the whole list with the given paths, so an ADD tile stays
 * only if the caller's list includes it. Tapping any delete icon resets the list to just "ADD".
 */
package app.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.PhotoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List<String> imagePaths;
    public Context context;
    public int optionId;

    public ImageSelectAdapter(Activity mActivity,int mOptionId) {
        activity = mActivity;
        imagePaths = new ArrayList<>();
        context=mActivity;
        activity=mActivity;
        // "ADD" is a sentinel entry: onBindViewHolder and the click handler compare each path to
        // it to tell the add tile from a picked image.
        imagePaths.add("ADD");
        optionId=mOptionId;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        final String path = imagePaths.get(position);
        if ("ADD".equals(path)) {
            ImageLoader.load(imageHolder.image,"res://"+context.getPackageName()+"/2131558702",150,150);
            imageHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            imageHolder.deleteIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(imageHolder.image,"file://"+path,200,200);
        }
        imageHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ADD".equals(path)) {
                    //跳转到发图页
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("PHOTO_NUM", 1);
                    intent.putExtra("OPTION_ID",optionId);
                    // Request code 521 sends the pick back to the hosting activity's
                    // onActivityResult; taps on picked images do nothing.
                    activity.startActivityForResult(intent, 521);
                }
            }
        });
        imageHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting ignores the row: whichever image's icon is tapped, the list goes back
                // to only the ADD entry.
                imagePaths.clear();
                imagePaths.add("ADD");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_classify_image, parent, false);
        return new ImageHolder(view);
    }

    public void setImages(List<String> paths) {
        imagePaths.clear();
        imagePaths.addAll(paths);
        notifyDataSetChanged();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public SimpleDraweeView deleteIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            deleteIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_pic_del);
        }
    }
}
