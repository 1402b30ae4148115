/*
 * Puts a recording LogReportSDK subclass into LogReportUtils' static instance field by reflection,
 * so every report hook the SDK fires is appended to a list by name. One test runs init, resume,
 * pause, a login and a refused auto-login, and expects exactly those five hooks in that order.
 */
package com.eltator.test;

import android.content.Context;
import android.os.Bundle;

import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.logreport.LogReportAdapter;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.sdk.LogReportSDK;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class LogReportTest extends SdkTest {
    static class Rec extends LogReportSDK {
        final List<String> calls = new ArrayList<>();

        static Rec install() throws Exception {
            Rec rec = new Rec();
            swap(rec);
            return rec;
        }

        public void initLogReport(Context context, Bundle data) { calls.add("init"); }

        public void onResumeReport() { calls.add("resume"); }

        public void onPauseReport() { calls.add("pause"); }

        public void onLoginReport(LoginReturn loginReturn) { calls.add("login"); }

        public void onLoginErrorReport(String msg, String url, String params) { calls.add("error"); }
    }

    static void swap(LogReportAdapter adapter) throws Exception {
        // Private static field, hence setAccessible and the null target in set.
        Field field = LogReportUtils.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, adapter);
    }

    @After
    public void restore() throws Exception {
        // Clears the static so the recorder does not reach later tests.
        swap(null);
    }

    @Test
    public void hooksAreCalledAtInitResumePauseLoginAndLoginError() throws Exception {
        // Installed before onCreate so the init hook is caught.
        Rec rec = Rec.install();
        sdk.onCreate(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        loggedIn(); // quick register, then login
        // auto login with a saved account the server doesn't know
        LoginInfoUtils.saveLoginInfoToSDCard("nobody", "x");
        gameLogin();
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        // A single login entry: the quick registration before it adds none.
        assertEquals(asList("init", "resume", "pause", "login", "error"), rec.calls);
    }
}
