/*
 * Shows a consent dialog whose text comes from R.string.yyb_tip, with the 《用户协议与隐私政策》 title turned
 * into a link. Tapping the link reads an agreement HTML file from assets, picked by channel, and
 * shows it through HtmlAct. Confirm stores close_yyb_tip as true, dismisses the dialog, and
 * reports BUTTON_POSITIVE to the caller's listener. Cancel only shows a toast and leaves the
 * dialog open, and the dialog cannot be cancelled, so confirming is the only exit.
 */
package com.zalsafen.gagazhuan.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalsafen.gagazhuan.client.R;
import com.zalsafen.gagazhuan.client.html.HtmlAct;
import com.zalsafen.gagazhuan.common.util.device.PackageUtils;
import com.zalsafen.gagazhuan.common.util.io.FileUtils;
import com.zalsafen.gagazhuan.common.util.preferences.PreferencesUtils;
import com.zalsafen.gagazhuan.common.util.toast.ToastUtils;

import java.io.IOException;

public class YybTipDialog extends Dialog {

    DialogInterface.OnClickListener mClickListener = null;
    View mRootView = null;

    public YybTipDialog(@NonNull Context context, DialogInterface.OnClickListener onClickListener) {
        super(context, R.style.AlertDialogStyle);
        this.mClickListener = onClickListener;
        init();
        // Blocks back-key and outside-touch dismissal.
        setCancelable(false);
    }

    private void init() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_yyb_tip, null);
        TextView tv = mRootView.findViewById(R.id.tv_yyb_tip_content);
        String str = getContext().getResources().getString(R.string.yyb_tip);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    // Chooses the asset by the channel name read under UMENG_CHANNEL. For example,
                    // "meizu" gives meizu_user_register_protocol.html, and any other value gives
                    // the default file. Calling equals on the literal also tolerates a null
                    // channel.
                    String channel = PackageUtils.getChannelName(getContext(), "UMENG_CHANNEL");
                    String filePath = "user_register_protocol.html";
                    if ("meizu".equals(channel)) {
                        filePath = "meizu_user_register_protocol.html";
                    } else if ("zzb".equals(channel)) {
                        filePath = "zzb_user_register_protocol.html";
                    }
                    // If the asset is missing, the IOException is caught and printed, and the tap
                    // does nothing visible.
                    String htmlStr = FileUtils.readString(getContext().getAssets().open(filePath));
                    HtmlAct.showHtmlContent(getContext(), "用户协议与隐私政策", htmlStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in color_main with an underline instead of the default link
                // style.
                ds.setColor(getContext().getResources().getColor(R.color.color_main));
                ds.setUnderlineText(true);
            }
        };
        SpannableString spannableString = new SpannableString(str);
        // The end offset adds 11, the length of the title: 9 characters plus the two brackets. The
        // yyb_tip string is expected to contain that exact title, because indexOf returns -1
        // otherwise.
        spannableString.setSpan(clickableSpan, str.indexOf("《用户协议与隐私政策》"), str.indexOf("《用户协议与隐私政策》") + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before the dialog is dismissed and before the listener runs.
                PreferencesUtils.getInstance().putBoolean("close_yyb_tip", true);
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(YybTipDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining keeps the dialog open and only shows a toast saying the app cannot be
                // used without agreeing.
                ToastUtils.show("不同意将无法使用APP");
            }
        });
        setContentView(mRootView);
    }
}
