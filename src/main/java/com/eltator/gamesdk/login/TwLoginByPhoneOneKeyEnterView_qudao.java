/*
 * Offers a one-tap login that first checks for a usable SIM card and then sends a text message
 * with a freshly built token to a fixed number. It then asks the server, through the "reg_msg"
 * action, whether a login is tied to that token. Every query is delayed 2 seconds by its own
 * Timer, and checkMsgStatus schedules itself again while the server answers -1. A success stores
 * the LoginReturn and starts the float view service with TwBaseInfo.gChannelId. When no login
 * comes back, a LoginEvent is posted. mMsg, mCheckMsgStatus and twLoadingDialog are shared by the
 * click handler, the send and every query.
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
import android.widget.LinearLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号快捷登录部分
 */
public class TwLoginByPhoneOneKeyEnterView_qudao extends FrameLayout {

    private View mView;
    private PendingIntent mIntent;
    private SmsManager mManager;
    private Activity mActivity;
    private LinearLayout mIV_OneKeyEnter;
    /**
     * Destination of the text message; it is set in sendMSG on each tap.
     */
    private String mNet_num;
    private String mMsg;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    private TwLoadingDialog twLoadingDialog;
    /**
     * Number of retries already made for the current token. It is reset to 0 only when the polling
     * gives up.
     */
    private int mCheckMsgStatus = 0;

    /**
     * Inflates the layout unattached and never calls initView, so taps on this instance do
     * nothing.
     */
    public TwLoginByPhoneOneKeyEnterView_qudao(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_onekeyenter_qudao"), null);
    }

    /**
     * The context is cast to Activity and kept for the SIM check, the SMS intent, the toasts and
     * the loading dialog.
     */
    public TwLoginByPhoneOneKeyEnterView_qudao(Context context) {
        super(context);
        mActivity = ((Activity) context);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_onekeyenter_qudao"), this);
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
    }

    private void sendMSG() {
        mNet_num = "1069000000000";
        // A long plus an int is added as numbers before the string concatenation, so with a time
        // of 1000 and a random value of 42 the token is "1042". nextInt(99999) gives 0 to 99998.
        mMsg = System.currentTimeMillis() + new SecureRandom().nextInt(99999) + "";
        // The sent-status intent is a broadcast of an empty Intent; the delivery intent is passed
        // as null.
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
        // Each attempt gets a new Timer, which its own task cancels once the request has been
        // handed to TwHttpUtils.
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
                                twLoadingDialog.cancelCustomDialogForLoading();
                                TwBaseInfo.gSessionObj = results;
                                TwLoginControl.getInstance()
                                        .startFloatViewService(
                                                (Activity) TwBaseInfo.gContext,
                                                results.getUname(), results.getP(),
                                                true, TwBaseInfo.gChannelId);
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                // The counter is checked before it grows: values 0 to 4 allow a
                                // retry, so after the first query up to five more run, six in all,
                                // each scheduled 2 seconds after the previous answer.
                                if (ret == -1 && mCheckMsgStatus <= 4) {//返回-1时2秒后再次查询
                                    Log.i("GameSdk", "mCheckMsgStatus : " + mCheckMsgStatus);
                                    mCheckMsgStatus++;
                                    checkMsgStatus();
                                } else {
                                    twLoadingDialog.cancelCustomDialogForLoading();
                                    // The counter is reset so that a later tap gets a full retry
                                    // budget again.
                                    mCheckMsgStatus = 0;
                                    // After the last retry or any other error, a LoginEvent with
                                    // "" and 2 is posted on the EventBus.
                                    EventBus.getDefault().post(new LoginEvent("", 2));
                                }
                            }
                        });
                timer.cancel();
            }
        }, 2000);

    }


}
