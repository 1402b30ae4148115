/*
 * Base for the SDK's dialogs: a subclass names its layout by resource name, and the base resolves
 * it through TwUtils.addRInfo, inflates it and hands the view to initView before returning it to
 * the dialog.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 对话框基类：按 getLayoutId() 的名字加载布局，再交给 initView
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only set here, so mContext is null until the view is created.
        mContext = getActivity();
        if (getDialog() != null) {
            // The title must be removed before the content view is attached to the dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Inflated without attaching to container, because the dialog attaches the view itself.
        View view = inflater.inflate(TwUtils.addRInfo("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
