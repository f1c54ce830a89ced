/*
 * Renders a user's certification entries as three kinds of rows, chosen by each item's type. Type
 * 1 is a name with a tag list, type 2 is a name over a two-column image grid, and type 3 is a name
 * with an address and a map icon. getItemViewType passes the type through as the view type.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks its branch from the
 * holder's class. Text and location rows lay out the name two ways depending on whether it has
 * more than four characters.
 */
package app.forum.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.BaiduMapActivity;
import com.telrerio.forum.entity.my.RenZhengItemEntity;
import com.telrerio.forum.wedgit.FlowTagLayout;
import com.telrerio.forum.wedgit.ScatterAlignTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户认证
 */
public class CertificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public Context context;
	public List<RenZhengItemEntity.ListBean> items;
	public CertificationAdapter(Context context, List<RenZhengItemEntity.ListBean> items){
		this.context = context;
		this.items = items;
		// A null list becomes an empty one, so the adapter shows no rows instead of throwing.
		if (this.items == null) this.items = new ArrayList<>();
	}

	@Override
	public int getItemViewType(int position) {
		// The item type is used directly as the view type, so onCreateViewHolder must accept the
		// same three values.
		RenZhengItemEntity.ListBean item = items.get(position);
		if (item.getType() == 1) return 1;
		else if (item.getType() == 2) return 2;
		else if (item.getType() == 3) return 3;
		// Any type other than 1, 2 or 3 falls through to the default view type. onCreateViewHolder
		// has no layout for it and returns an empty holder.
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		RenZhengItemEntity.ListBean item = items.get(position);
		// All three branches read the name. Text and location rows call name.length() on it, so a
		// null name throws there.
		String name = item.getName();
		if (holder instanceof TextHolder) {
			TextHolder textHolder = (TextHolder)holder;
			// A name of up to four characters, such as "姓名", goes into the ScatterAlignTextView
			// with the separate colon view shown. A five-character name goes into nameText with
			// ":" appended, and the colon view becomes INVISIBLE, so it still holds its space in
			// the layout.
			if (name.length() <= 4) {
				// Every view's visibility is set in both branches because a recycled holder may
				// have been bound with the other branch.
				textHolder.nameText.setVisibility(View.GONE);
				textHolder.alignName.setVisibility(View.VISIBLE);
				textHolder.alignName.setAlingText(name);
				textHolder.colonText.setVisibility(View.VISIBLE);
			} else {
				textHolder.nameText.setVisibility(View.VISIBLE);
				textHolder.alignName.setVisibility(View.GONE);
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getName());
				spannableStringBuilder.append(":");
				textHolder.nameText.setText(spannableStringBuilder);
				textHolder.colonText.setVisibility(View.INVISIBLE);
			}
			// The item's text goes to the FlowTagLayout in either name layout.
			textHolder.tagLayout.setLabels(item.getText());
		} else if (holder instanceof ImageHolder) {
			ImageHolder imageHolder = (ImageHolder)holder;
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
			spannableStringBuilder.append(":");
			imageHolder.nameText.setText(spannableStringBuilder);
			// Each bind builds a new AttachAdapter and a two-column GridLayoutManager, so the
			// nested list always shows the bound item's attaches. A null attach list shows an
			// empty grid.
			AttachAdapter attachAdapter = new AttachAdapter(context, item.getAttaches());
			GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
			imageHolder.imageList.setLayoutManager(gridLayoutManager);
			imageHolder.imageList.setAdapter(attachAdapter);
		} else if (holder instanceof  LocalHolder) {
			LocalHolder localHolder = (LocalHolder)holder;
			if (name.length() <= 4) {
				localHolder.nameText.setVisibility(View.GONE);
				localHolder.alignName.setVisibility(View.VISIBLE);
				localHolder.alignName.setAlingText(name);
				localHolder.colonText.setVisibility(View.VISIBLE);
			} else {
				localHolder.nameText.setVisibility(View.VISIBLE);
				localHolder.alignName.setVisibility(View.GONE);
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getName());
				spannableStringBuilder.append(":");
				localHolder.nameText.setText(spannableStringBuilder);
				localHolder.colonText.setVisibility(View.INVISIBLE);
			}
			// The address text is only set when the item has a position.
			if (item.getPosition() != null) localHolder.localText.setText(item.getPosition().getAddress());
			// The listener holds the item bound here, so a later tap reads that item's position.
			localHolder.localIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads the position again when clicked. A row whose position is
					// null does nothing, and one whose lat or lng is not a parseable number would
					// throw here.
					if (item.getPosition() == null) return;
					// Latitude and longitude are parsed from the position's strings to doubles.
					// The address and two true flags, close_choose_address and close_search, go
					// along with them.
					Intent intent = new Intent(context, BaiduMapActivity.class);
					intent.putExtra("latitude", Double.parseDouble(item.getPosition().getLat()));
					intent.putExtra("longitude", Double.parseDouble(item.getPosition().getLng()));
					intent.putExtra("address", item.getPosition().getAddress());
					intent.putExtra("close_choose_address", true);
					intent.putExtra("close_search", true);
					context.startActivity(intent);
				}
			});
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The view types handled here are the same three that getItemViewType returns.
		if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_renzheng_text, parent, false);
			return new TextHolder(view);
		} else if (viewType == 2) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_renzheng_image, parent, false);
			return new ImageHolder(view);
		} else if (viewType == 3) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_renzheng_local, parent, false);
			return new LocalHolder(view);
		}
		// Unknown view types give an empty holder, which onBindViewHolder leaves untouched.
		return new RecyclerView.ViewHolder(new View(context)) {};
	}

	/**
	 * Holder for type 1 rows. It keeps both name views so the bind step can switch between them.
	 */
	public class TextHolder extends RecyclerView.ViewHolder {
		public ScatterAlignTextView alignName;
		public TextView nameText;
		public FlowTagLayout tagLayout;
		public TextView colonText;
		public TextHolder(@NonNull View itemView) {
			super(itemView);
			FrameLayout frameLayout = (FrameLayout)itemView.findViewById(R.id.fl_name);
			alignName = (ScatterAlignTextView)itemView.findViewById(R.id.satv_name);
			nameText = (TextView)itemView.findViewById(R.id.tv_name);
			tagLayout = (FlowTagLayout)itemView.findViewById(R.id.ftl_tag_value);
			colonText = (TextView)itemView.findViewById(R.id.tv_maohao);
		}
	}

	/**
	 * Holder for type 2 rows: a name label and the nested RecyclerView that gets an AttachAdapter
	 * on each bind.
	 */
	public class ImageHolder extends RecyclerView.ViewHolder {
		public TextView nameText;
		public RecyclerView imageList;
		public ImageHolder(@NonNull View itemView) {
			super(itemView);
			nameText = (TextView)itemView.findViewById(R.id.tv_name);
			imageList = (RecyclerView)itemView.findViewById(R.id.rv_image);
		}
	}

	/**
	 * Holder for type 3 rows. It has the same name views as TextHolder plus the address text and
	 * the map icon.
	 */
	public class LocalHolder extends RecyclerView.ViewHolder {
		public ScatterAlignTextView alignName;
		public TextView nameText;
		public TextView localText;
		public ImageView localIcon;
		public TextView colonText;
		public LocalHolder(@NonNull View itemView) {
			super(itemView);
			FrameLayout frameLayout = (FrameLayout)itemView.findViewById(R.id.fl_name);
			alignName = (ScatterAlignTextView)itemView.findViewById(R.id.satv_name);
			nameText = (TextView)itemView.findViewById(R.id.tv_name);
			localText = (TextView)itemView.findViewById(R.id.tv_local);
			localIcon = (ImageView)itemView.findViewById(R.id.iv_local);
			colonText = (TextView)itemView.findViewById(R.id.tv_maohao);
		}
	}
}
