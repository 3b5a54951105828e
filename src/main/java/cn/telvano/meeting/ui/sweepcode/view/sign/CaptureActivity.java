/*
 * Scanner screen for check-in (Constants.LOGIN_CHECK_IN_CLERK) and payment registration
 * (Constants.CASHIER_REGISTER). Each scan is reduced to the part after Constants.SIGN_QR_CODE,
 * stored as code and sent to SweepCodePresenter. The presenter reads the Intent values through the
 * ISweepCodeView getters and calls back into showToast, finishActivity, saveShared or
 * intentActvity. Check-in results open SignatureResultActivity for a result, which re-enables
 * scanning on return. A payment query opens PaymentRegistrationActivity. saveShared counts per
 * account in the "saveSignature" file.
 */
package cn.telvano.meeting.ui.sweepcode.view.sign;

import android.content.Intent;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.base.BaseCaptureActivity;
import cn.telvano.meeting.ui.money.view.PaymentRegistrationActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.ui.sweepcode.presenter.sign.SweepCodePresenter;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

/**
 * 扫码签到(ttype 0)、扫码登记缴费(ttype 3)：扫到的二维码内容是参会人 uid，胸牌上的二维码则是 Constants.SIGN_QR_CODE 后的部分
 */
public class CaptureActivity extends BaseCaptureActivity implements ISweepCodeView {

    private String nickname;
    private String account;
    private int ttype;
    private String tid;
    private String mid;
    private String apptoken;
    private boolean isSignature;
    /**
     * Last scanned id after prefix stripping, set before the presenter is called so getCode
     * returns it during that request.
     */
    private String code;

    /**
     * Per-account counters kept in the "saveSignature" preferences file.
     */
    private SharedPreferencesUtils saveSignatureShared;
    private SweepCodePresenter sweepCodePresenter;

    @Override
    public void getLastData() {
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        account = intent.getStringExtra("account");
        // Defaults to 0 when the Intent carries no ttype; it selects both the title and the scan
        // handling.
        ttype = intent.getIntExtra("ttype", 0);
        tid = intent.getStringExtra("tid");
        mid = intent.getStringExtra("mid");
        isSignature = intent.getBooleanExtra("isSignature", false);
        apptoken = intent.getStringExtra("apptoken");
    }

    @Override
    public String setTitle() {
        String title = "";
        // Any ttype other than the two handled here leaves the title empty.
        switch (ttype) {
            case Constants.LOGIN_CHECK_IN_CLERK:
                title = getResources().getString(R.string.sweep_code_check_in);
                break;
            case Constants.CASHIER_REGISTER:
                title = getResources().getString(R.string.sweep_code_registration);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void onInited() {
        // The preference helper is set up before super.onInited() and the presenter after it.
        setShowSet(true);
        saveSignatureShared = new SharedPreferencesUtils(getApplicationContext(), "saveSignature");
        super.onInited();
        sweepCodePresenter = new SweepCodePresenter(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the load while the presenter has not been created yet.
        if (sweepCodePresenter != null) {
            sweepCodePresenter.loadBooleanCheck();
        }
    }

    /**
     * 扫到二维码后按 ttype/isSignature 签到或查询
     */
    @Override
    protected void onScanned(String text) {
        // When the marker is present, the text is cut just after its end. For example, with the
        // marker at index 4, the id starts at index 4 plus the marker's length. Text without the
        // marker is used unchanged.
        int i = text.indexOf(Constants.SIGN_QR_CODE);
        text = i < 0 ? text : text.substring(i + Constants.SIGN_QR_CODE.length());
        setCode(text);
        // For check-in, isSignature picks the presenter call. For payment registration,
        // onCheckInBySignIn is always used. Any other ttype makes a scan do nothing.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            if (isSignature) {
                sweepCodePresenter.onCheckInBySignIn(text);
            } else {
                sweepCodePresenter.onCheckIn(text);
            }
        } else if (ttype == Constants.CASHIER_REGISTER) {
            sweepCodePresenter.onCheckInBySignIn(text);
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
        Intent intent = new Intent(CaptureActivity.this, SignatureResultActivity.class);
        // Only account and the scan context are forwarded here, not nickname, tid, apptoken or
        // mid.
        intent.putExtra("account", account);
        intent.putExtra("check_type", Key.CHECK_SCAN_0);
        intent.putExtra("ttype", ttype);
        intent.putExtra("isSignature", isSignature);
        intent.putExtra("result", result);
        startActivityForResult(intent, Key.REQUEST_CODE);
    }

    @Override
    public void intentActvity(QueryResult queryResult) {
        //跳转到扫描二维码签到结果界面
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            Intent intent = new Intent(CaptureActivity.this, SignatureResultActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("account", account);
            intent.putExtra("check_type", Key.CHECK_SCAN_0);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", queryResult);
            intent.putExtra("tid", tid);
            intent.putExtra("apptoken", apptoken);
            intent.putExtra("mid", mid);
            startActivityForResult(intent, Key.REQUEST_CODE);
        } else if (ttype == Constants.CASHIER_REGISTER) {
            //跳转到扫描二维码注册结果界面
            Intent intent = new Intent(CaptureActivity.this, PaymentRegistrationActivity.class);
            // A null result is simply not added, so the registration screen receives no "result"
            // extra.
            if (queryResult != null) {
                intent.putExtra("result", queryResult);
            }
            intent.putExtra("account", account);
            intent.putExtra("tid", tid);
            intent.putExtra("mid", mid);
            intent.putExtra("apptoken", apptoken);
            // Started without a result request, so onActivityResult below does not run when this
            // screen returns.
            startActivity(intent);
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
        // A missing key loads as 0, so the first save for an account writes 1.
        int count = saveSignatureShared.loadInt(account);
        saveSignatureShared.save(account, ++count);
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //下一界面返回后继续扫码
        scanning = true;
    }
}
