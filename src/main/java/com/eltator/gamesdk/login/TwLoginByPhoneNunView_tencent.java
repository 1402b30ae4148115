/*
 * Shows a login form where the user types a phone number, requests an SMS code and then logs in
 * with that code, all inside a login dialog. The get-code request returns a result that is kept in
 * mResult, and the login request needs the session id from that result, so the two buttons only
 * work in that order. A successful login stores the LoginReturn in TwBaseInfo.gSessionObj, starts
 * the float view service, closes the dialog and reports the login. The back text and back image
 * both close the dialog, store the "isautologin" preference as false and call TwLoginControl login
 * again.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwLoginMobileBaseDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

/**
 * 手机号验证码登录界面
 */
public class TwLoginByPhoneNunView_tencent extends FrameLayout implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView looks up every child view through it except the back
     * image.
     */
    private View mView;

    //发送验证码部分
    private EditText mET_PhoneNumInput;
    /*发送验证码倒记时的button*/
    private CountDownTimerButton mBtn_GetVerificationCode;

    private Button mBtn_LoginByPhoneNum;
    private EditText mET_VerificationCodeInput;
    /**
     * Result of the latest successful code request; it stays null until one succeeds. doPhoneLogin
     * refuses to send anything while it is null.
     */
    private CommenHttpResult mResult;

    /**
     * Set only by the dialog constructor; the back path and the login success path dismiss it.
     */
    private TwLoginMobileBaseDialog mLoginDialog;
    private Activity mActivity;
    private TextView eltator_tv_backtologintype;
    private ImageView eltator_img_backtologintype;
    private TextView eltator_tv_sdkversion;

    /**
     * Inflates the layout without attaching it and never calls initView, so mView is the only
     * field this constructor sets and no click is handled.
     */
    public TwLoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum_tencent"), null);
    }

    /**
     * The context is cast to Activity, so it must be one. The layout is attached to this frame,
     * which is why findViewById on this view and on mView reach the same children.
     */
    public TwLoginByPhoneNunView_tencent(Context context, TwLoginMobileBaseDialog dialog) {
        super(context);
        mLoginDialog = dialog;
        mActivity = ((Activity) context);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum_tencent"), this);
        initView();
    }

    /**
     * Each id comes from TwUtils.addRInfo with the type "id" and a name instead of a compile-time
     * constant.
     */
    private void initView() {
        eltator_img_backtologintype = (ImageView) findViewById(TwUtils.addRInfo("id", "eltator_img_backtologintype"));
        eltator_tv_backtologintype = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_backtologintype"));
        eltator_tv_sdkversion = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_sdkversion"));
        eltator_tv_sdkversion.setText("v3.2.2");
        mET_PhoneNumInput = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phonenum"));
        // All four clickable views share this object as their listener, and onClick tells them
        // apart by reference.
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        eltator_tv_backtologintype.setOnClickListener(this);
        eltator_img_backtologintype.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (view == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (view == eltator_tv_backtologintype || view == eltator_img_backtologintype) {//返回登录方式选择
            // The dialog is dismissed and the preference saved before login is started again, so
            // the new login runs after this dialog is already going away.
            mLoginDialog.dismissAllowingStateLoss();
            SPUtils.put(mActivity, "isautologin", false);
            TwLoginControl.getInstance().login(mActivity, false, "", "1");
        }
    }

    /*获取短信验证码的接口*/
    private void getVerificationCode() {
        // The phone text goes to the server as typed; this class does no format check, so empty
        // input still makes a request.
        TwLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult t) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button free for another try.
                        mBtn_GetVerificationCode.startTimer();
                        // A later successful request replaces this value, so the login step always
                        // sends the newest session id.
                        mResult = t;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }

    /*进行短信验证码的登录*/
    private void doPhoneLogin() {
        // With no stored result there is no session id to pair with the code, so only a toast is
        // shown and no request is made.
        if (mResult != null) {
            TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                      /*成功后处理数据*/
                            TwBaseInfo.gSessionObj = results;
                            // gSessionObj is set just before this call, so it already holds the
                            // new login when the float view service starts.
                            TwLoginControl.getInstance()
                                    .startFloatViewService(
                                            (Activity) TwBaseInfo.gContext,
                                            results.getUname(), results.getP(),
                                            true, "1");
                            mLoginDialog.dismissAllowingStateLoss();
                            LogReportUtils.getDefault().onLoginReport(results);
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }

                        @Override
                        public void onErrorData(int ret, String msg, String url, String params) {
                            // The base handling runs first, then the message, url and params of
                            // the failed login are passed to the log report.
                            super.onErrorData(ret, msg, url, params);
                            LogReportUtils.getDefault().onLoginErrorReport(msg, url, params);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }

    }

}
