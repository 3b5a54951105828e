/*
 * Fills a form of name, post, company, assignment, payment and remark fields, and hands the
 * confirm action to a CheckTaskPresenter. onInited reads the role (ttype), the lookup mode
 * (check_type) and the identity strings from the launching intent. It then builds the presenter
 * with this activity and passes it the QueryResult that arrived in the qr extra. The
 * ICheckTaskView getters expose the stored values, and its setters and show/hide methods fill and
 * toggle the form. The check button calls checkIn, while the intentActvity overloads, the tip
 * dialogs and finishPage move on to a result or payment screen or close the page.
 */
package cn.telvano.meeting.ui.checksignup.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.checksignup.presenter.CheckTaskPresenter;
import cn.telvano.meeting.ui.money.view.PaymentRegistrationActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

import java.util.List;

public class CheckTaskActivity extends BaseCreateActivity implements
        ICheckTaskView, View.OnClickListener {

    /**
     * Content container that showLoading and hideLoading swap with pb_loading.
     */
    private RelativeLayout activity_signature_result;
    private TextView tv_name;
    private TextView tv_post;
    private TextView tv_company;
    /**
     * Five assignment lines; their setters turn null or empty text into an empty string.
     */
    private TextView tv_assign1;
    private TextView tv_assign2;
    private TextView tv_assign3;
    private TextView tv_assign4;
    private TextView tv_assign5;
    private TextView tv_pay;
    private TextView tv_pay_name;
    private TextView tv_pay_num;
    private TextView tv_remark_title;
    private TextView tv_remark;
    private TextView tv_remark_title2;
    private TextView tv_remark2;
    private Button btn_check;
    private ProgressBar pb_loading;

    /**
     * Dialog texts loaded by initString, which onInited calls first so that showDialog and
     * showDialog2 find them set.
     */
    private String login_again;
    private String dialog_msg_1;
    private String confirm;

    //参数信息
    private String scanCode;
    /**
     * Role code from the ttype extra. It is compared against Constants.LOGIN_CHECK_IN_CLERK,
     * LOGIN_GIFT_CLERK and CASHIER_REGISTER to choose the branch in onInited and the target screen
     * in intentActvity.
     */
    private int ttype;
    /**
     * Lookup mode: Key.CHECK_SCAN_0, which is the default when the extra is absent, or
     * Key.CHECK_PHONE_1. Scan mode fills scanCode and phone mode fills phone, leaving the other
     * one null.
     */
    private int checkType;
    private String phone;
    private String nickname;
    private String account;
    private String tid;
    private String apptoken;
    private String mid;
    private boolean isSignature;
    //返回信息
    private QueryResult queryResult;
    private SignOrGiftByPhoneResult signOrGiftByPhoneResult;

    /**
     * Stays null when ttype or checkType matches none of the handled values, which is why onClick
     * checks it before calling checkIn.
     */
    private CheckTaskPresenter checkTaskPresenter;

    private boolean is_signature;

    /**
     * Root inflated in onCreateFrameLayoutView; onInited looks up every widget through it, so it
     * must already be set when onInited runs.
     */
    private View view;
    private SharedPreferencesUtils shared;
    /**
     * Per-account counter store used by saveShared; onInited chooses its file name.
     */
    private SharedPreferencesUtils saveSignatureShared;
    private Resources resources;
    private Button btn_goback;


    @Override
    public String setTitle() {
        return getResources().getString(R.string.signature_info);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_check_signup, null);
        return view;
    }

    /**
     * Loads the dialog strings, opens both preference stores, binds every widget and routes both
     * buttons to onClick. It then reads the intent and, for a handled role and mode, creates the
     * presenter.
     */
    @Override
    public void onInited() {
        initString();
        resources = getResources();
        shared = new SharedPreferencesUtils(getApplicationContext());
        // Reads the ttype extra directly because the ttype field is only assigned further down. An
        // extra of exactly 1 opens the saveGift file; 0 (the default) or any other value opens
        // saveSignature.
        saveSignatureShared = new SharedPreferencesUtils(getApplicationContext(), getIntent().getIntExtra("ttype", 0) == 1 ? "saveGift" : "saveSignature");
        activity_signature_result = (RelativeLayout) view.findViewById(R.id.activity_signature_result);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_post = (TextView) view.findViewById(R.id.tv_post);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_assign1 = (TextView) view.findViewById(R.id.tv_assign1);
        tv_assign2 = (TextView) view.findViewById(R.id.tv_assign2);
        tv_assign3 = (TextView) view.findViewById(R.id.tv_assign3);
        tv_assign4 = (TextView) view.findViewById(R.id.tv_assign4);
        tv_assign5 = (TextView) view.findViewById(R.id.tv_assign5);
        tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);
        tv_pay_num = (TextView) view.findViewById(R.id.tv_pay_num);
        tv_remark_title = (TextView) view.findViewById(R.id.tv_remark_title);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_remark_title2 = (TextView) view.findViewById(R.id.tv_remark_title2);
        tv_remark2 = (TextView) view.findViewById(R.id.tv_remark2);

        btn_check = (Button) view.findViewById(R.id.btn_check);
        btn_check.setOnClickListener(this);

        btn_goback = (Button) view.findViewById(R.id.btn_goback);
        btn_goback.setOnClickListener(this);
        Intent intent = getIntent();
        ttype = intent.getIntExtra("ttype", 0);
        // A missing check_type extra is treated as a scan lookup.
        checkType = intent.getIntExtra("check_type", Key.CHECK_SCAN_0);
        // All six branches read the same extras, except that scan mode reads code and phone mode
        // reads phone. An unhandled role or mode leaves the presenter null, so the check button
        // then does nothing.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            if (checkType == Key.CHECK_SCAN_0) {
                scanCode = intent.getStringExtra("code");
                nickname = intent.getStringExtra("nickname");
                account = intent.getStringExtra("account");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                isSignature = intent.getBooleanExtra("isSignature", false);
                apptoken = intent.getStringExtra("apptoken");
                // The qr extra must be present, since toString is called on it before the
                // presenter receives it.
                QueryResult qr = (QueryResult) intent.getSerializableExtra("qr");
                // The number of colons in each log prefix marks the branch: one for check-in scan,
                // two for check-in phone, and so on up to six for cashier phone.
                Log.i("TAG", "qr:" + qr.toString());
                // The activity fills both constructor arguments, and initQR hands the presenter
                // the result that came with the intent.
                checkTaskPresenter = new CheckTaskPresenter(this, this);
                checkTaskPresenter.initQR(qr);
            } else if (checkType == Key.CHECK_PHONE_1) {
                phone = intent.getStringExtra("phone");
                nickname = intent.getStringExtra("nickname");
                account = intent.getStringExtra("account");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                isSignature = intent.getBooleanExtra("isSignature", false);
                apptoken = intent.getStringExtra("apptoken");
                QueryResult qr = (QueryResult) intent.getSerializableExtra("qr");
                Log.i("TAG", "qr::" + qr.toString());
                checkTaskPresenter = new CheckTaskPresenter(this, this);
                checkTaskPresenter.initQR(qr);
            }
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            if (checkType == Key.CHECK_SCAN_0) {
                scanCode = intent.getStringExtra("code");
                nickname = intent.getStringExtra("nickname");
                account = intent.getStringExtra("account");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                isSignature = intent.getBooleanExtra("isSignature", false);
                apptoken = intent.getStringExtra("apptoken");
                QueryResult qr = (QueryResult) intent.getSerializableExtra("qr");
                Log.i("TAG", "qr:::" + qr.toString());
                checkTaskPresenter = new CheckTaskPresenter(this, this);
                checkTaskPresenter.initQR(qr);
            } else if (checkType == Key.CHECK_PHONE_1) {
                phone = intent.getStringExtra("phone");
                nickname = intent.getStringExtra("nickname");
                account = intent.getStringExtra("account");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                isSignature = intent.getBooleanExtra("isSignature", false);
                apptoken = intent.getStringExtra("apptoken");
                QueryResult qr = (QueryResult) intent.getSerializableExtra("qr");
                Log.i("TAG", "qr::::" + qr.toString());
                checkTaskPresenter = new CheckTaskPresenter(this, this);
                checkTaskPresenter.initQR(qr);
            }
        }  else if (ttype == Constants.CASHIER_REGISTER) {
            if (checkType == Key.CHECK_SCAN_0) {
                scanCode = intent.getStringExtra("code");
                nickname = intent.getStringExtra("nickname");
                account = intent.getStringExtra("account");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                isSignature = intent.getBooleanExtra("isSignature", false);
                apptoken = intent.getStringExtra("apptoken");
                QueryResult qr = (QueryResult) intent.getSerializableExtra("qr");
                Log.i("TAG", "qr:::::" + qr.toString());
                checkTaskPresenter = new CheckTaskPresenter(this, this);
                checkTaskPresenter.initQR(qr);
            } else if (checkType == Key.CHECK_PHONE_1) {
                phone = intent.getStringExtra("phone");
                nickname = intent.getStringExtra("nickname");
                account = intent.getStringExtra("account");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                isSignature = intent.getBooleanExtra("isSignature", false);
                apptoken = intent.getStringExtra("apptoken");
                QueryResult qr = (QueryResult) intent.getSerializableExtra("qr");
                Log.i("TAG", "qr::::::" + qr.toString());
                checkTaskPresenter = new CheckTaskPresenter(this, this);
                checkTaskPresenter.initQR(qr);
            }
        }

    }

    /**
     * Must run before showDialog or showDialog2, whose tip texts come from these fields; onInited
     * calls it first.
     */
    public void initString() {
        dialog_msg_1 = getResources().getString(R.string.dialog_msg_1);
        login_again = getResources().getString(R.string.login_again);
        confirm = getResources().getString(R.string.confirm);
    }

    @Override
    public void getLastData() {
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getScanCode() {
        return scanCode;
    }

    /**
     * Overwrites the value that getPhone later returns, regardless of the phone extra read in
     * onInited.
     */
    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public int getTtype() {
        return ttype;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getMid() {
        return mid;
    }

    @Override
    public boolean getIsSignature() {
        return isSignature;
    }

    @Override
    public String getApptoken() {
        return apptoken;
    }

    @Override
    public void setTvName(String text) {
        tv_name.setText(text);
    }

    @Override
    public void setTvPost(String text) {
        tv_post.setText(text);
    }

    @Override
    public void setTvCompany(String text) {
        tv_company.setText(text);
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either input clears the
     * line; the other four assignment setters follow the same rule.
     */
    @Override
    public void setTvAssign1(String text) {
        if (TextUtils.isEmpty(text)) {
            tv_assign1.setText("");
        } else {
            tv_assign1.setText(text);
        }

    }

    @Override
    public void setTvAssign2(String text) {
        if (TextUtils.isEmpty(text)) {
            tv_assign2.setText("");
        } else {
            tv_assign2.setText(text);
        }
    }

    @Override
    public void setTvAssign3(String text) {
        if (TextUtils.isEmpty(text)) {
            tv_assign3.setText("");
        } else {
            tv_assign3.setText(text);
        }
    }

    @Override
    public void setTvAssign4(String text) {
        if (TextUtils.isEmpty(text)) {
            tv_assign4.setText("");
        } else {
            tv_assign4.setText(text);
        }
    }

    @Override
    public void setTvAssign5(String text) {
        if (TextUtils.isEmpty(text)) {
            tv_assign5.setText("");
        } else {
            tv_assign5.setText(text);
        }
    }

    @Override
    public void setPay(String text) {
        tv_pay.setText(text);
    }

    @Override
    public void setPayName(String text) {
        tv_pay_name.setText(text);
    }

    @Override
    public void setPayNum(String text) {
        tv_pay_num.setText(text);
    }

    @Override
    public void setTvRemark(String text) {
        tv_remark.setText(text);
    }

    @Override
    public void setTvRemark2(String text) {
        tv_remark2.setText(text);
    }

    /**
     * Toggles all three payment lines together, using GONE so that hidden lines take no space.
     * Showing them also undoes an earlier hidePayNum, so hidePayNum must come after
     * showPayTicket(true) to keep the number hidden.
     */
    @Override
    public void showPayTicket(boolean isShow) {
        if (isShow) {
            tv_pay.setVisibility(View.VISIBLE);
            tv_pay_name.setVisibility(View.VISIBLE);
            tv_pay_num.setVisibility(View.VISIBLE);
        } else {
            tv_pay.setVisibility(View.GONE);
            tv_pay_name.setVisibility(View.GONE);
            tv_pay_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void hidePayNum() {
        // INVISIBLE rather than GONE keeps the number's space in the layout, so the neighbouring
        // lines don't shift.
        tv_pay_num.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPayNum() {
        tv_pay_num.setVisibility(View.VISIBLE);
    }

    /**
     * Remark titles and remark texts have separate toggles, so hiding a whole remark block takes
     * both calls.
     */
    @Override
    public void isShowRemark(boolean isShow) {
        if (isShow) {
            tv_remark.setVisibility(View.VISIBLE);
        } else {
            tv_remark.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowRemarkTitle(boolean isShow) {
        if (isShow) {
            tv_remark_title.setVisibility(View.VISIBLE);
        } else {
            tv_remark_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowRemark2(boolean isShow) {
        if (isShow) {
            tv_remark2.setVisibility(View.VISIBLE);
        } else {
            tv_remark2.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowRemarkTitle2(boolean isShow) {
        if (isShow) {
            tv_remark_title2.setVisibility(View.VISIBLE);
        } else {
            tv_remark_title2.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveShared() {
        // Keyed by account in the "saveSignature" preferences file ("saveGift" for a gift clerk);
        // each call adds one to that account's stored count.
        int count = saveSignatureShared.loadInt(account);
        saveSignatureShared.save(account, ++count);
    }

    /**
     * Opens a modal single-choice list with one radio button per btnStr entry. It reports the
     * matching User from userlist to radioItemSelected, together with the given code and message.
     * The button at index i gets id i, so btnStr and userlist must line up by position. For
     * example, choosing the second of three entries yields id 1 and userlist.get(1).
     */
    @Override
    public void setRaidoDialog(final int code, final String message, final List<User> userlist, String[] btnStr, final RadioItemSelected radioItemSelected) {
        final AlertDialog alertDialog = new AlertDialog.Builder(CheckTaskActivity.this).create();
        // show runs before setContentView because an AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_listview);
        // Neither the back key nor an outside touch closes it, so the user leaves only through the
        // confirm or cancel button.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        final RadioGroup rg_list = (RadioGroup) window.findViewById(R.id.rg_list);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        LinearLayout ll_btn = (LinearLayout) window.findViewById(R.id.ll_btn);
        Button btn_confirm_v2 = (Button) window.findViewById(R.id.btn_confirm_v2);
        Button btn_cancle_v2 = (Button) window.findViewById(R.id.btn_cancle_v2);
        // The two-button row replaces the single confirm button of the dialog_listview layout.
        ll_btn.setVisibility(View.VISIBLE);
        btn_confirm.setVisibility(View.GONE);

        for (int i = 0; i < btnStr.length; i++) {
            rg_list.addView(setRaidoBtnAttribute(new RadioButton(CheckTaskActivity.this), btnStr[i], i));
        }

        btn_confirm_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With nothing selected the id is -1 and userlist.get throws, as it also does
                    // for an id past the end of userlist. The catch then shows a please-select
                    // toast and leaves the dialog open.
                    int itemid = rg_list.getCheckedRadioButtonId();
                    User user = userlist.get(itemid);
                    // The dialog closes only if onSelected returns normally; an exception thrown
                    // from the callback is also caught and shown as the please-select toast.
                    radioItemSelected.onSelected(code, message, user);
                    alertDialog.cancel();
                } catch (Exception e) {
                    ToastUtils.show(getResources().getString(R.string.dialog_please_select_number_of_one));
                }
            }
        });

        btn_cancle_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole activity, not only the dialog.
                CheckTaskActivity.this.finish();
            }
        });
    }

    /**
     * Styles a list radio button with black text, 10dp left padding and 10dp left, top and bottom
     * margins, all converted through CommontUtils.dip2px. The id becomes the list index that the
     * confirm handler uses to pick the user. A null button is returned unchanged.
     */
    @Override
    public RadioButton setRaidoBtnAttribute(RadioButton codeBtn, String btnStr, int id) {
        if (codeBtn != null) {
            codeBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            codeBtn.setId(id);
            codeBtn.setText(btnStr);
            codeBtn.setPadding((int) CommontUtils.dip2px(10), 0, 0, 0);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins((int) CommontUtils.dip2px(10), (int) CommontUtils.dip2px(10), 0, (int) CommontUtils.dip2px(10));
            codeBtn.setLayoutParams(rlp);
        }
        return codeBtn;
    }

    /**
     * Opens SignatureResultActivity with the phone-based result plus only the account, mode, role
     * and signature flag. Unlike the QueryResult overload, it forwards no nickname, tid, apptoken
     * or mid. This page then finishes.
     */
    @Override
    public void intentActvity(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
        Intent intent = new Intent(this, SignatureResultActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("check_type", getCheckType());
        intent.putExtra("ttype", ttype);
        intent.putExtra("isSignature", isSignature);
        intent.putExtra("result", signOrGiftByPhoneResult);
        startActivityForResult(intent, Key.REQUEST_CODE);
        finish();
    }

    /**
     * Both clerk roles go to SignatureResultActivity with the full identity set. The cashier role
     * goes to PaymentRegistrationActivity, with the result attached only when it is non-null. Any
     * other ttype starts nothing, and the page stays open.
     */
    @Override
    public void intentActvity(QueryResult queryResult) {
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK || ttype == Constants.LOGIN_GIFT_CLERK) {
            Intent intent = new Intent(this, SignatureResultActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("account", account);
            intent.putExtra("check_type", getCheckType());
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", queryResult);
            intent.putExtra("tid", tid);
            intent.putExtra("apptoken", apptoken);
            intent.putExtra("mid", mid);
            startActivityForResult(intent, Key.REQUEST_CODE);
            finish();
        } else if (ttype == Constants.CASHIER_REGISTER) {
            Intent intent = new Intent(this, PaymentRegistrationActivity.class);
            if (queryResult != null) {
                intent.putExtra("result", queryResult);
            }
            intent.putExtra("account", account);
            intent.putExtra("tid", tid);
            intent.putExtra("mid", mid);
            intent.putExtra("apptoken", apptoken);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getCheckType() {
        return checkType;
    }

    /**
     * INVISIBLE keeps the content's layout space while the spinner shows. hideLoading reverses
     * both views, so each showLoading needs a matching hideLoading.
     */
    @Override
    public void showLoading() {
        activity_signature_result.setVisibility(View.INVISIBLE);
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        activity_signature_result.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                if (checkTaskPresenter != null) {
                    checkTaskPresenter.checkIn();
                }
                break;
            case R.id.btn_goback:
                // RESULT_OK is set before finish so that a caller using startActivityForResult
                // receives OK instead of the default canceled result.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Shows the log-in-again tip. Its confirm button dismisses the dialog, sends an
     * action_main_finish broadcast and finishes this page. The dialog keeps the default cancelable
     * setting, so the back key dismisses it without the broadcast or the finish.
     */
    @Override
    public void showDialog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(CheckTaskActivity.this).create();
        alertDialog.show();
        // show comes first for the same reason as in setRaidoDialog: the shown dialog would
        // otherwise install its own content over this layout.
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        tv_text_tip.setText(login_again);
        tv_config.setText("确定");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                CheckTaskActivity.this.sendBroadcast(new Intent("action_main_finish"));
                CheckTaskActivity.this.finish();
            }
        });
    }

    /**
     * Uses the same tip layout to show dialog_msg_1. Confirm only finishes this page, with no
     * broadcast, and the back key just dismisses the dialog.
     */
    @Override
    public void showDialog2() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(CheckTaskActivity.this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        tv_text_tip.setText(dialog_msg_1);
        tv_config.setText("确定");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                CheckTaskActivity.this.finish();
            }
        });
    }

    @Override
    public void finishPage() {
        finish();
    }
}
