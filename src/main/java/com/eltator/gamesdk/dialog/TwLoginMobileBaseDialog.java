/*
 * Shows one phone login view, either one-key or by phone number, inside a square dialog. The
 * constructor stores the view type in the fragment arguments, and initView reads it back,
 * registers with EventBus and adds the matching view. A LoginEvent with code 1 closes the dialog,
 * and code 2 swaps in the phone-number view.
 */
package com.eltator.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.eltator.gamesdk.login.TwLoginByPhoneNunView_tencent;
import com.eltator.gamesdk.login.TwLoginByPhoneOneKeyEnterView_tencent;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

public class TwLoginMobileBaseDialog extends BaseDialogFragment implements
		View.OnClickListener {
	private LinearLayout mBaseChildView;
	/**
	 * These match the type values 1 and 2 that TwLoginDialog_tencent passes, and any other type
	 * leaves the container empty.
	 */
	private int mOneKeyEnter = 1,mByPhoneNum = 2;

	private int mLoginType = 0;

	public TwLoginMobileBaseDialog() {
	}

	public TwLoginMobileBaseDialog(int loginType) {
		this.mLoginType = loginType;
		// kept in the arguments, so a dialog the system recreates shows the same view
		Bundle args = new Bundle();
		args.putInt("mLoginType", loginType);
		setArguments(args);
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// The side is 80% of the shorter screen dimension: a 1920x1080 landscape screen gives
			// an 864x864 window, and so does 1080x1920 portrait.
			if(dmDisplayMetrics.widthPixels>dmDisplayMetrics.heightPixels){
				getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8),(int) (dmDisplayMetrics.heightPixels * 0.8));
			}else{
				getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8),(int) (dmDisplayMetrics.widthPixels * 0.8));
			}
		}
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {

	}


	private void showSendVerificationCode() {
		View view =new TwLoginByPhoneNunView_tencent(mContext,this);
		mBaseChildView.addView(view, getChildViewParams());
	}

	private void showOneKeyEnter() {
		View view =new TwLoginByPhoneOneKeyEnterView_tencent(mContext,this);
		mBaseChildView.addView(view, getChildViewParams());
	}


	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}



	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering in both dismiss and onDestroy covers the dialog ending by either path.
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(LoginEvent event) {
		if (event.getCode() == 1) {
			dismiss();
		}else if (event.getCode() == 2) {
			ToastUtils.toastShow(mContext,"请确认SIM卡能正常使用并且短信权限已经打开");
			mBaseChildView.removeAllViews();
			mBaseChildView.addView(new TwLoginByPhoneNunView_tencent(mContext, this), getChildViewParams());
		}
	}

	@Override
	public String getLayoutId() {
		return "eltator_login_mobile";
	}
	@Override
	public void initView(View view) {
		EventBus.getDefault().register(this);
		mLoginType = getArguments().getInt("mLoginType");
		mBaseChildView = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_linearlayout_logincontrol"));
		if(mLoginType == mOneKeyEnter){
			showOneKeyEnter();
		}else if(mLoginType == mByPhoneNum){
			showSendVerificationCode();
		}

	}


}
