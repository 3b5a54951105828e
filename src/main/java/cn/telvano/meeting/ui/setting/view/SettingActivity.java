/*
 * Settings screen that keeps two per-account choices: whether signatures auto-save, and which
 * display-screen queue this device is bound to. getLastData opens the preference stores and reads
 * mid, account and ttype from the launching intent. onInited then binds the views, loads the saved
 * values keyed by account, and writes each toggle change straight back. Tapping the current-screen
 * row opens a scan screen for the check-in and gift clerk types only. onActivityResult parses the
 * scanned text, saves the queue and device name, and sets the application-wide queue name.
 */
package cn.telvano.meeting.ui.setting.view;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.view.ToggleButton;

/**
 * 设置
 */
public class SettingActivity extends BaseCreateActivity implements OnClickListener {

	private RelativeLayout rl_current_screen;
	private TextView tv_screen_queue_account;// 配置专属显示屏队列
	private TextView tv_is_set_screen;
	private ToggleButton tb_setting_autosave;
	private boolean isSignature;// 签名后是否自动保存
	private boolean isSettingScreen;// 是否配置专属显示屏队列

	private View view;
	private String screenQueueAccount;
	private String mid;
	private String account;
	private int ttype;

	private String neet_comfirm_signature;
	private String set_success;
	private String set_fail;
	private String scan_error;
	private String confirm;

	private SharedPreferencesUtils isSignatureShared;
	private SharedPreferencesUtils isSettingScreenShared;// 是否开启专属显示屏
	private SharedPreferencesUtils settingScreenQueueShared; // 专属显示屏队列
	private SharedPreferencesUtils screenQueueAccountShared;// 专属显示屏设备名,存SharePreference

	@Override
	public void getLastData() {
		// Four separate preference stores, each read and written with the account as key; onInited
		// reads these fields, so they have to be set before it runs.
		isSignatureShared = new SharedPreferencesUtils(getApplicationContext(), "isSignature");
		isSettingScreenShared = new SharedPreferencesUtils(getApplicationContext(), "isSettingScreen");
		settingScreenQueueShared = new SharedPreferencesUtils(getApplicationContext(), "settingScreenQueue");
		screenQueueAccountShared = new SharedPreferencesUtils(getApplicationContext(), "screenQueueAccount");

		Intent intent = getIntent();
		mid = getIntent().getStringExtra("mid");
		account = intent.getStringExtra("account");
		// ttype defaults to 0 when the extra is missing; onClick acts only when it equals
		// LOGIN_CHECK_IN_CLERK or LOGIN_GIFT_CLERK.
		ttype = intent.getIntExtra("ttype", 0);
		initString(getResources());
	}

	private void initString(Resources res) {
		neet_comfirm_signature = res.getString(R.string.neet_comfirm_signature);
		set_success = res.getString(R.string.set_success);
		set_fail = res.getString(R.string.set_fail);
		scan_error = res.getString(R.string.scan_error);
		confirm = res.getString(R.string.confirm);
	}

	@Override
	public String setTitle() {
		return getResources().getString(R.string.setting_screen);
	}

	@Override
	public View onCreateFrameLayoutView() {
		view = View.inflate(this, R.layout.activity_setting, null);
		return view;
	}

	@Override
	public void onInited() {
		tb_setting_autosave = (ToggleButton) view.findViewById(R.id.tb_setting_autosave);
		rl_current_screen = (RelativeLayout) view.findViewById(R.id.rl_current_screen);
		tv_is_set_screen = (TextView) view.findViewById(R.id.tv_is_set_screen);
		tv_screen_queue_account = (TextView) view.findViewById(R.id.tv_screen_queue_account);

		rl_current_screen.setOnClickListener(this);

		// The toggle, the screen flag and the screen name are all read per account.
		isSignature = isSignatureShared.loadBoolean(account);
		isSettingScreen = isSettingScreenShared.loadBoolean(account);
		// An empty default means no screen is configured, and then the label text below is left
		// unset.
		screenQueueAccount = screenQueueAccountShared.loadString(account, "");

		tv_is_set_screen.setText("");
		if (isSignature) {
			tb_setting_autosave.setToggleOn();
		}
		else {
			tb_setting_autosave.setToggleOff();
		}
		if (!TextUtils.isEmpty(screenQueueAccount)) {
			tv_screen_queue_account.setText("显示屏：" + screenQueueAccount);
		}
		// The device-name label is hidden whether or not a name was loaded.
		tv_screen_queue_account.setVisibility(View.INVISIBLE);
		tb_setting_autosave.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				isSignature = on;
				// Each toggle change is saved at once under the current account.
				isSignatureShared.save(account, on);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_current_screen: {
				// Any other ttype falls through, and tapping the row does nothing.
				switch (ttype) {
					case Constants.LOGIN_CHECK_IN_CLERK:
					case Constants.LOGIN_GIFT_CLERK:
						Intent intent = new Intent(this, SettingCaptureActivity.class);
						intent.putExtra("ttype", ttype);
						startActivityForResult(intent, Constants.REQUEST_CODE_SETTING_SCREEN);
						break;
				}
			}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for this request code is handled; a cancelled scan or any other
		// request is ignored.
		if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_SETTING_SCREEN) {
			String result = data.getStringExtra("result");
			Log.i("TAG", "result = " + result);
			if (result.startsWith("hyt://show_")) {
				try {
					String tempAccount = result.substring(result.indexOf("[") + 1, result.indexOf("]"));
					Log.i("TAG", "tempAccount = " + tempAccount);
					screenQueueAccountShared.save(account, tempAccount);
					// 配置显示屏队列msgName
					MeetingSysApplication.MQ_SHOW_QUEUE_NAME = result;
					isSettingScreenShared.save(account, true);
					settingScreenQueueShared.save(account, result);
					ToastUtils.showToast(this, set_success, Toast.LENGTH_SHORT);
				} catch (Exception e) {
					ToastUtils.showToast(this, "获取显示屏有误", Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(this, scan_error, Toast.LENGTH_SHORT);
			}
		}
	}
}
