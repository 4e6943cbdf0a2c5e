/*
 * Shows an in-game ad picked at random from SDK.halfImageV, inside a random frame, with slide-in
 * and slide-out animations. Tapping the image opens the ad's URL. In landscape, "get it", "more"
 * and a random badge are wired as well. Closing plays the out-animation and dismisses and frees
 * the bitmap only when that animation ends.
 */
package com.jallerel.mysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/***
 * 游戏内广告弹窗
 */
public class GameAdDialog extends Dialog {
    private Bitmap bitmap;
    String url = "";
    String apkTitle = "";
    private Context mContext;
    ImageView adimg;
    private View mGameAd;
    /**
     * Supplied by the caller rather than read from the configuration, and it alone decides whether
     * the landscape-only controls are wired.
     */
    private int mOrientation;
    public GameAdDialog(Context context, int orientation) {
        super(context, R.style.dialog_splash);
        mContext = context;
        mOrientation = orientation;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_ad);
        mGameAd = findViewById(R.id.gamead);
        adimg = (ImageView) this.findViewById(R.id.adimg);
        // Image, URL and title all come from one random halfImageV entry, and the cache key uses
        // the hash of the image path.
        int index = SDK.random(SDK.halfImageV.size());
        bitmap = SDK.getBitMap(SDK.IMAGE_PRE + SDK.halfImageV.get(index).imgpath.hashCode());
        adimg.setImageBitmap(bitmap);
        url = SDK.halfImageV.get(index).url;
        apkTitle = SDK.halfImageV.get(index).title;
        RelativeLayout frame = (RelativeLayout) this.findViewById(R.id.frame);
        int[] bg = new int[]{
                R.drawable.dialog_frame_0, R.drawable.dialog_frame_1,
                R.drawable.dialog_frame_2, R.drawable.dialog_frame_3,
                R.drawable.dialog_frame_4, R.drawable.dialog_frame_5};
        // Math.random() * 6 truncates to a frame index from 0 to 5.
        frame.setBackgroundResource(bg[(int) (Math.random() * 6)]);
        // The "more", "get it" and tag views are looked up only for landscape, so a portrait
        // layout does not need them.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImageButton exitmore = (ImageButton) this.findViewById(R.id.more);
            ImageButton getIt = (ImageButton) this.findViewById(R.id.getit);
            getIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!url.equals("")) {
                        Util.invokeURL(mContext, url);
                    }
                }
            });
            exitmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SDK.moreiconImage.size() > 0) {
                        MoreGamesDialog dialog = new MoreGamesDialog(mContext);
                        dialog.show();
                    }
                }
            });
            ImageView tag = (ImageView) this.findViewById(R.id.tag);
            int[] tagbg = new int[]{
                    R.drawable.dialog_free7start,
                    R.drawable.dialog_hot7start,
                    R.drawable.dialog_new7start};
            tag.setImageResource(tagbg[(int) (Math.random() * tagbg.length)]);
        }
        adimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!url.equals("")) {
                    Util.invokeURL(mContext, url);
                }
            }
        });
        ImageView close = (ImageView) this.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // The entrance animation runs on the inner container rather than on the dialog window.
        GameAdInAnimation inAnim = new GameAdInAnimation();
        mGameAd.startAnimation(inAnim);
    }
    @Override
    public void onBackPressed() {
        closeDialog();
    }
    /**
     * Each call starts a new out-animation. The dialog stays visible until that animation
     * finishes, and the bitmap is freed only after dismiss.
     */
    public void closeDialog() {
        GameAdOutAnimation outAnim = new GameAdOutAnimation();
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismisses first, then detaches the bitmap from the ImageView before recycling
                // it, so the view never draws a recycled bitmap.
                dismiss();
                adimg.setImageBitmap(null);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        mGameAd.startAnimation(outAnim);
    }
}
