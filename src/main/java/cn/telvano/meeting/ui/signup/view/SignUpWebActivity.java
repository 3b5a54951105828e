/*
 * Shows one web page inside the app. getLastData takes the address from the Intent,
 * onCreateFrameLayoutView inflates and stores the page layout, and onInited finds the WebView in
 * that layout, wires the clients and loads the address. The page's title, once received, replaces
 * the action bar title.
 */
package cn.telvano.meeting.ui.signup.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.base.BaseCreateActivity;

/**
 * 网页页面：打开 Intent 里 "url" 的网页，标题栏显示网页的标题。
 */
public class SignUpWebActivity extends BaseCreateActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tv_action_bar_title;

    private String url;
    private View view;

    @Override
    public void getLastData() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    public View onCreateFrameLayoutView() {
        // Kept in a field because onInited looks up the WebView in this layout, so this must have
        // run before onInited.
        view = View.inflate(this, R.layout.activity_sign_up_web, null);
        return view;
    }

    @Override
    public void onInited() {
        WebView web_view = (WebView) view.findViewById(R.id.web_view);
        // 链接在本页面里打开，不跳到浏览器
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called each time the page reports a title, so navigating to another page updates
                // the bar again.
                tv_action_bar_title.setText(title);
            }
        });
        web_view.loadUrl(url);
    }
}
