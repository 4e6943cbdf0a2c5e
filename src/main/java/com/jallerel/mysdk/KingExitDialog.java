/*
 * Shows a simple yes/no exit confirmation. "No" only dismisses the dialog, while "Yes" dismisses
 * it and then calls the OnExitListener. Back goes through the default Dialog handling without
 * calling the listener.
 */
package com.jallerel.mysdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 退出确认弹窗
 */
public class KingExitDialog extends Dialog {

    public Button yes;
    public Button no;
    Context mContext;
    SDK mSdk;
    OnExitListener mListener;

    public KingExitDialog(Context context, SDK sdk, OnExitListener listener) {
        // The content view is set in the constructor, before show, so findButtons can find the
        // buttons and wire them right away, and the call order of the three steps matters.
        super(context, R.style.customized_dialog);
        mContext = context;
        mSdk = sdk;
        mListener = listener;
        setContentView(R.layout.banner_exit_dialog);
        findButtons();
        setCommonListener();
    }

    @Override
    public void onBackPressed() {
        // Back uses the default cancel behavior and never reaches the exit listener.
        super.onBackPressed();
    }

    private void setCommonListener() {

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the exit callback, so the listener runs with the
                // dialog already gone.
                dismiss();
                if (mListener != null) {
                    mListener.onExitEvent();
                }
            }
        });
    }

    private void findButtons() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
    }
}
