/*
 * Puts subclass content under the shared title bar from activity_base_create. ButterKnife binds
 * the bar's views and its two clicks. onCreate calls the hooks in a fixed order, so a subclass can
 * use data read in getLastData when producing its title and content. The back arrow goes through
 * the overridable onActionBarBack, and the settings text opens Setting2Activity.
 */
package cn.telvano.meeting.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.sideslip.view.Setting2Activity;

/**
 * 带标题栏的页面基类：标题栏（返回、标题、设置）下面的 fl_content 放子类的内容。
 * 顺序：getLastData → setTitle → onCreateFrameLayoutView → onInited。
 */
public abstract class BaseCreateActivity extends AppCompatActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tv_action_bar_title;
    @BindView(R.id.tv_set)
    TextView tv_set;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_create);
        // 子类有自己的 _ViewBinding 时用子类的（它先绑定这里的控件），否则用 BaseCreateActivity_ViewBinding
        ButterKnife.bind(this);

        getLastData();
        // A subclass that does not override setTitle gets an empty title.
        tv_action_bar_title.setText(setTitle());
        fl_content.addView(onCreateFrameLayoutView());
        onInited();
    }

    /**
     * 读取 Intent 里的数据，最先调用
     */
    public void getLastData() {
    }

    /**
     * 标题栏文字
     */
    public String setTitle() {
        return "";
    }

    /**
     * 内容布局，放进 fl_content
     */
    public abstract View onCreateFrameLayoutView();

    /**
     * 内容布局已经放好之后调用
     */
    public abstract void onInited();

    /**
     * 显示或隐藏标题栏右边的“设置”
     */
    public void setShowSet(boolean show) {
        // GONE rather than INVISIBLE, so the hidden text takes no space in the bar.
        tv_set.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_back)
    void onBack() {
        onActionBarBack();
    }

    @OnClick(R.id.tv_set)
    void onSet() {
        Intent intent = new Intent(this, Setting2Activity.class);
        // Passes on this screen's own ttype extra, or 0 when it is absent.
        intent.putExtra("ttype", getIntent().getIntExtra("ttype", 0));
        startActivity(intent);
    }

    /**
     * Override to intercept the title-bar arrow; the default just finishes. The system Back key
     * does not pass through here.
     */
    public void onActionBarBack() {
        finish();
    }
}
