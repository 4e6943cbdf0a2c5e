/*
 * Builds a banner of four icons drawn from distinct random SDK.bannerImage entries, each opening
 * its own URL when tapped. The banner is six banner-heights wide, and SDK.setBannerParams receives
 * its layout params before they are applied.
 */
package com.jallerel.mysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 组合条幅广告
 */
public class MultiBanner {
    private Context mContext;
    /**
     * There are exactly four slots, matching the four indices that get4Random returns.
     */
    private ImageView[] imageViews = new ImageView[4];
    private View mMyBanner;
    private int mHeight;

    public MultiBanner(Context context) {
        mContext = context;
        mMyBanner = LayoutInflater.from(context).inflate(R.layout.multi_banner,
                null);
        mHeight = (int) context.getResources().getDimension(
                R.dimen.mybanner_height);
        // The width is six times the dimension height, and the height wraps its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mHeight * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        SDK.setBannerParams(params);
        mMyBanner.setLayoutParams(params);
        imageViews[0] = (ImageView) mMyBanner.findViewById(R.id.image1);
        imageViews[1] = (ImageView) mMyBanner.findViewById(R.id.image2);
        imageViews[2] = (ImageView) mMyBanner.findViewById(R.id.image3);
        imageViews[3] = (ImageView) mMyBanner.findViewById(R.id.image4);
        // The indices are filled into image1 to image4 in the order they were drawn.
        ArrayList<Integer> indices = get4Random(SDK.bannerImage.size());
        int listsize = indices.size();
        for (int i = 0; i < listsize; i++) {
            // Each listener keeps its own index and reads the URL from SDK.bannerImage at click
            // time.
            final int index = indices.get(i);
            imageViews[i].setImageBitmap(SDK.getBitMap(SDK.IMAGE_PRE + SDK.bannerImage.get(index).icon.hashCode()));
            imageViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = SDK.bannerImage.get(index).url;
                    if (!url.equals("")) {
                        Util.invokeURL(mContext, url);
                    }
                }
            });
        }
    }
    public View getBanner() {
        return mMyBanner;
    }
    public int getHeight() {
        return mHeight;
    }
    // 取 4 个互不相同的随机下标
    public ArrayList<Integer> get4Random(int length) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            Integer randomNumber = -1;
            // The -1 start value forces at least one draw. For example, if the draws are 2, 2 and
            // 4, the second 2 is rejected and 4 is kept.
            while (list.contains(randomNumber) || randomNumber == -1) {
                randomNumber = SDK.random(length);
            }
            list.add(randomNumber);
        }
        return list;
    }
}
