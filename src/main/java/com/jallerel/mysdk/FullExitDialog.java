/*
 * Shows a full-screen exit dialog with a randomly chosen promoted app image, a random badge, a
 * random frame and a random caption. "Yes" closes the dialog and then notifies the OnExitListener.
 * "No" and Back only close it. "More" opens the more-games list, and tapping the banner or "get
 * it" opens the ad's URL. The loaded bitmap belongs to the dialog and is released when it closes.
 */
package com.jallerel.mysdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 退出时的插页广告弹窗
 */
public class FullExitDialog extends Dialog implements View.OnClickListener {
    /**
     * Loaded in onCreate and recycled in closeDialog, so it is only valid while the dialog is
     * showing.
     */
    Bitmap image;
    String url;
    String apkTitle;
    Context mContext;
    SDK mSdk;
    OnExitListener mListener;
    ImageView imgbanner;

    public FullExitDialog(Context context, SDK sdk, OnExitListener listener) {

        super(context, R.style.dialog_splash);
        mContext = context;
        mSdk = sdk;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_exit_dialog);
        ImageButton exityes = (ImageButton) findViewById(R.id.yes);
        ImageButton exitno = (ImageButton) findViewById(R.id.no);
        ImageButton exitmore = (ImageButton) findViewById(R.id.more);
        ImageButton getIt = (ImageButton) findViewById(R.id.getit);
        imgbanner = (ImageView) findViewById(R.id.img);
        TextView visitPlay = (TextView) findViewById(R.id.featured_content);
        ImageView tag = (ImageView) findViewById(R.id.tag);
        int[] tagbg = new int[]{
                R.drawable.dialog_free7start,
                R.drawable.dialog_hot7start,
                R.drawable.dialog_new7start};
        // Math.random() is below 1, so the index is always 0, 1 or 2.
        tag.setImageResource(tagbg[(int) (Math.random() * tagbg.length)]);
        if (visitPlay != null) {
            // A value outside 0–2 falls to default and leaves the layout's own caption text.
            switch (SDK.random(3)) {
                case 0:
                    visitPlay.setText("Come on,play with your friends!!");
                    break;
                case 1:
                    visitPlay.setText("Wow,can you break the record?");
                    break;
                case 2:
                    visitPlay.setText("Oh,Your friends break a new record!!");
                    break;
                default:
                    break;
            }
        }

        // The title, image and URL all come from the same randomly chosen fullImage entry, so the
        // banner always opens the ad that it shows.
        int index = SDK.random(SDK.fullImage.size());
        apkTitle = SDK.fullImage.get(index).title;
        // The cache key is IMAGE_PRE followed by the hash code of the image path, the same key
        // form used for every ad image in these classes.
        image = SDK.getBitMap(SDK.IMAGE_PRE + SDK.fullImage.get(index).imgpath.hashCode());
        url = SDK.fullImage.get(index).url;
        imgbanner.setImageBitmap(image);
        RelativeLayout banner = (RelativeLayout) findViewById(R.id.fullbanner);
        int[] bg = new int[]{
                R.drawable.dialog_frame_0,
                R.drawable.dialog_frame_1,
                R.drawable.dialog_frame_2,
                R.drawable.dialog_frame_3,
                R.drawable.dialog_frame_4,
                R.drawable.dialog_frame_5};
        // Math.random() * 6 lies in [0, 6), and truncating it gives an index from 0 to 5 across
        // the six frames.
        banner.setBackgroundResource(bg[(int) (Math.random() * 6)]);
        exityes.setOnClickListener(this);
        exitno.setOnClickListener(this);
        exitmore.setOnClickListener(this);
        // The "get it" button is null-checked because the layout might not contain it, while the
        // other buttons are used directly.
        if (getIt != null) {
            getIt.setOnClickListener(this);
        }
        banner.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        closeDialog();
    }
    /**
     * Clears the ImageView before recycling, so the view is never left drawing a recycled bitmap.
     */
    public void closeDialog() {
        imgbanner.setImageBitmap(null);
        // The null check keeps a second close, such as Back followed by "No", from recycling
        // twice.
        if (image != null) {
            image.recycle();
            image = null;
        }
        dismiss();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closes first and then fires the exit callback, so the listener runs after the image is
        // released.
        if (id == R.id.yes) {
            closeDialog();
            if (mListener != null) {
                mListener.onExitEvent();
            }
        } else if (id == R.id.no) {
            closeDialog();
        } else if (id == R.id.more) {
            // The more-games dialog opens only when there are icons to list.
            if (SDK.moreiconImage.size() > 0) {
                MoreGamesDialog dialog = new MoreGamesDialog(mContext);
                dialog.show();
            }
        } else if (id == R.id.fullbanner || id == R.id.getit) {
            // An empty URL makes the banner tap do nothing.
            if (!url.equals("")) {
                Util.invokeURL(mContext, url);
            }
        }
    }
}
