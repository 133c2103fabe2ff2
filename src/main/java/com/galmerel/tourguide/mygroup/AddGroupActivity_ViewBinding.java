/*
 * Connects AddGroupActivity's three view fields to their views by id and sends OK-button clicks to
 * its onClick; unbind undoes both.
 */
package com.galmerel.tourguide.mygroup;

import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.utils.zxing.ViewfinderView;

public class AddGroupActivity_ViewBinding<T extends AddGroupActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected and rejected.
   */
  protected T target;

  private View viewBtOk;

  public AddGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    viewBtOk = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // cannot start two join requests this way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewView = null;
    target.viewfinderView = null;
    target.etNo = null;

    // The button view is kept in its own field so its listener can be removed here.
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;

    this.target = null;
  }
}
