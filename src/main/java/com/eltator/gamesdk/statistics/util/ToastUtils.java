/*
 * Shows msg as a short Toast, using the given context.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
