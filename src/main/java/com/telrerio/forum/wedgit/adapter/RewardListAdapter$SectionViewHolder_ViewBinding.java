/*
 * Binds a section header's title text and close image into the holder and nulls them on unbind.
 * The binding may be unbound once; a repeat throws.
 */
package com.telrerio.forum.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrerio.forum.R;

public class RewardListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  public RewardListAdapter$SectionViewHolder target;

  public RewardListAdapter$SectionViewHolder_ViewBinding(RewardListAdapter$SectionViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field if the id is absent or the view is not of
    // the requested type.
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    RewardListAdapter$SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so the guard rejects a second unbind.
    this.target = null;

    target.tvSection = null;
    target.imvClose = null;
  }
}
