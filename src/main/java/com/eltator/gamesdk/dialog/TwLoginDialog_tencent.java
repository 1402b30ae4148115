/*
 * Runs the main login dialog for this flow, with a container for account login or quick
 * registration plus image buttons for the other routes. The phone buttons hand off to a
 * TwLoginMobileBaseDialog, and the QQ and WX buttons hand off to TencentLoginControl. initView
 * registers with EventBus, shows the title only for certain channel ids, picks the first child
 * view from saved accounts and installs a token callback on the TWSDK singleton. The dialog closes
 * on a LoginEvent with code 1 or on a successful token result.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.b.c.a.TencentLoginControl;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.login.TwLoginByAccountView_tencent;
import com.eltator.gamesdk.login.TwRegisterQuickView_tencent;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

public class TwLoginDialog_tencent extends BaseDialogFragment implements
		View.OnClickListener {
	private ImageView mOneKeyEnter,mSendVerificationCode,mQuickRegister,mBtnQQLogin,mBtnWXLogin;
	private TextView eltator_tv_versioncode;
	private ImageView eltator_iv_title;
	private LinearLayout mBaseChildView;
	private TwLoginMobileBaseDialog mLoginMobileBaseDialog;

	@Override
	public void onStart() {
		super.onStart();
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {
		if (view == mOneKeyEnter) {
			// The value passed, 1 or 2, is the type TwLoginMobileBaseDialog reads back from its
			// arguments to choose the one-key or phone-number view, and the tags "1" and "2" only
			// name the fragment.
			mLoginMobileBaseDialog = new TwLoginMobileBaseDialog(1);
			mLoginMobileBaseDialog.show(getFragmentManager(), "1");
			// The next dialog is queued before this one closes, and dismissAllowingStateLoss lets
			// the close go ahead even after the activity has saved its state.
			dismissAllowingStateLoss();
		} else if (view == mSendVerificationCode) {
			mLoginMobileBaseDialog = new TwLoginMobileBaseDialog(2);
			mLoginMobileBaseDialog.show(getFragmentManager(), "2");
			dismissAllowingStateLoss();
		} else if (view == mQuickRegister) {
			showRegisterQuickView();
		}else if(view == mBtnQQLogin){
			Log.i("eltator","qq login");
			// The cast needs TwBaseInfo.gContext to hold an Activity, and anything else throws
			// ClassCastException here.
			TencentLoginControl.getInstance().doQQLogin((Activity)TwBaseInfo.gContext);
		}else if(view == mBtnWXLogin){
			Log.i("eltator","wx login");
			TencentLoginControl.getInstance().doWXLogin((Activity)TwBaseInfo.gContext);
		}
	}

	/**
	 * Like showRegisterQuickView, this clears the container before adding, so repeated calls leave
	 * a single child.
	 */
	public void showAccountLoginView() {
		mBaseChildView.removeAllViews();
		View view =new TwLoginByAccountView_tencent(mContext,this);
		mBaseChildView.addView(view, getChildViewParams());
	}

	// Shows account login when saved accounts exist, otherwise quick registration
	private void showLoginView() {
		Log.i("eltator", "login showview oncreat");
		if(LoginInfoUtils.getLoginInfoFromSDCard() != null
				&& LoginInfoUtils.getLoginInfoFromSDCard().size() > 0) {
			showAccountLoginView();
		}
		else {
			showRegisterQuickView();
		}
	}
	public void showRegisterQuickView() {
		mBaseChildView.removeAllViews();
		View view =new TwRegisterQuickView_tencent(mContext,this);
		mBaseChildView.addView(view, getChildViewParams());
	}


	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}



	@Override
	public void dismiss() {
		super.dismiss();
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
		}
	}

	@Override
	public String getLayoutId() {
		return "eltator_login_child_tencent";
	}
	@Override
	public void initView(View view) {
		EventBus.getDefault().register(this);
		eltator_tv_versioncode = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_versioncode"));
		eltator_tv_versioncode.setText("v3.2.2");
		mBaseChildView = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_linearlayout_logincontrol"));
		mOneKeyEnter = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_img_onekeyenter"));
		mSendVerificationCode = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_img_verificationcode"));
		mBtnQQLogin = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_img_qqlogin"));
		mBtnWXLogin = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_img_wxlogin"));
		eltator_iv_title = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_iv_title"));
		// The title image shows only when gChannelId is exactly one of these strings. Any other
		// channel sets it to GONE, so it takes no space in the layout.
		if(TwBaseInfo.gChannelId.equals("1")
				||TwBaseInfo.gChannelId.equals("67")
				||TwBaseInfo.gChannelId.equals("68")){
			eltator_iv_title.setVisibility(View.VISIBLE);
		}else{
			eltator_iv_title.setVisibility(View.GONE);
		}
		mOneKeyEnter.setOnClickListener(this);
		mSendVerificationCode.setOnClickListener(this);
		mBtnQQLogin.setOnClickListener(this);
		mBtnWXLogin.setOnClickListener(this);


		showLoginView();


		// A successful token fetch closes this dialog. A failure only logs, so the dialog stays
		// open for another try.
		TWSDK.getInstance().setGetToketResultCallBack(new TWSDK.GetToketResultCallBack() {
			@Override
			public void getTokenResult(boolean isSuc) {
				if(isSuc){
					dismissAllowingStateLoss();
				}else{
					Log.e("eltator","get token fail");
				}
			}
		});
	}

	/**
	 * Rounds to nearest: 10 dp at density 2.0 gives 20.5, truncated to 20 px.
	 */
	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
