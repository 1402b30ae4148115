/*
 * Runs a login dialog with three text buttons above a LinearLayout that holds one login or
 * registration view at a time. initView registers with EventBus, wires the buttons and starts on
 * account login, and each click then clears the container and adds the chosen view. The phone
 * button's label doubles as state, so which phone view appears depends on the label the previous
 * click left. A LoginEvent with code 1 closes the dialog, and code 2 falls back to the
 * phone-number view.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.login.TwLoginByAccountView_qudao;
import com.eltator.gamesdk.login.TwLoginByPhoneNunView_qudao;
import com.eltator.gamesdk.login.TwLoginByPhoneOneKeyEnterView_qudao;
import com.eltator.gamesdk.login.TwRegisterQuickView_qudao;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

public class TwLoginDialog_qudao extends BaseDialogFragment implements
		View.OnClickListener {
	private ImageView eltator_iv_title;
	private TextView eltator_tv_versioncode;
	private LinearLayout mBaseChildView;
	private TextView mPhoneLogin, mAccountLogin, mQuickRegister;
	private final String MSGLOGIN = "短信登录", CODELOGIN = "手机登录";



	@Override
	public void onStart() {
		super.onStart();
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {
		// Clearing first keeps exactly one child in the container, whichever button was hit.
		mBaseChildView.removeAllViews();
		if (view == mPhoneLogin) {
			setPhoneLoginType();
		} else if (view == mAccountLogin) {
			showAccountLoginView();
		} else if (view == mQuickRegister) {
			showRegisterQuickView();
		}
	}



	private void showAccountLoginView() {

		// Resetting the label to CODELOGIN means the first phone click after account login always
		// opens the phone-number view, not the one-key view.
		mPhoneLogin.setText(CODELOGIN);
		View view =new TwLoginByAccountView_qudao(mContext);
		mBaseChildView.addView(view, getChildViewParams());
	}

	// Toggles between the SMS login view and the phone-number login view
	private void setPhoneLoginType() {
		View view = null;
		// Label MSGLOGIN leads to the one-key view and flips the label to CODELOGIN, while label
		// CODELOGIN leads to TwLoginByPhoneNunView_qudao and flips it back, so repeated clicks
		// alternate.
		if (mPhoneLogin.getText().toString().equals(MSGLOGIN)) {
			mPhoneLogin.setText(CODELOGIN);
			view = new TwLoginByPhoneOneKeyEnterView_qudao(mContext);
		} else if (mPhoneLogin.getText().toString().equals(CODELOGIN)) {
			mPhoneLogin.setText(MSGLOGIN);
			view = new TwLoginByPhoneNunView_qudao(mContext);
		}
		mBaseChildView.addView(view, getChildViewParams());



	}



	private void showPhoneLoginView(){
		mPhoneLogin.setText(CODELOGIN);
		View view =new TwLoginByPhoneNunView_qudao(mContext);
		mBaseChildView.addView(view, getChildViewParams());


	}

	private void showRegisterQuickView() {
		View view = new TwRegisterQuickView_qudao(mContext);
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
		} else if (event.getCode() == 2) {
			// After the toast, code 2 replaces whatever view is showing with the phone-number
			// view.
			ToastUtils.toastShow(mContext,"请确认SIM卡能正常使用并且短信权限已经打开");
			mBaseChildView.removeAllViews();
			mBaseChildView.addView(new TwLoginByPhoneNunView_qudao(mContext), getChildViewParams());
		}
	}

	@Override
	public String getLayoutId() {
		return "eltator_login_child_qudao";
	}

	@Override
	public void initView(View view) {
		EventBus.getDefault().register(this);
		eltator_tv_versioncode = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_versioncode"));
		eltator_tv_versioncode.setText("v3.2.2");
		mBaseChildView = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_linearlayout_logincontrol"));
		mPhoneLogin = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_phonelogin"));
		mAccountLogin = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_alreadyaccount"));
		mQuickRegister = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_registeraccount"));
		mPhoneLogin.setOnClickListener(this);
		mAccountLogin.setOnClickListener(this);
		mQuickRegister.setOnClickListener(this);

		showAccountLoginView();


	}


	/**
	 * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
