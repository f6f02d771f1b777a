/*
 * A dialog that shows an AVLoadingIndicatorView from the dialog_loading layout. The constructor
 * inflates the layout once, and show and dismiss start and stop the indicator around the base
 * dialog calls.
 */
package com.zalsafen.gagazhuan.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.zalsafen.gagazhuan.client.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {


    private View mRootView = null;

    private AVLoadingIndicatorView mLoadingView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme_NoTitle);
        // The content view is set during construction, so the dialog is ready before the first
        // show.
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        mLoadingView = mRootView.findViewById(R.id.loadingView);
        setContentView(mRootView);
    }

    @Override
    public void show() {
        // mLoadingView is null only if the layout has no loadingView id. The guard lets the dialog
        // still appear without the animation.
        if (mLoadingView != null) {
            mLoadingView.show();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Hiding the indicator before the base dismiss stops the animation along with the window.
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        super.dismiss();
    }
}
