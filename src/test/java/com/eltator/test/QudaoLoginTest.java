package com.eltator.test;

import android.app.DialogFragment;
import android.view.ViewGroup;

import com.eltator.gamesdk.login.TwLoginByAccountView_qudao;
import com.eltator.gamesdk.login.TwLoginByPhoneNunView_qudao;
import com.eltator.gamesdk.login.TwLoginByPhoneOneKeyEnterView_qudao;
import com.eltator.gamesdk.login.TwRegisterQuickView_qudao;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QudaoLoginTest extends SdkTest {
    @Test
    public void theChoicesSwapTheChildViewAndPhoneTogglesBetweenCodeAndSms() {
        TwBaseInfo.gChannelId = "2";
        gameLogin();
        DialogFragment dialog = dialog("twLoginDialog");
        ViewGroup box = (ViewGroup) view(dialog, "eltator_linearlayout_logincontrol");
        String[] tabs = {null, "registeraccount", "phonelogin", "phonelogin", "alreadyaccount"};
        Class<?>[] shown = {TwLoginByAccountView_qudao.class, TwRegisterQuickView_qudao.class,
                TwLoginByPhoneNunView_qudao.class, TwLoginByPhoneOneKeyEnterView_qudao.class, TwLoginByAccountView_qudao.class};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                view(dialog, "eltator_tv_" + tabs[i]).performClick();
            }
            assertEquals(1, box.getChildCount());
            assertEquals(shown[i], box.getChildAt(0).getClass());
        }
    }
}
