/*
 * Connects LoginActivity's views to its fields and the login button to onLogin, and undoes both on
 * unbind. The constructor looks up each id in the source view and casts it, raising an error if a
 * view is missing or of the wrong type. Button clicks pass through a debouncing listener before
 * reaching onLogin. unbind clears every field and the listener, and may run only once.
 */
package cn.telvano.meeting.ui.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telvano.meeting.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the login button so unbind can detach its click listener.
   */
  private View view2131230781;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field or method in the error raised when a lookup fails.
    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'll_bar'", LinearLayout.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tv_no_account = Utils.findRequiredViewAsType(source, R.id.tv_no_account, "field 'tv_no_account'", TextView.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
    target.looked = Utils.findRequiredViewAsType(source, R.id.looked, "field 'looked'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
    view2131230781 = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a rapid
    // double tap calls onLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_bar = null;
    target.et_account = null;
    target.et_password = null;
    target.pb_loading = null;
    target.checkBox = null;
    target.tv_no_account = null;
    target.tv_user_agreement = null;
    target.tv_privacy = null;
    target.tv_url = null;
    target.looked = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the button
    // no longer holds it.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;

    this.target = null;
  }
}
