/*
 * Scanner screen for gift registration. The launching Intent supplies the clerk and meeting
 * identifiers. Each scan is reduced to the part after Constants.SIGN_QR_CODE and handed to
 * SweepCodePresenter2. The presenter reads those identifiers back through the ISweepCodeView2
 * getters and answers through showToast, finishActivity, saveShared or one of the intentActvity
 * overloads. Those overloads open a result screen for a result, and scanning resumes when that
 * screen returns. saveShared keeps a per-account count in the "saveGift" preferences file.
 */
package cn.telvano.meeting.ui.sweepcode.view.gift;

import android.content.Intent;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.base.BaseCaptureActivity;
import cn.telvano.meeting.ui.checksignup.CheckSignupActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.ui.sweepcode.presenter.gift.SweepCodePresenter2;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

/**
 * 扫码登记礼品(ttype 1)：扫到的二维码内容是参会人 uid，胸牌上的二维码则是 Constants.SIGN_QR_CODE 后的部分
 */
public class CaptureActivity2 extends BaseCaptureActivity implements ISweepCodeView2 {

    private String nickname;
    private String account;
    private int ttype;
    private String tid;
    private String mid;
    private String apptoken;
    private boolean isSignature;

    /**
     * Default preferences; read for "is_check_by_signin" when choosing the result screen.
     */
    private SharedPreferencesUtils shared;
    /**
     * Separate "saveGift" file holding one counter per account.
     */
    private SharedPreferencesUtils saveGiftShared;
    private SweepCodePresenter2 sweepCodePresenter;

    @Override
    public void getLastData() {
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        account = intent.getStringExtra("account");
        // Defaults to 0 when the Intent carries no ttype.
        ttype = intent.getIntExtra("ttype", 0);
        tid = intent.getStringExtra("tid");
        mid = intent.getStringExtra("mid");
        // Selects the presenter call made for each scan and is passed on to the result screens.
        isSignature = intent.getBooleanExtra("isSignature", false);
        apptoken = intent.getStringExtra("apptoken");
    }

    @Override
    public String setTitle() {
        String title = "";
        // Only Constants.LOGIN_GIFT_CLERK has a title; any other ttype leaves it empty.
        switch (ttype) {
            case Constants.LOGIN_GIFT_CLERK:
                title = getResources().getString(R.string.sweep_code_registration);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void onInited() {
        setShowSet(true);
        // Both preference helpers are created before super.onInited(), so they exist before
        // anything the base class starts there.
        shared = new SharedPreferencesUtils(this);
        saveGiftShared = new SharedPreferencesUtils(getApplicationContext(), "saveGift");
        super.onInited();
        // The presenter is created last, after the base initialisation.
        sweepCodePresenter = new SweepCodePresenter2(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against onStart running while the presenter has not been created yet.
        if (sweepCodePresenter != null) {
            sweepCodePresenter.loadBooleanCheck();
        }
    }

    /**
     * 扫到二维码后按 isSignature 登记或查询
     */
    @Override
    protected void onScanned(String text) {
        // When the marker is present, everything up to and including it is dropped. For example,
        // with the marker found at index 4, the id starts at index 4 plus the marker's length.
        // Text without the marker is used unchanged.
        int i = text.indexOf(Constants.SIGN_QR_CODE);
        text = i < 0 ? text : text.substring(i + Constants.SIGN_QR_CODE.length());
        // isSignature chooses between onCheckInBySignIn and onCheckIn for every scan on this
        // screen.
        if (isSignature) {
            sweepCodePresenter.onCheckInBySignIn(text);
        } else {
            sweepCodePresenter.onCheckIn(text);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void intentActvity(SignOrGiftByPhoneResult result) {
        // A missing "is_check_by_signin" key reads as false, which leads to
        // SignatureResultActivity.
        boolean isCheckSignin = shared.loadBoolean("is_check_by_signin");
        if (!isCheckSignin) {
            Intent intent = new Intent(this, SignatureResultActivity.class);
            intent.putExtra("check_type", Key.CHECK_SCAN_0);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", result);
            // Started for a result so that onActivityResult below re-enables scanning when the
            // screen closes.
            startActivityForResult(intent, Key.REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, CheckSignupActivity.class);
            intent.putExtra("check_type", Key.CHECK_SCAN_0);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", result);
            startActivityForResult(intent, Key.REQUEST_CODE);
        }
    }

    /**
     * Unlike the overload above, this one also forwards nickname, account, tid, apptoken and mid,
     * so the result screen can act on the queried user.
     */
    @Override
    public void intentActvity(QueryResult result) {
        boolean isCheckSignin = shared.loadBoolean("is_check_by_signin");
        if (!isCheckSignin) {
            Intent intent = new Intent(this, SignatureResultActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("check_type", Key.CHECK_SCAN_0);
            intent.putExtra("account", account);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", result);
            intent.putExtra("tid", tid);
            intent.putExtra("apptoken", apptoken);
            intent.putExtra("mid", mid);
            startActivityForResult(intent, Key.REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, CheckSignupActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("check_type", Key.CHECK_SCAN_0);
            intent.putExtra("account", account);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", result);
            intent.putExtra("tid", tid);
            intent.putExtra("apptoken", apptoken);
            intent.putExtra("mid", mid);
            startActivityForResult(intent, Key.REQUEST_CODE);
        }
    }

    @Override
    public String getApptoken() {
        return apptoken;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public int getTtype() {
        return ttype;
    }

    @Override
    public boolean getIsSignature() {
        return isSignature;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getMid() {
        return mid;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public void saveShared() {
        // A missing key loads as 0, so the first save for an account stores 1, the next stores 2,
        // and so on.
        int count = saveGiftShared.loadInt(account);
        saveGiftShared.save(account, ++count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code, so scanning resumes however the next screen was
        // closed.
        super.onActivityResult(requestCode, resultCode, data);
        //下一界面返回后继续扫码
        scanning = true;
    }
}
