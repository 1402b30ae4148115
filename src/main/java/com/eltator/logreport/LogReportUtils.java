/*
 * Hands out one LogReportAdapter, a LogReportSDK created on the first call and reused after.
 */
package com.eltator.logreport;

import com.eltator.logreport.sdk.LogReportSDK;

public class LogReportUtils {
    private static LogReportAdapter instance;

    public static LogReportAdapter getDefault() {
        if (instance == null) {
            instance = new LogReportSDK();
        }
        return instance;
    }
}
