/*
 * ButterKnife binding for SearchQuestionActivity: the constructor fills the search field and list
 * fields and routes taps on the back and search views to target.onClick through debouncing
 * listeners. unbind undoes all of it: it clears the fields and detaches the listeners, and can
 * only be called once.
 */
package com.galmerel.tourguide.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;

public class SearchQuestionActivity_ViewBinding<T extends SearchQuestionActivity>
    implements Unbinder {
  protected T target;

  /**
   * These two fields keep the clickable views so that unbind can remove their listeners later.
   */
  private View ivBackView;
  private View tvSearchView;

  public SearchQuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type fails binding at once; the quoted text
    // names the field in that error.
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearchText = null;
    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;

    this.target = null;
  }
}
