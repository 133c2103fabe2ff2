/*
 * Wires the views of a FindFragment layout into the fragment. The constructor looks up each view
 * by id under the given root and stores nine of them in the fragment's fields. It attaches a click
 * listener to eleven views, and every listener forwards to the fragment's single onClick. The
 * views that carry listeners are also kept here so unbind can detach them later. unbind may run
 * only once after the constructor: it clears the fragment's fields, removes every listener and
 * then drops the fragment reference, so a second call throws.
 */
package com.galmerel.tourguide.find;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.view.LoadmoreScrollView;
import com.galmerel.tourguide.view.banner.Banner;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  /**
   * Fragment whose fields receive the views. The constructor sets it, and unbind resets it to null
   * and treats a null value as a repeated call.
   */
  protected T target;

  /**
   * Each private View field below holds a view that got a click listener, so unbind can remove it.
   * The views from ivAddView onward are never stored on the fragment and are reachable only
   * through these fields.
   */
  private View ivHeadView;

  private View tvSerchView;

  private View tvConsulationTopView;

  private View tvConsulationBottomView;

  private View ivAddView;

  private View tvLookMoreView;

  private View tvStandardView;

  private View tvStudyView;

  private View tvArticleView;

  private View rlFillingView;

  private View tvMoreView;

  /**
   * source is the root of the inflated layout. Every lookup uses the Required variants, which
   * throw with the field or method named in the description string when the id is absent, so the
   * layout must contain all these ids.
   */
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an accepted one, so a
    // rapid double tap reaches onClick once. The fragment tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_serch, "field 'tvSerch' and method 'onClick'");
    target.tvSerch = Utils.castView(view, R.id.tv_serch, "field 'tvSerch'", TextView.class);
    tvSerchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views get no listener, so findRequiredViewAsType looks them up and casts them in
    // one step, and this class keeps no reference to them.
    target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.find_viewpager, "field 'viewpager'", ViewPager.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", Banner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LoadmoreScrollView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_consulation_top, "field 'tv_consulation_top' and method 'onClick'");
    target.tv_consulation_top = Utils.castView(view, R.id.tv_consulation_top, "field 'tv_consulation_top'", TextView.class);
    tvConsulationTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consulation_bottom, "field 'tv_consulation_bottom' and method 'onClick'");
    target.tv_consulation_bottom = Utils.castView(view, R.id.tv_consulation_bottom, "field 'tv_consulation_bottom'", TextView.class);
    tvConsulationBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views only need a click handler, so they are neither cast nor written to
    // the fragment, and the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look_more, "method 'onClick'");
    tvLookMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_standard, "method 'onClick'");
    tvStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study, "method 'onClick'");
    tvStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article, "method 'onClick'");
    tvArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filling, "method 'onClick'");
    rlFillingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. The resets below would otherwise call into views
    // that are already null, so the call fails at once instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvSerch = null;
    target.anchorTagContainer = null;
    target.viewpager = null;
    target.iv_banner = null;
    target.scrollView = null;
    target.rl_head = null;
    target.tv_consulation_top = null;
    target.tv_consulation_bottom = null;

    // Listeners are removed before the references are dropped so that views outliving this object
    // stop calling onClick on a fragment whose view fields are already null.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvSerchView.setOnClickListener(null);
    tvSerchView = null;
    tvConsulationTopView.setOnClickListener(null);
    tvConsulationTopView = null;
    tvConsulationBottomView.setOnClickListener(null);
    tvConsulationBottomView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvLookMoreView.setOnClickListener(null);
    tvLookMoreView = null;
    tvStandardView.setOnClickListener(null);
    tvStandardView = null;
    tvStudyView.setOnClickListener(null);
    tvStudyView = null;
    tvArticleView.setOnClickListener(null);
    tvArticleView = null;
    rlFillingView.setOnClickListener(null);
    rlFillingView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;

    // Clearing target last both releases the fragment and arms the repeated-call check above.
    this.target = null;
  }
}
