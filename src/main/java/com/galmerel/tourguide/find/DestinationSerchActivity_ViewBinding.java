/*
 * Binds the search screen's views for ButterKnife: the constructor fills six view fields on the
 * activity and wires the search button's click to onClick. unbind clears those fields and the
 * listener and may be called only once.
 */
package com.galmerel.tourguide.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class DestinationSerchActivity_ViewBinding<T extends DestinationSerchActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the search button, which is both a bound field and the click target, so unbind can
   * remove its listener.
   */
  private View view;

  public DestinationSerchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSerch = Utils.findRequiredViewAsType(source, R.id.iv_serch, "field 'ivSerch'", ImageView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'onClick'");
    // castView checks that the found view is a Button and fails with the field description if it
    // is not.
    target.btnSerch = Utils.castView(view, R.id.btn_serch, "field 'btnSerch'", Button.class);
    // Debounced so that rapid repeat taps do not fire several searches at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.ivSerch = null;
    target.etInput = null;
    target.btnSerch = null;
    target.recyclerView = null;
    target.noData = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the activity.
    view.setOnClickListener(null);
    view = null;
    this.target = null;
  }
}
