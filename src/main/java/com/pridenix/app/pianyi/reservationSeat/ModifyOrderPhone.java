/*
 * Lets the user enter a new phone number, request a verification code for it from the remote
 * service, and return the number to the calling screen only when both the number and the code
 * check out. The get-code button checks the number's format with ValidUtil and then calls getCode.
 * getCode starts a 60-second lock on the button, keeps the server's code in memory, and stores the
 * phone it was requested for in SharedPreferences under "randomPhone". The confirm button first
 * calls judgeDataValid, which reloads that stored phone and compares both inputs. On success it
 * clears the preference and finishes with RESULT_OK and a "phone" extra; otherwise it toasts the
 * first failing reason.
 */
package com.pridenix.app.pianyi.reservationSeat;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.beans.ModifyPhoneVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.util.ValidUtil;
import com.pridenix.eatsaysolidsay.R;

public class ModifyOrderPhone extends AbstractActivity {

    private Button mGetCode;
    /**
     * Code returned by the server on a successful request; while it is still empty, judgeDataValid
     * treats the code as not requested.
     */
    private String mCodeGetStr = "";
    private Button mModifyBtn;
    private EditText mPhone;
    private EditText mCode;
    private MyCount mCount;
    private String mCodeStr;
    private String mPhoneStr;
    /**
     * Result of ValidUtil.validPhone, where an empty string means the number passed and anything
     * else is the message to show.
     */
    String validPhone = "";
    private boolean mPhoneFlag;
    private boolean mCodeFlag;
    /**
     * Filled from the "randomPhone" preference on every confirm, so it holds the number that the
     * last successful code was sent to.
     */
    private String timePhone = "";// 电话缓存
    private TextView mType;
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_reservation_seat);
        initView();

    }

    public void initView() {
        mGetCode = (Button) findViewById(R.id.get_modify_phone_code);
        mModifyBtn = (Button) findViewById(R.id.confirm_modify);
        mPhone = (EditText) findViewById(R.id.modify_phone);
        mCode = (EditText) findViewById(R.id.modify_phone_code);
        // 60000 ms total with a 1000 ms interval, so the get-code button stays locked for about
        // one minute after each request.
        mCount = new MyCount(60000, 1000);
        mType = (TextView) findViewById(R.id.type);
        type = getIntent().getStringExtra("type");
        // The "type" extra equal to "1" selects the order-phone header texts; any other value
        // selects the seat-phone texts.
        if (type.equals("1")) {
            mType.setText("需要修改订单手机号？请验证一下哦~");
            titleView.setText("修改订单手机");
        } else {
            mType.setText("需要修改订座手机号？请验证一下哦~");
            titleView.setText("修改订座手机");
        }
        mGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPhoneStr = mPhone.getText().toString();
                validPhone = ValidUtil.validPhone(mPhoneStr);
                if (!validPhone.equals("")) {
                    showShortToastMessage(validPhone);
                } else {
                    getCode();
                }

            }
        });
        mModifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // judgeDataValid must run first because it refreshes mCodeStr and timePhone, which
                // the later else-if branches compare against.
                judgeDataValid();
                mPhoneStr = mPhone.getText().toString();
                validPhone = ValidUtil.validPhone(mPhoneStr);
                if (mPhoneFlag && mCodeFlag) {
                    // Removing the stored phone keeps a verified number from carrying over into a
                    // later visit to this screen, since preferences outlive the activity.
                    SharedPreferenceUtil.removeString(ModifyOrderPhone.this,
                            "randomPhone");
                    Intent intent = new Intent();
                    intent.putExtra("phone", mPhoneStr);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (!validPhone.equals("")) {
                    showShortToastMessage(validPhone);
                } else if (timePhone.equals("") || mCodeGetStr.equals("")) {
                    showShortToastMessage("请获取验证码");
                } else if (!mPhoneStr.equals(timePhone)) {
                    showShortToastMessage("获取验证码的手机号与您当前输入的不一致，请重新输入");
                } else if (!mCodeStr.equals(mCodeGetStr)) {
                    showShortToastMessage("验证码不正确,请重新输入验证码");
                }

            }
        });

    }

    /**
     * Countdown that locks and relabels the get-code button while it runs and restores it when it
     * ends.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setClickable(false);
            mGetCode.setBackgroundResource(R.drawable.settingmessagelogin_message_btn_verification_bg_normal);
            // Integer division truncates, so 45300 ms remaining shows as 45s.
            mGetCode.setText("获取验证码" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mGetCode.setClickable(true);
            mGetCode.setBackgroundResource(R.drawable.myorder_function_btn_normal);
            mGetCode.setText("获取验证码");
        }
    }

    public void getCode() {
        new ItktAsyncTask<Void, Void, ModifyPhoneVo>() {

            @Override
            public ModifyPhoneVo before(Void... params) throws Exception {

                return RemoteImpl.getInstance().getModifyRandom(mPhoneStr);
            }

            @Override
            public void after(ModifyPhoneVo result) {
                // The timer starts for every returned result, including null and error codes, so
                // the button is locked even when no code was issued.
                mCount.start();
                if (result != null) {
                    // Only the "0000" result stores the code and the phone; any other result just
                    // shows its description.
                    if (result.getRescode().equals("0000")) {
                        showShortToastMessage(result
                                .getResdesc());
                        mCodeGetStr = result.getRandom();
                        SharedPreferenceUtil.saveString(ModifyOrderPhone.this,
                                "randomPhone", mPhoneStr);
                    } else {
                        showShortToastMessage(result.getResdesc());
                    }
                }
            }

            @Override
            public void exception() {

            }
        }.execute();
    }

    /**
     * Sets the two flags read by the confirm button, and each flag is false whenever its reference
     * value (stored phone or received code) is empty.
     */
    public void judgeDataValid() {
        mPhoneStr = mPhone.getText().toString();
        mCodeStr = mCode.getText().toString();
        timePhone = SharedPreferenceUtil.getString(ModifyOrderPhone.this,
                "randomPhone");
        if (!timePhone.equals("")) {
            if (mPhoneStr.equals(timePhone)) {
                mPhoneFlag = true;
            } else {
                mPhoneFlag = false;
            }
        } else {
            mPhoneFlag = false;
        }
        if (!mCodeGetStr.equals("")) {
            if (mCodeStr.equals(mCodeGetStr)) {
                mCodeFlag = true;
            } else {
                mCodeFlag = false;
            }
        } else {
            mCodeFlag = false;
        }
    }
}
