/*
 * Offers a one-tap entry that registers the player by text message. Tapping the entry row checks
 * for a SIM card, texts a freshly generated numeric code to a fixed number, shows a loading dialog
 * and then polls the server's "reg_msg" action with that same code, starting 2 s later. A
 * successful poll stores the returned session and starts the floating view service, while repeated
 * -1 errors retry and other failures post a LoginEvent. mMsg and mCheckMsgStatus carry the code
 * and the retry count across these asynchronous steps. Any dismissal of the dialog calls the login
 * control again.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 一键进入游戏
 *
 */
public class TwOneKeyEnterDialog extends BaseDialogFragment {
    private LinearLayout eltator_img_entermoment;
    private LinearLayout eltator_rl_backtologintype;
    private TextView eltator_tv_backtologintype;
    private SmsManager mManager;
    private PendingIntent mIntent;
    private String mNet_num;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    private String mMsg;

    /**
     * Retry counter for the status poll; onError reads and increments it, and sets it back to 0
     * when it gives up so a later attempt again gets the full set of retries.
     */
    private int mCheckMsgStatus = 0;
    private TwLoadingDialog twLoadingDialog;

    @Override
    public String getLayoutId() {
        return "eltator_login_onekeyenter";
    }

    @Override
    public void initView(View view) {
        Log.i("eltator","eltator_rl_backtologintype0");
        // View ids come from TwUtils.addRInfo given the resource type and name as strings, so
        // these names must match the layout returned by getLayoutId.
        eltator_img_entermoment = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_img_entermoment"));
        eltator_rl_backtologintype = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_rl_backtologintype"));
        eltator_tv_backtologintype = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_backtologintype"));

        eltator_img_entermoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a usable SIM the text cannot go out, so only a toast is shown and no
                // code is generated or polled.
                if (CommonFunctionUtils.readSIMCard(getActivity())) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(getActivity(), "您的手机没有可用的SIM卡");
                }
            }
        });

        eltator_rl_backtologintype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.i("eltator","eltator_rl_backtologintype1");
                // Dismissing here also runs onDismiss, which reopens the login flow.
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
       Log.e("eltator","onDismiss");
        // Runs on every dismissal, whatever closed the dialog, and casts the global
        // TwBaseInfo.gContext to Activity, so that context must be an Activity when this dialog
        // closes.
        TwLoginControl.getInstance().login((Activity) TwBaseInfo.gContext, false, "", "1");
    }

    /**
     * 发送短信
     */
    private void sendMSG() {
            mNet_num = "1065550100";
        long timeMillis = System.currentTimeMillis();
        // The code's length is the digit count of the current millisecond time, for example 13 for
        // a 13-digit timestamp; it is kept in mMsg so the later poll sends the same value.
        mMsg = randomDigits(new SecureRandom(), String.valueOf(timeMillis).length());
        mIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(), 0);
        mManager = SmsManager.getDefault();
        // Sent with a broadcast PendingIntent as the sent callback and no delivery callback; the
        // loading dialog appears only after this call returns.
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);

        twLoadingDialog = new TwLoadingDialog();
        twLoadingDialog.showCustomDialogForLoading(getActivity(), "验证码发送中");
        checkMsgStatus();
    }

    /**
     * Builds a random decimal string of exactly length digits: the first is 1 to 9 so it never
     * starts with 0, the rest are 0 to 9, so length 3 might give 407. A length of 0 or less still
     * yields one digit.
     */
    private static String randomDigits(SecureRandom random, int length) {
        StringBuilder sb = new StringBuilder(length);
        sb.append(1 + random.nextInt(9));
        for (int i = 1; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private void checkMsgStatus() {
        // Each call makes its own Timer that fires once after 2000 ms; the task cancels that timer
        // at its end so the timer thread does not linger, and a retry builds a new one.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                TwHttpUtils.getInstance().postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg",mMsg)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                // Closes the loading dialog that sendMSG created, as the failure
                                // branch also does, so these callbacks rely on sendMSG having set
                                // twLoadingDialog.
                                twLoadingDialog.cancelCustomDialogForLoading();
                                TwBaseInfo.gSessionObj = results;
                                TwLoginControl.getInstance().startFloatViewService((Activity) TwBaseInfo.gContext, results.getUname(), results.getP(), true, "1");
                            }

                            protected void onError(int ret, String msg) {
                                // Retries only for ret -1, while the counter is 0 to 4: one
                                // first poll plus five retries makes six polls about 2 s apart,
                                // roughly 12 s in all. Any other error code gives up at once.
                                if (ret == -1 && mCheckMsgStatus <=4){
                                    Log.i("eltator","mCheckMsgStatus : "+mCheckMsgStatus);
                                    mCheckMsgStatus++;
                                    checkMsgStatus();
                                }else {
                                    twLoadingDialog.cancelCustomDialogForLoading();
                                    mCheckMsgStatus = 0;
                                    // Posts a LoginEvent with an empty string and 2 so listeners
                                    // learn the one-tap entry failed.
                                    EventBus.getDefault().post(new LoginEvent("",2));
                                }
                            }
                        });
                timer.cancel();
            }
        }, 2000); // 第一次执行该任务时距离的毫秒数
    }


}
