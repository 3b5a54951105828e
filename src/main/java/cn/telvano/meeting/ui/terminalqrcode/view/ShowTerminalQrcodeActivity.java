/*
 * Shows a QR code for the terminal's queue name and a button that opens the signature pad.
 * MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE is encoded with qrdimen, half the screen height, as
 * its size. The code is drawn only when that name is non-empty.
 */
package cn.telvano.meeting.ui.terminalqrcode.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.tablet.view.TabletActivity;
import cn.telvano.meeting.utils.qrcode.QrcodeUtils;

public class ShowTerminalQrcodeActivity extends BaseCreateActivity {

    private Button btn_tablet;
    private int qrdimen;
    private ImageView iv_qrcode;

    private View view;

    @Override
    public String setTitle() {
        return getResources().getString(R.string.show_terminal_qrcode);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_show_terminal_qrcode, null);
        return view;
    }

    @Override
    public void onInited() {
        qrdimen = getHalfScreenHeight();

        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);

        btn_tablet = (Button) view.findViewById(R.id.btn_tablet);

        String queue = MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE;
        if (!TextUtils.isEmpty(queue)) {
            QrcodeUtils.getInstance().encodeAnddisplay(queue, iv_qrcode, qrdimen);
        }

        btn_tablet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // No extras are passed, so TabletActivity sees a null mqtype. It shows success at
                // once, saves the drawing and sends nothing.
                startActivity(new Intent(ShowTerminalQrcodeActivity.this, TabletActivity.class));

            }
        });
    }

    // 获取屏幕高度的一半，作为二维码尺寸
    private int getHalfScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Example: a screen 1080 pixels high gives 540; 1081 gives 540.5, which the cast cuts to
        // 540.
        return (int) (displayMetrics.heightPixels / 2.0f);
    }
}
