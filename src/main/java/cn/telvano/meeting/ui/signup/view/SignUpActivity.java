/*
 * Shows an on-site sign-in screen. The meeting id and title arrive as intent extras. The id is
 * built into a link that is drawn as a square QR code, and the title is shown beside it. Tapping
 * the button passes the same link to SignUpWebActivity, so both the QR code and the button depend
 * on a non-empty id.
 */
package cn.telvano.meeting.ui.signup.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.qrcode.QrcodeUtils;

/**
 *  扫码签到
 */

public class SignUpActivity extends BaseCreateActivity implements View.OnClickListener {

    private String title;
    private String mid;
    private View view;
    private int qrdimen;   // 二维码的 宽度
    private ImageView iv_qrcode;
    private TextView tv_meeting_title;
    private String url;
    private Button btn_auto_sign_up;

    @Override
    public void getLastData() {

        // Either extra may be absent. That field then stays null, and onInited skips the QR code
        // or the title.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        mid = intent.getStringExtra("mid");
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.on_site_registration);
    }

    @Override
    public View onCreateFrameLayoutView() {
        // Kept in a field because onInited finds its child views through it, so this method must
        // run before onInited.
        view = View.inflate(this, R.layout.activity_sign_up,null);
        return view;
    }

    @Override
    public void onInited() {

        // Half the screen height, used as the QR code's side length.
        qrdimen = getHalfScreenHeight();
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        tv_meeting_title = (TextView) view.findViewById(R.id.tv_meeting_title);
        btn_auto_sign_up = (Button)view.findViewById(R.id.btn_auto_sign_up);
        // url is assigned only here, so without an id the button click does nothing.
        if (!TextUtils.isEmpty(mid)) {
            url = "https://meeting.example/meeting-link?mid="+ mid;
            QrcodeUtils.getInstance().encodeAnddisplay(url, iv_qrcode, qrdimen);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_meeting_title.setText(title);
        }

        btn_auto_sign_up.setOnClickListener(this);

    }

    /**
     * Reads the default display's metrics; the cast truncates, so a height of 1920 px gives 960
     * and 1081 px gives 540.
     */
    private int getHalfScreenHeight() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) (dm.heightPixels / 2.0f);
    }

    @Override
    public void onClick(View v) {

        // url is still null when no id was passed, and then no web page is opened.
        if (!TextUtils.isEmpty(url)){
            Intent intent = new Intent(this,SignUpWebActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
        }
    }
}
