/*
 * Shows the attendee details passed to this screen in intent extras, and lets the user leave with
 * an OK result. onInited finds the views in the layout that onCreateFrameLayoutView inflated. It
 * reads check_type and, for the scan and phone types, a signature flag that decides which result
 * bean the "result" extra holds. Whichever bean was read fills the name, company, job and five
 * assign fields. For any other check_type no bean is read, and the views keep their layout text.
 */
package cn.telvano.meeting.ui.checksignup;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.ToastUtils;

/**
 * desc: 签到审核界面
 */

public class CheckSignupActivity extends BaseCreateActivity {


    /**
     * Root of the inflated layout. onInited finds every widget through it, so
     * onCreateFrameLayoutView must run first or every lookup throws NullPointerException.
     */
    private View view;
    private Button btn_check;
    private Button btn_goback;
    /**
     * Set only when isSignature is false. At most one of this field and queryResult is non-null
     * after onInited.
     */
    private SignOrGiftByPhoneResult signOrGiftByPhoneResult;
    private String nickname;
    private String account;

    private TextView tv_assign1;
    private TextView tv_assign2;
    private TextView tv_assign3;
    private TextView tv_assign4;
    private TextView tv_assign5;
    private TextView tv_name;
    private TextView tv_post;
    private TextView tv_company;
    /**
     * Defaults to Key.CHECK_SCAN_0 when the intent carries no check_type extra.
     */
    private int checkType;
    private int ttype;

    private boolean is_signature;
    /**
     * Set only when isSignature is true, read from the intent together with tid, mid and apptoken.
     */
    private QueryResult queryResult;
    private String tid;
    private String mid;
    private String phone;
    private String apptoken;

    @Override
    public String setTitle() {
        return getResources().getString(R.string.signature_info);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_check_signup, null);
        return view;
    }

    @Override
    public void onInited() {

        tv_assign1 = (TextView) view.findViewById(R.id.tv_assign1);
        tv_assign2 = (TextView) view.findViewById(R.id.tv_assign2);
        tv_assign3 = (TextView) view.findViewById(R.id.tv_assign3);
        tv_assign4 = (TextView) view.findViewById(R.id.tv_assign4);
        tv_assign5 = (TextView) view.findViewById(R.id.tv_assign5);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_post = (TextView) view.findViewById(R.id.tv_post);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        btn_check = (Button) view.findViewById(R.id.btn_check);
        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("check!!!");
            }
        });
        btn_goback = (Button) view.findViewById(R.id.btn_goback);
        btn_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands RESULT_OK back to the activity that started this screen for a result, then
                // closes the screen.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        account = intent.getStringExtra("account");

        // A missing extra counts as a scan-code check. Any value other than CHECK_SCAN_0 or
        // CHECK_PHONE_1 skips both branches, so every result field stays null and no view text is
        // set.
        checkType = intent.getIntExtra("check_type",Key.CHECK_SCAN_0);

        if (checkType == Key.CHECK_SCAN_0) {
            ttype = intent.getIntExtra("ttype", 0);
            /*判断是否采用签名功能*/
            is_signature = intent.getBooleanExtra("isSignature",false);

            // The "result" extra is cast to a type that depends on this flag. The sender must put
            // a SignOrGiftByPhoneResult when isSignature is false and a QueryResult when it is
            // true, or the cast throws ClassCastException.
            if (!is_signature){
                signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) intent.getSerializableExtra("result");
            }else {
                queryResult = (QueryResult) intent.getSerializableExtra("result");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                apptoken = intent.getStringExtra("apptoken");
            }
        } else if (checkType == Key.CHECK_PHONE_1) {
            ttype = intent.getIntExtra("ttype", 0);
            /*判断是否采用签名功能*/
            is_signature = intent.getBooleanExtra("isSignature",false);
            if (!is_signature){
                signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) intent.getSerializableExtra("result");
            }else {
                queryResult = (QueryResult) intent.getSerializableExtra("result");
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");

                // Unlike the scan branch, the phone branch dereferences queryResult here. If the
                // "result" extra is missing, this line throws NullPointerException.
                phone = queryResult.getPhone();
                apptoken = intent.getStringExtra("apptoken");
            }
        }

        // The branches above are exclusive, so only one of the two beans can be non-null. The two
        // fill blocks therefore never overwrite each other.
        if (signOrGiftByPhoneResult != null) {
            Log.i("TAG", "TAG:signOrGiftByPhoneResult:" + signOrGiftByPhoneResult.toString());
            tv_name.setText(signOrGiftByPhoneResult.getName());
            tv_company.setText(signOrGiftByPhoneResult.getCompany());
            tv_post.setText(signOrGiftByPhoneResult.getJob());

            tv_assign1.setText(signOrGiftByPhoneResult.getAssign1());
            tv_assign2.setText(signOrGiftByPhoneResult.getAssign2());
            tv_assign3.setText(signOrGiftByPhoneResult.getAssign3());
            tv_assign4.setText(signOrGiftByPhoneResult.getAssign4());
            tv_assign5.setText(signOrGiftByPhoneResult.getAssign5());
        }
        if (queryResult != null){
            Log.i("TAG", "TAG:queryResult:" + queryResult.toString());
            tv_name.setText(queryResult.getName());
            tv_company.setText(queryResult.getCompany());
            tv_post.setText(queryResult.getJob());

            tv_assign1.setText(queryResult.getAssign1());
            tv_assign2.setText(queryResult.getAssign2());
            tv_assign3.setText(queryResult.getAssign3());
            tv_assign4.setText(queryResult.getAssign4());
            tv_assign5.setText(queryResult.getAssign5());
        }
    }
}
