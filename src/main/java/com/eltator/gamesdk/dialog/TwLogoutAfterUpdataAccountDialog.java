/*
 * Shows a short countdown and then logs the user out through TwAPI and closes itself. initView
 * sets the label and starts a Timer that ticks every second on a background thread. Each tick
 * posts a label update to the UI thread, and the last tick also posts the logout and the
 * dismissal. onDestroy cancels the timer, and onStart sizes the window from the longer screen
 * side.
 */
package com.eltator.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TwLogoutAfterUpdataAccountDialog extends BaseDialogFragment {

	private TextView eltator_tv_back_login;
	/**
	 * One Timer per instance; a cancelled Timer cannot schedule again, so initView must run only
	 * once per instance.
	 */
	private Timer timer = new Timer();
	private int cnt = 3;



	public TwLogoutAfterUpdataAccountDialog(){

	}

	@SuppressLint("ValidFragment")
	public TwLogoutAfterUpdataAccountDialog(LogOutListern logOutListern) {

	}

	@Override
	public String getLayoutId() {
		return "eltator_dialog_logout_afterupdataaccount";
	}

	@Override
	public void initView(View view) {
		eltator_tv_back_login = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_back_login"));
		eltator_tv_back_login.setText("即将回到登录界面("+cnt+"s)");
		// Counts down once per second, then logs out and closes the dialog
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// cnt is counted on this timer thread only; the label shows the value taken here
				final int left = cnt--;
				eltator_tv_back_login.post(new Runnable() {
					@Override
					public void run() {
						eltator_tv_back_login.setText("即将回到登录界面("+left+"s)");
					}
				});
				// Ticks at 0, 1, 2 and 3 s take left as 3, 2, 1 and 0. The fourth tick leaves cnt
				// at -1, so the logout and dismissal are posted about 3 s after the dialog shows.
				if(cnt < 0){
					cnt = 3;
					timer.cancel();
					// The logout and dismissal are posted through the label because the TimerTask
					// runs off the UI thread.
					eltator_tv_back_login.post(new Runnable() {
						@Override
						public void run() {
							TwAPI.getInstance().logout((Activity) TwBaseInfo.gContext);
							dismissAllowingStateLoss();
						}
					});
				}
			}
		},0,1000);
	}

	@Override
	public void onDestroy() {
		// a dialog closed before the countdown ends logs nobody out
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Landscape uses the width and portrait the height, which is the longer side in both
			// cases: a 1920-pixel long side gives an 864x672 window.
			if(dmDisplayMetrics.widthPixels>dmDisplayMetrics.heightPixels){
				getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.45),(int) (dmDisplayMetrics.widthPixels * 0.35));
			}else{
				getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.45),(int) (dmDisplayMetrics.heightPixels * 0.35));
			}
		}
	}
}
