/*
 * Offers a one-tap login inside a login dialog: after a SIM check it sends a text message with a
 * freshly built token to a fixed number, then asks the server, through the "reg_msg" action,
 * whether a login is tied to that token. Each query runs 2 seconds after it is scheduled, on its
 * own Timer, and checkMsgStatus schedules itself again while the server answers -1. A success
 * stores the LoginReturn in TwBaseInfo.gSessionObj, starts the float view service, closes the
 * dialog and reports the login, and a failed request is also passed to the log report. The back
 * text and back image close the dialog, store "isautologin" as false and call TwLoginControl login
 * again. mMsg, mCheckMsgStatus and twLoadingDialog are shared by the tap, the send and every
 * query.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.dialog.TwLoginMobileBaseDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号快捷登录部分
 */
public class TwLoginByPhoneOneKeyEnterView_tencent extends FrameLayout {

    private View mView;
    private PendingIntent mIntent;
    private SmsManager mManager;
    private Activity mActivity;
    private LinearLayout mIV_OneKeyEnter;
    private String mNet_num;
    /**
     * Token carried by the text message and sent to the server with each query; a new tap replaces
     * it.
     */
    private String mMsg;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    private TwLoadingDialog twLoadingDialog;
    /**
     * Number of retries made for the current token. It goes back to 0 only on the give-up path.
     */
    private int mCheckMsgStatus = 0;
    /**
     * Hosting dialog, set only by the dialog constructor; the back handlers and a successful query
     * dismiss it.
     */
    private TwLoginMobileBaseDialog mLoginDialog;
    private ImageView eltator_img_backtologintype;
    private TextView eltator_tv_backtologintype;
    private TextView eltator_tv_sdkversion;

    /**
     * Inflates the layout unattached and never calls initView, so no listener is set and
     * mLoginDialog stays null.
     */
    public TwLoginByPhoneOneKeyEnterView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_onekeyenter_tencent"), null);
    }

    /**
     * The context is cast to Activity, so it must be one. The layout is attached to this frame
     * before initView looks up its children.
     */
    public TwLoginByPhoneOneKeyEnterView_tencent(Context context, TwLoginMobileBaseDialog baseDialog) {
        super(context);
        mLoginDialog = baseDialog;
        mActivity = ((Activity) context);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_onekeyenter_tencent"), this);
        initView();
    }

    private void initView() {
        mIV_OneKeyEnter = (LinearLayout) mView.findViewById(TwUtils.addRInfo("id", "eltator_img_entermoment"));
        mIV_OneKeyEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a readable SIM card nothing is sent and only a toast is shown.
                if (CommonFunctionUtils.readSIMCard(mActivity)) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
                }
            }
        });
        eltator_img_backtologintype = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_img_backtologintype"));
        eltator_tv_backtologintype = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_backtologintype"));
        // This handler and the one on the back image do the same three steps in the same order:
        // dismiss, store the preference, then start login again.
        eltator_tv_backtologintype.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("GameSdk", "eltator_rl_backtologintype");
                mLoginDialog.dismissAllowingStateLoss();
                SPUtils.put(mActivity, "isautologin", false);
                TwLoginControl.getInstance().login(mActivity, false, "", "1");
            }
        });
        eltator_img_backtologintype.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("GameSdk", "eltator_rl_backtologintype");
                mLoginDialog.dismissAllowingStateLoss();
                SPUtils.put(mActivity, "isautologin", false);
                TwLoginControl.getInstance().login(mActivity, false, "", "1");
            }
        });
        eltator_tv_sdkversion = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_sdkversion"));
        eltator_tv_sdkversion.setText("v3.2.2");
    }

    private void sendMSG() {
        mNet_num = "1069000000000";
        // A long plus an int is added as numbers before the string concatenation, so with a time
        // of 1000 and a random value of 42 the token is "1042". nextInt(99999) gives 0 to 99998.
        mMsg = System.currentTimeMillis() + new SecureRandom().nextInt(99999) + "";
        // The sent-status intent is a broadcast of an empty Intent, and no delivery intent is
        // given.
        mIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(), 0);
        mManager = SmsManager.getDefault();
        // The message goes out before the loading dialog and the polling start, so the first query
        // comes 2 seconds after sending.
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);
        twLoadingDialog = new TwLoadingDialog();
        twLoadingDialog.showCustomDialogForLoading(mActivity, "验证码发送中");
        checkMsgStatus();

    }

    private void checkMsgStatus() {
        // Each attempt gets a new Timer, which its own task cancels after handing the request to
        // TwHttpUtils.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                TwHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg", mMsg)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                // The loading dialog is closed before the session is stored and
                                // the float view service starts with the fixed channel "1".
                                twLoadingDialog.cancelCustomDialogForLoading();
                                TwBaseInfo.gSessionObj = results;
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
                                // The counter is checked before it grows: values 0 to 4 allow a
                                // retry, so after the first query up to five more run, six in all,
                                // each 2 seconds after the previous answer.
                                if (ret == -1 && mCheckMsgStatus <= 4) {//返回-1时2秒后再次查询
                                    Log.i("GameSdk", "mCheckMsgStatus : " + mCheckMsgStatus);
                                    mCheckMsgStatus++;
                                    checkMsgStatus();
                                } else {
                                    twLoadingDialog.cancelCustomDialogForLoading();
                                    // The counter is reset so that a later tap gets a full retry
                                    // budget again.
                                    mCheckMsgStatus = 0;
                                    // When the retries are used up or another error comes, a
                                    // LoginEvent with "" and 2 is posted on the EventBus.
                                    EventBus.getDefault().post(new LoginEvent("", 2));
                                }
                            }

                            @Override
                            public void onErrorData(int ret, String msg, String url, String params) {
                                // The base handling runs first, then the message, url and params
                                // of the failed query are passed to the log report.
                                super.onErrorData(ret, msg, url, params);
                                LogReportUtils.getDefault().onLoginErrorReport(msg, url, params);
                            }
                        });
                timer.cancel();
            }
        }, 2000);

    }


}
