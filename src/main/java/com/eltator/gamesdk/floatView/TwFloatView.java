/*
 * Shows a floating toolbar icon as a popup over the current activity's content, and opens the
 * user-center dialog when the icon is clicked while it is at normal size. The shared touch
 * listener drags the popup and snaps it to the nearest side edge, then reports back through
 * mHandler with message codes. The handler restarts or cancels a roughly three-second countdown,
 * and when it ends the icon is swapped for its small image. startFloatView must be called first,
 * because it sets the activity, the views and the anchor that every other method uses.
 */
package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwUserCenterDialog;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TwFloatView extends PopupWindow {

    /**
     * Holds the one shared instance; each call to startFloatView reuses it for a new activity.
     */
    private static TwFloatView mInstance;
    static final int POSITIONLEFT = 10026;
    private int mPosition = POSITIONLEFT;
    private Activity mContext;
    private View mFloatLayout;
    private ImageButton mFloatView;
    private View mParentView;
    private boolean mIsFloatViewSmall;
    private Timer mTimer;
    private int mCnt;
    private boolean mIsFirstLogin = true;
    private boolean mIsPopMenuShow;
    private boolean isPopInRight = false;

    /**
     * The image name depends on whether the connect SDK reports isEltator; the small image below
     * follows the same rule.
     */
    private String eltatorFloatNormal = TwConnectSDK.getInstance().isEltator()
            ? "eltator_toolbar_normalbtn"
            : "eltator_toolbar_normalbtn_qudao";
    private String eltatorFloatSmall = TwConnectSDK.getInstance().isEltator()
            ? "eltator_toolbar_normalbtn_left"
            : "eltator_toolbar_normalbtn_left_qudao";

    public static TwFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new TwFloatView();
        }
        return mInstance;
    }

    public void startFloatView(Activity activity) {
        // Tears down any popup, countdown and touch state left from an earlier activity before
        // this one is attached.
        onDestroyFloatView();
        mContext = activity;
        initView();
        startTimer();
    }

    private void initView() {
        //定义一个LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //用LayoutInflater来导入布局
        mFloatLayout = inflater.inflate(TwUtils.addRInfo("layout", "eltator_service_floatwindow"), null, false);
        mFloatView = mFloatLayout.findViewById(TwUtils.addRInfo("id", "img_floatwindows"));
        // 设置浮动框背景
        Resources res = mContext.getResources();
        Drawable d = res.getDrawable(TwUtils.addRInfo("drawable", eltatorFloatNormal));
        mFloatView.setBackground(d);

        // The decor view's first child is the anchor that showPop passes to showAtLocation.
        ViewGroup viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        mParentView = viewGroup.getChildAt(0);
        // 设置float的touch事件
        TwFloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(TwFloatViewOntouch.getInstance());

        // 设置点击float，显示用户中心
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while mIsFloatViewSmall is set, so a shrunk icon has to be
                // restored before the dialog can open.
                if (!mIsFloatViewSmall) {
                    TwUserCenterDialog twUserCenterDialog = new TwUserCenterDialog();
                    twUserCenterDialog.show(mContext.getFragmentManager(), "twUserCenterDialog");
                }
            }
        });

        //初始化浮动框的布局
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        showPop();
    }

    /**
     * Restarts the shrink countdown: it ticks every 100 ms from zero, marks the listener as small
     * at tick 28 (about 2.8 s) and shrinks the icon at tick 30.
     */
    private void startTimer() {
        TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        // Only the previous Timer is cancelled; its counter is the shared mCnt, which has already
        // been reset above.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Every call except the first tells the listener to send 10023 on its next move, so
        // starting a drag stops the countdown.
        if (mIsFirstLogin == false)
            TwFloatViewOntouch.getInstance().isStartTimer(true);
        else
            mIsFirstLogin = false;
        final Timer timer = mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt == 28) {
                    TwFloatViewOntouch.getInstance().setIsFloatSmall(true);
                }

                if (mCnt >= 30) {
                    // The timer runs on a background thread, so the image swap and the popup
                    // update are posted to the view's UI thread.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", eltatorFloatSmall));
                            if (isPopInRight) {
                                getContentView().measure(0, 0);
                                // When docked right, the popup moves so that only part of the icon
                                // stays on screen; for a width of 162 px on a 1080 px screen, x is
                                // 1080 - 162*80/162 = 1000.
                                update((int) TwUtils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162,
                                        TwFloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }

                        }
                    });
                    // Stops its own timer after the first tick at or past 30, so the shrink is
                    // posted once per countdown; a countdown started meanwhile runs on.
                    timer.cancel();
                }
            }
        }, 0, 100);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    public void onDestroyFloatView() {
        // Does nothing until startFloatView has set an activity.
        if (mContext != null) {
            if (isShowing()) {
                dismiss();
            }
            mPosition = POSITIONLEFT;
            // 标记弹出菜单未显示
            TwFloatViewOntouch.getInstance().setIsPopShow(false);
            /*重置touch事件参数*/
            TwFloatViewOntouch.getInstance().onDestroy();
            /*关闭计时器*/
            cancelTimer();
        }
    }

    public void showPop() {
        Log.i("eltator", "showPop");
        if (mParentView != null || !isShowing()) {
            // Below API 24 the icon is placed with Gravity.LEFT alone; from API 24 it is pinned to
            // the top-left corner at (0, 0).
            if (Build.VERSION.SDK_INT < 24)
                showAtLocation(mParentView, Gravity.LEFT, 0, 0);
            else
                showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0, 0);
        }
    }

    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void ondismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Marks the menu as shown and stops the countdown; the check after the switch
                // keeps it stopped until 10025 clears the flag.
                case 10020:
                    mIsPopMenuShow = true;
                    // 标记弹出菜单已显示
                    TwFloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10024:
                    // 标记弹出菜单未显示
                    TwFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10002:
                    /*popupwindow dismiss时，就隐藏*/
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                case 10017:
                    /*popupwindow不是dismiss时，就显示*/
                    if (!mIsFloatViewSmall)
                        startTimer();
                    mFloatLayout.setVisibility(View.VISIBLE);
                    TwFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // Sent by the listener after it snaps the icon to the left edge.
                case POSITIONLEFT:
                    // 贴左边屏幕
                    isPopInRight = false;
                    startTimer();
                    break;
                // Sent by the listener after it snaps the icon to the right edge; the shrink step
                // then offsets x by the partial width.
                case 10022:
                    // 贴右边屏幕
                    isPopInRight = true;
                    startTimer();
                    break;
                // Sent on a touch down while the icon is small: it restores the normal image,
                // moves a right-docked icon back to its full width and starts a new countdown.
                case 10021:
                    // 贴初始状态下
                    Resources res = mContext.getResources();
                    Drawable d = res.getDrawable(TwUtils.addRInfo("drawable", eltatorFloatNormal));
                    mFloatView.setBackground(d);
                    if (isPopInRight) {
                        update((int) TwUtils.getScreenWidth(mContext) - getContentView().getWidth(),
                                TwFloatViewOntouch.getInstance().mScreenY, -1, -1);
                    }

                    mIsFloatViewSmall = false;
                    TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                // Sent on the first move of a drag, so the icon can't shrink while it is being
                // dragged.
                case 10023:
                    cancelTimer();
                    break;
                case 10025:
                    mIsPopMenuShow = false;
                    // 标记弹出菜单未显示
                    TwFloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
            }
            // Runs after every message, so a case that restarted the timer is overridden while the
            // menu is shown.
            if (mIsPopMenuShow)
                cancelTimer();
        }
    };
}
