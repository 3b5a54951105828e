/*
 * Binds MainActivity's views from a source view. The constructor looks each view up by id and
 * assigns it to the target's fields, and it wires the iv_sideslip click to onSideslip. unbind
 * reverses this by clearing the fields and removing the listener. Butter Knife's findRequired
 * helpers throw if an id is missing or has the wrong type, so the layout must contain every listed
 * view.
 */
package cn.telvano.meeting.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.telvano.meeting.R;

/**
 * 优化findViewById
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener that the target itself does not hold.
     */
    private View sideslipView;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tv_action_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tv_action_bar_title'", TextView.class);
        target.tv_main_title = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tv_main_title'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.iv_sideslip, "method 'onSideslip'");
        sideslipView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap calls onSideslip
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSideslip();
            }
        });

        // List order is fixed by this call: index 0 to 3 map to one_1, one_2, two_1 and two_2, and
        // the same order is used for textViews and relativeLayouts.
        target.imageViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.iv_one_1, "field 'imageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_one_2, "field 'imageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_two_1, "field 'imageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_two_2, "field 'imageViews'", ImageView.class));
        target.textViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.tv_one_1, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_one_2, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_two_1, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_two_2, "field 'textViews'", TextView.class));
        target.relativeLayouts = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.rl_one_1, "field 'relativeLayouts'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_one_2, "field 'relativeLayouts'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_two_1, "field 'relativeLayouts'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_two_2, "field 'relativeLayouts'", RelativeLayout.class));
        // Five entries, tv_main_0 to tv_main_4, at indexes 0 to 4.
        target.mainTextViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.tv_main_0, "field 'mainTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_main_1, "field 'mainTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_main_2, "field 'mainTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_main_3, "field 'mainTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_main_4, "field 'mainTextViews'", TextView.class));
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_action_bar_title = null;
        target.tv_main_title = null;
        target.imageViews = null;
        target.textViews = null;
        target.relativeLayouts = null;
        target.mainTextViews = null;

        // The listener is removed before the reference is dropped, so the view no longer holds the
        // target through the listener.
        sideslipView.setOnClickListener(null);
        sideslipView = null;

        this.target = null;
    }
}
