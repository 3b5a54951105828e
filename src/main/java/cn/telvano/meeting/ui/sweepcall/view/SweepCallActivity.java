/*
 * Shows a number-entry form for check-in or registration and passes the button press to a
 * presenter, acting as that presenter's view. Session values arrive as intent extras in
 * getLastData. onInited finds the widgets, labels the button by ttype and creates the presenter
 * with this activity as both context and view. On a click, isSignature decides which presenter
 * call runs. The presenter reads the input and session values back through the getters, toggles
 * loading, and calls intentActvity, which picks the next screen from a stored preference flag.
 */
package cn.telvano.meeting.ui.sweepcall.view;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.checksignup.CheckSignupActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.ui.sweepcall.presenter.SweepCallPresenter;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;

public class SweepCallActivity extends BaseCreateActivity implements View.OnClickListener, ISweepCallView {
    /**
     * Inflated in onCreateFrameLayoutView; onInited searches it for the widgets, so it must exist
     * before onInited runs.
     */
    private View view;

    private EditText et_please_input_number;
    private LinearLayout ll_sweep_call;
    private ProgressBar pb_loading;
    private Button btn_check_in;

    private int ttype;
    private String mid;
    private String tid;
    private String apptoken;
    private boolean isSignature;//是否是签名打卡，true签名打卡，false不是签名打卡，查询符合条件的成员编号

    private SweepCallPresenter sweepCallPresenter;

    private Resources resources;

    public SharedPreferencesUtils shared;

    @Override
    public void getLastData() {
        // Missing extras leave ttype at 0 and isSignature false, while tid, mid and apptoken
        // become null.
        Intent intent = getIntent();
        ttype = intent.getIntExtra("ttype", 0);
        tid = intent.getStringExtra("tid");
        mid = intent.getStringExtra("mid");
        isSignature = intent.getBooleanExtra("isSignature",false);
        apptoken = intent.getStringExtra("apptoken");
    }

    @Override
    public String setTitle() {
        String title = "";
        switch (ttype) {
            case Constants.LOGIN_CHECK_IN_CLERK:
            case Constants.LOGIN_GIFT_CLERK:
                title = getResources().getString(R.string.recount_the_number);
                break;
            case Constants.CASHIER_REGISTER:
                title = getResources().getString(R.string.number_registration);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_sweep_call, null);
        return view;
    }

    @Override
    public void onInited() {
        setShowSet(true);
        shared = new SharedPreferencesUtils(this);
        resources = getResources();

        ll_sweep_call = (LinearLayout) view.findViewById(R.id.ll_sweep_call);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        et_please_input_number = (EditText) view.findViewById(R.id.et_please_input_number);
        btn_check_in = (Button) view.findViewById(R.id.btn_check_in);
        CommontUtils.closeKeyBoard(this);
        //按类型设置按钮文字
        switch (ttype) {
            case Constants.LOGIN_CHECK_IN_CLERK:
            case Constants.LOGIN_GIFT_CLERK:
                btn_check_in.setText(getResources().getString(R.string.check_in));
                break;
            case Constants.CASHIER_REGISTER:
                btn_check_in.setText(getResources().getString(R.string.register));
                break;
            default:
                break;
        }
        btn_check_in.setOnClickListener(this);
        // Created only after the widgets are found, so any view call the presenter makes finds
        // them set.
        sweepCallPresenter = new SweepCallPresenter(this,this);
    }

    @Override
    public void onClick(View v) {
        // Only the check-in button is handled; a click from any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_check_in:
                if (isSignature){
                    sweepCallPresenter.onCheckInBySignature();
                }else{
                    sweepCallPresenter.onCheckInByNotSignature();
            }
        }
    }

    @Override
    public String getPhone() {
        // Returns the raw text with any spaces kept; an empty field gives an empty string.
        return et_please_input_number.getText().toString();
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
    public String getMid() {
        return mid;
    }

    @Override
    public Boolean getIsSignature() {
        // Autoboxes the primitive field, so the result is never null.
        return isSignature;
    }

    @Override
    public String getApptoken() {
        return apptoken;
    }

    @Override
    public String getStringByRes(int res) {
        // resources is assigned in onInited, so this works only after that point.
        return resources.getString(res);
    }

    @Override
    public void intentActvity(SignOrGiftByPhoneResult signatureResultBean) {
        // The flag is read from preferences on every call, so a change made elsewhere applies to
        // the next result. False opens SignatureResultActivity and true opens CheckSignupActivity;
        // both receive ttype, isSignature and the bean under the same keys.
        boolean isCheckSignin = shared.loadBoolean("is_check_by_signin");
        if(!isCheckSignin){
            Intent intent = new Intent(this, SignatureResultActivity.class);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature",isSignature);
            intent.putExtra("result", signatureResultBean);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, CheckSignupActivity.class);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature",isSignature);
            intent.putExtra("result", signatureResultBean);
            startActivity(intent);
        }
    }

    @Override
    public void intentActvity(QueryResult signatureResultBean) {
        // Same routing as the other overload, for a QueryResult; the bean still travels under the
        // "result" key.
        boolean isCheckSignin = shared.loadBoolean("is_check_by_signin");
        if(!isCheckSignin){
            Intent intent = new Intent(this, SignatureResultActivity.class);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature",isSignature);
            intent.putExtra("result", signatureResultBean);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, CheckSignupActivity.class);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature",isSignature);
            intent.putExtra("result", signatureResultBean);
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        // The whole form is hidden while loading, so the button can't be pressed again until
        // hideLoading shows it.
        ll_sweep_call.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ll_sweep_call.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void closeKeyBoard() {
        CommontUtils.closeKeyBoard(this);
    }

    @Override
    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getFocusByPhone() {
        // Makes the field focusable in both modes before requesting focus, then asks the window to
        // keep the soft keyboard visible.
        et_please_input_number.setFocusable(true);
        et_please_input_number.setFocusableInTouchMode(true);
        et_please_input_number.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
