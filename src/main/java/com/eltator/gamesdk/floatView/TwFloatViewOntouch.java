/*
 * Drags the floating popup with touch events, then snaps it to the left or right screen edge and
 * posts the result to the handler that TwFloatView registered. A touch on a small icon sends a
 * restore message instead of starting a drag. It keeps the last docked x and y between gestures,
 * and TwFloatView sets the small, menu-shown and timer flags that decide which messages a touch
 * sends. setTwFloatViewOntouch must be called before any touch arrives, since onTouch uses the
 * handler and popup with no null check.
 */
package com.eltator.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.gamesdk.utils.TwUtils;

public class TwFloatViewOntouch implements View.OnTouchListener {

    /**
     * The y of the popup at its last rest, read by TwFloatView when it moves a right-docked icon.
     */
    public int mScreenY;
    private static TwFloatViewOntouch instance;
    private int lastX, lastY;
    private int dx, dy;
    private int mScreenX;
    private TwFloatView mFloatLayout;
    private Handler mHandler;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    private Context mContext;
    /**
     * Cleared when a touch-down on a small icon only restores it, so the moves of that gesture
     * don't drag it; ACTION_UP sets it again.
     */
    private boolean mIsSendMsg = true;
    private int[] location = new int[2];

    public static TwFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new TwFloatViewOntouch();
        }
        return instance;
    }

    public void setTwFloatViewOntouch(Context context, Handler handler, TwFloatView layout) {
        mHandler = handler;
        mFloatLayout = layout;
        mContext = context;
    }

    public void setIsFloatSmall(boolean isSmall) {
        mIsFloatSmall = isSmall;
    }

    public void setIsPopShow(boolean isShow) {
        mIsPopShow = isShow;
    }

    /**
     * Snaps to the nearer side: shift binds tighter than <, so on a 1080 px screen an x below 540
     * docks left at 0, and otherwise x becomes the screen width less the content width. The
     * message code names the chosen side.
     */
    private Message floatViewToGo(View view, Message msg) {
        int[] X = new int[2];
        view.getLocationOnScreen(X);
        if (X[0] < (int) TwUtils.getScreenWidth(mContext) >> 1) {
            // 贴左边屏幕
            mScreenX = 0;
            mFloatLayout.update(0, mScreenY, -1, -1);
            msg.what = TwFloatView.POSITIONLEFT;
        } else {
            // 贴右边屏幕
            mFloatLayout.getContentView().measure(0, 0);

            mScreenX = (int) TwUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);
            msg.what = 10022;
        }
        return msg;
    }

    /**
     * Same snap as above, but it sends no message; it runs only once a popup has been registered.
     */
    public void floatViewToGo() {
        if (mFloatLayout != null) {
            int[] X = new int[2];
            mFloatLayout.getContentView().getLocationOnScreen(X);
            if (X[0] < (int) TwUtils.getScreenWidth(mContext) >> 1) {
                // 贴左边屏幕
                mScreenX = 0;
                mFloatLayout.update(0, mScreenY, -1, -1);
            } else {
                // 贴右边屏幕
                mFloatLayout.getContentView().measure(0, 0);
                mScreenX = (int) TwUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
                mFloatLayout.update(mScreenX, mScreenY, -1, -1);
            }
        }
    }

    public void isStartTimer(boolean isStart){
        mIsStartTimer = isStart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Message msg;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A small icon is restored, not dragged; returning true consumes the touch so the
                // click listener doesn't open the user center.
                if (mIsFloatSmall) {
                    msg = mHandler.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    Log.i("eltator", "samll icon , interreupt");
                    mIsSendMsg = false;
                    return true;
                } else {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    // From Android N the popup's current y on screen is read here, so a drag
                    // starts from where the icon really is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mFloatLayout.getContentView().getLocationOnScreen(location);
                        mScreenY = location[1];
                        dy = mScreenY;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                /*刚开始移动时，通知停止计时*/
                if (mIsStartTimer) {
                    msg = mHandler.obtainMessage();
                    msg.what = 10023;
                    mHandler.sendMessage(msg);
                    Log.i("eltator", "timer start");
                    mIsStartTimer = false;
                }
                /*判断是否发送popup弹出事件*/
                if (!mIsSendMsg)
                    return false;
                /*判断popup弹出状态*/
                if (mIsPopShow)
                    return false;
                // Offsets are relative to the last docked x. If docked right, mScreenX is the screen
                // width less the icon's width.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;

                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                    //位置检测
                    mFloatLayout.getContentView().measure(0,0);
                    int floatHeight = mFloatLayout.getContentView().getHeight()/2;
                    // floatHeight is half the content height, so y is clamped between 0 and the
                    // screen height minus the full height; a y less than half the height already
                    // snaps to 0.
                    if(dy < floatHeight)
                        dy = 0;
                    if (dy >TwUtils.getScreenHeight(mContext)-floatHeight*2)
                        dy = (int) (TwUtils.getScreenHeight(mContext)-floatHeight*2);
                }

                //更新浮动窗口位置参数
                mFloatLayout.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;
                // Keeps the final y so the snap and the next drag start from it.
                mScreenY = dy;
                msg = mHandler.obtainMessage();
                msg = floatViewToGo(mFloatLayout.getContentView(), msg);
                // A press that moves less than 10 px on both axes counts as a click; returning
                // false lets the click listener fire, while a drag returns true to consume it.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    //用户行为为单独click
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    return false;

                } else {
                    //判断结束位置
                    msg.obj = true;
                    mHandler.sendMessage(msg);
                }
                return true;
        }
        return false;
    }

    /**
     * Resets the coordinates so the next popup is dragged from the top-left, not from the last
     * activity's position.
     */
    public void onDestroy() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }
}
