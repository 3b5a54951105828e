/*
 * Binds BaseCreateActivity's title-bar views for ButterKnife. The constructor finds
 * tv_action_bar_title, tv_set and fl_content in source, failing if any is missing, and sets click
 * listeners that call onSet and onBack. unbind reverses all of this and may run only once per
 * binding. The two View fields keep the clicked views so their listeners can be removed there.
 */
package cn.telvano.meeting.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telvano.meeting.R;

public class BaseCreateActivity_ViewBinding<T extends BaseCreateActivity> implements Unbinder {
  protected T target;

  private View view2131361796;

  private View view2131361794;

  @UiThread
  public BaseCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_action_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tv_action_bar_title'", TextView.class);
    // tv_set is both a bound field and a click target, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tv_set' and method 'onSet'");
    target.tv_set = Utils.castView(view, R.id.tv_set, "field 'tv_set'", TextView.class);
    view2131361796 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onSet only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSet();
      }
    });
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    // iv_back has no field in the activity; it is found here only to attach the onBack listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131361794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_action_bar_title = null;
    target.tv_set = null;
    target.fl_content = null;

    view2131361796.setOnClickListener(null);
    view2131361796 = null;
    view2131361794.setOnClickListener(null);
    view2131361794 = null;

    this.target = null;
  }
}
