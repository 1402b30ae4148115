/*
 * Two loading dialogs built the same way: a static one that is replaced on each show and closed by
 * CallBackAdapter, and an instance one that its owner closes.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 加载框：静态的一个供网络请求使用（CallBackAdapter 收到应答时关闭），实例的供自己管理
 */
public class TwLoadingDialog {
    /**
     * At most one exists at a time; showing a new one first dismisses the old one.
     */
    private static Dialog sLoadingDialog;
    private Dialog mLoadingDialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        // Because the old dialog is closed first, a second request takes over the dialog, and
        // whichever reply comes first closes it.
        cancelDialogForLoading();
        sLoadingDialog = create(activity, msg, cancelable);
    }

    public static void cancelDialogForLoading() {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }

    public void showCustomDialogForLoading(Activity activity, String msg) {
        cancelCustomDialogForLoading();
        // Never cancelable, so it is closed only through cancelCustomDialogForLoading.
        mLoadingDialog = create(activity, msg, false);
    }

    public void cancelCustomDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private static Dialog create(Activity activity, String msg, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        // The eltator_dialog_loading layout must contain eltator_tv_loading_msg, or setting the
        // message fails.
        dialog.setContentView(TwUtils.addRInfo("layout", "eltator_dialog_loading"));
        ((TextView) dialog.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_msg"))).setText(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
