/*
 * Shows a list of image paths as square thumbnails and outlines the one that matches the selected
 * path. setSelectedPath stores the path and rebinds every item, and onBindViewHolder compares each
 * entry with it by string equality, so duplicate paths are all outlined and a null selection
 * outlines none. Taps are reported to an optional listener by position.
 */
package app.photo.preview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.core.common.AppPaths;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.SelectedViewHolder> {
    public OnSelectedClickListener listener;
    public String selectedPath;
    public Context context;
    public List<String> paths;

    public SelectedPhotoAdapter(Context context, List<String> paths) {
        this.context = context;
        // A null list becomes an empty one, so the adapter shows no items instead of failing on
        // size or get.
        if (paths != null){
            this.paths = paths;
        }else {
            this.paths = new ArrayList<>();
        }
    }
    @Override
    public int getItemCount() {
        return paths == null?0:paths.size();
    }

    public void setSelectedPath(String path){
        this.selectedPath = path;
        // A full refresh is needed because both the old and the new selected item change their
        // border.
        this.notifyDataSetChanged();
    }
    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filephotoseeselected_recyclerview_adapter_layout,parent,false);
        return new SelectedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, final int position) {
        // equals is called on the list entry, so a null selectedPath simply gives no border.
        if(paths.get(position).equals(selectedPath)){
            holder.border.setVisibility(View.VISIBLE);
        }else {
            holder.border.setVisibility(View.GONE);
        }
        // ImageLoader gets the screen width and height along with the path.
        ImageLoader.load(holder.image, paths.get(position), AppPaths.screenWidth,AppPaths.screenHeight);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(position);
                }
            }
        });
    }
    public static class SelectedViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public View border;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            border = itemView.findViewById(R.id.view_biankuang);
            // The cast needs the image's parent in the item layout to be a FrameLayout. Each side
            // is 14.4% of the screen width, truncated: a width of 1080 pixels gives 155.52, so 155
            // pixels.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
            layoutParams.height = layoutParams.width = (int) (AppPaths.screenWidth * 0.144);
            image.setLayoutParams(layoutParams);
            // The border gets the same params object, so it has exactly the thumbnail's size.
            border.setLayoutParams(layoutParams);
        }
    }
    public void setListener(OnSelectedClickListener listener) {
        this.listener = listener;
    }
    public interface OnSelectedClickListener {
        void onItemClick(int position);
    }
}
