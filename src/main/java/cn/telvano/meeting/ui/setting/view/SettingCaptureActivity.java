/*
 * Scanner screen that hands the decoded text back to the caller and closes right after the first
 * scan.
 */
package cn.telvano.meeting.ui.setting.view;

import android.content.Intent;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.base.BaseCaptureActivity;

/**
 * 扫码关联欢迎屏：扫到的二维码内容以 "result" 返回给 SettingActivity
 */
public class SettingCaptureActivity extends BaseCaptureActivity {

    @Override
    public String setTitle() {
        return getResources().getString(R.string.scan_relevance);
    }

    @Override
    protected void onScanned(String text) {
        Intent intent = new Intent();
        intent.putExtra("result", text);
        // RESULT_OK is set before finish so the caller receives the text in its activity result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
