/*
 * Looks up SignUpWebActivity's action-bar title TextView after the base binding has run, and
 * clears that reference on unbind. If the view id is missing from the layout, the lookup fails
 * with an error naming the field.
 */
package cn.telvano.meeting.ui.signup.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.base.BaseCreateActivity_ViewBinding;

public class SignUpWebActivity_ViewBinding<T extends SignUpWebActivity> extends BaseCreateActivity_ViewBinding<T> {
  @UiThread
  public SignUpWebActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tv_action_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tv_action_bar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.tv_action_bar_title = null;
  }
}
