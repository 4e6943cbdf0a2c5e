/*
 * Builds a single-ad banner showing the icon, title and description of one random SDK.bannerImage
 * entry, and opens that entry's URL when tapped. It uses the same six-heights width and
 * SDK.setBannerParams step as the multi-icon banner.
 */
package com.jallerel.mysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 单个条幅广告
 */
public class SingleBanner implements RotateAnimation.InterpolatedTimeListener {
    private int mHeight;
    private Context mContext;
    private View mMyBanner;

    public SingleBanner(Context context) {
        mContext = context;
        mMyBanner = LayoutInflater.from(context).inflate(R.layout.single_banner,
                null);
        mHeight = (int) context.getResources().getDimension(
                R.dimen.mybanner_height);
        // The width is six times the banner height dimension, and the height wraps its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mHeight * 6,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        SDK.setBannerParams(params);
        mMyBanner.setLayoutParams(params);
        ImageView icon = (ImageView) mMyBanner.findViewById(R.id.icon);
        TextView title = (TextView) mMyBanner.findViewById(R.id.title);
        TextView desc = (TextView) mMyBanner.findViewById(R.id.desc);
        // One index is chosen at construction, and the icon, title, description and click target
        // all use it.
        final int index = SDK.random(SDK.bannerImage.size());
        icon.setImageBitmap(SDK.getBitMap(SDK.IMAGE_PRE + SDK.bannerImage.get(index).icon.hashCode()));
        title.setText(SDK.bannerImage.get(index).title);
        desc.setText(SDK.bannerImage.get(index).desc);
        mMyBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the shared list when the banner is clicked, not when it is
                // built.
                String url = SDK.bannerImage.get(index).url;
                if (!url.equals("")) {
                    Util.invokeURL(mContext, url);
                }
            }
        });
    }
    public int getHeight() {
        return mHeight;
    }
    public View getBanner() {
        return mMyBanner;
    }
    @Override
    public void interpolatedTime(float time) {
    }
}
