/*
 * Builds the whole screen from one FrameLayout created in code, with no title bar, and fills it
 * with the subclass view. Because getLastData runs before onCreateFrameLayoutView, fields read
 * from the Intent are ready while the content is built.
 */
package cn.telvano.meeting.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 不带标题栏的页面基类：整个页面是一个 FrameLayout，放子类的内容。
 * 顺序：getLastData → onCreateFrameLayoutView → onInited。
 */
public abstract class BaseCreate3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fl_content = new FrameLayout(this);
        setContentView(fl_content);

        getLastData();
        fl_content.addView(onCreateFrameLayoutView());
        // Runs after addView, so a subclass can look up its views and attach listeners here.
        onInited();
    }

    /**
     * 读取 Intent 里的数据，最先调用
     */
    public void getLastData() {
    }

    /**
     * 内容布局，放进页面的 FrameLayout
     */
    public abstract View onCreateFrameLayoutView();

    /**
     * 内容布局已经放好之后调用
     */
    public abstract void onInited();
}
