/*
 * Phone-number login in two requests. The code button posts get_login_phone_code and keeps the
 * returned result; the login button then posts that result's sessionid with the typed code to
 * check_login_phone_code. A successful login becomes the global session, starts the float view
 * service and is reported. Both requests show the shared loading dialog, which CallBackAdapter
 * closes on the main thread before any callback runs.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

/**
 * 渠道登录框中的手机号验证码登录界面
 */
public class TwLoginByPhoneNunView_qudao extends FrameLayout implements View.OnClickListener {

    private Activity mActivity;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    /**
     * 最近一次发送验证码的结果，为空时不能登录
     */
    private CommenHttpResult mResult;

    public TwLoginByPhoneNunView_qudao(Context context) {
        super(context);
        mActivity = (Activity) context;
        View view = inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum_qudao"), this);
        mET_PhoneNumInput = (EditText) view.findViewById(TwUtils.addRInfo("id", "eltator_phonenum_input"));
        mET_VerificationCodeInput = (EditText) view.findViewById(TwUtils.addRInfo("id", "eltator_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, which is set in the constructor, so they are told
        // apart by identity.
        if (view == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (view == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        }
    }

    private void getVerificationCode() {
        // The dialog is cancelable, so the user can close it while the request is still running.
        TwLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // The phone text is sent as typed, with no local check; an empty field posts an empty
        // phone value.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult t) {
                        // The 60-second lockout starts only after the server accepts the send, so
                        // a failed send leaves the button usable.
                        mBtn_GetVerificationCode.startTimer();
                        // A later successful send replaces the stored result, so login uses the
                        // newest sessionid. A failed send keeps the previous one.
                        mResult = t;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // msg is the server's message, or CallBackAdapter's own text for network
                        // and parse failures.
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }

    private void doPhoneLogin() {
        // Without a successful send there is no sessionid to pair with the code, so nothing is
        // posted.
        if (mResult == null) {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
            return;
        }
        TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
        // Only the sessionid and the code are posted; the phone number is not sent again, so the
        // sessionid from the send is the only link to it.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("check_login_phone_code")
                .addParams("phpsessid", mResult.getSessionid())
                .addParams("code", mET_VerificationCodeInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // Set first, so the user center dialog and any other reader of gSessionObj
                        // see this account.
                        TwBaseInfo.gSessionObj = results;
                        TwLoginControl.getInstance().startFloatViewService(mActivity,
                                results.getUname(), results.getP(), true, TwBaseInfo.gChannelId);
                        LogReportUtils.getDefault().onLoginReport(results);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String params) {
                        // super routes to onError, which shows the toast. The failure is then
                        // reported with the request url and parameter text.
                        super.onErrorData(ret, msg, url, params);
                        LogReportUtils.getDefault().onLoginErrorReport(msg, url, params);
                    }
                });
    }
}
