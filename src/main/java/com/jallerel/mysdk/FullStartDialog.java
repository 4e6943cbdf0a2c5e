/*
 * Shows a splash ad picked at random from SDK.fullImage, rotating it when the screen is in
 * landscape. The dialog closes itself after the entry's duration, or on the close button or Back.
 * Tapping the image opens the ad's URL. When there is no image, the dialog closes straight away.
 * Every close goes through closeDialog, which hands the cleanup to a handler message.
 */
package com.jallerel.mysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏插页广告弹窗
 */
public class FullStartDialog extends Dialog {
    ImageView fullimg;
    String apkTitle = "";
    Bitmap bitmap;
    Timer timer;
    /**
     * Replaced in onCreate whenever an ad entry is chosen.
     */
    private int duration = 5000;
    private String url = "";
    Context mContext;
    MyHandler myHandler;

    public FullStartDialog(Context context) {
        super(context, R.style.dialog_splash);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_banner);
        ImageView close = (ImageView) findViewById(R.id.close);
        fullimg = (ImageView) findViewById(R.id.fullimg);
        // Created here with the no-argument Handler constructor, so it is tied to the looper of
        // the thread running onCreate, and the cleanup it performs runs there.
        myHandler = new MyHandler();
        if (SDK.fullImage.size() > 0) {

            int index = SDK.random(SDK.fullImage.size());
            apkTitle = SDK.fullImage.get(index).title;
            url = SDK.fullImage.get(index).url;
            bitmap = SDK.getBitMap(SDK.IMAGE_PRE + SDK.fullImage.get(index).imgpath.hashCode());
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (bitmap != null) {
                    // 横屏时把竖版图片旋转 90 度
                    Matrix matrix = new Matrix();
                    // Rotates by -90 degrees about the image's center, so a portrait image becomes
                    // landscape.
                    matrix.setRotate(-90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    try {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                true);
                    } catch (OutOfMemoryError err) {
                    }
                }
            }
            if (bitmap != null) {
                fullimg.setImageBitmap(bitmap);
            }

            // The entry's duration is in seconds; for example, 2.5 becomes 2500 ms of display
            // time.
            duration = (int) (SDK.fullImage.get(index).duration * 1000);
        }
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        fullimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!url.equals("")) {
                    Util.invokeURL(mContext, url);
                }
            }
        });
        // With no image the dialog closes as soon as it is up instead of showing an empty splash
        // (a dismiss here in onCreate, before the window is shown, would do nothing).
        if (bitmap != null) {
            // The Timer fires on its own background thread, and closeDialog then passes the
            // cleanup to myHandler.
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    closeDialog();
                }
            };
            timer.schedule(task, duration);
        } else {
            myHandler.post(this::closeDialog);
        }
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    /**
     * Dismisses the dialog and then queues message 0, so the image clearing, timer cancel and
     * recycle take place in handleMessage rather than in the caller.
     */
    public void closeDialog() {
        dismiss();
        myHandler.sendEmptyMessage(0);
    }

    /**
     * Handles any message as a cleanup request, whatever its type. Running it twice is harmless
     * because the bitmap is nulled after it is recycled.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            fullimg.setImageBitmap(null);
            if (timer != null) {
                timer.cancel();
            }
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
