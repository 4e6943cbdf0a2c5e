/*
 * Lists the platform services the game core asks for, such as ads, sign-in, rating, pause and
 * resume reports, score submission, in-app purchases and video ads. It also carries the
 * purchasable product ids.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenlatec.myworld2.GameScreen;

public interface IActivityRequestHandler {
	public static final String BUY099 = "com.sampledev.cjml3.buy99";// 1100
	public static final String BUY299 = "com.sampledev.cjml3.buy299";// 3500
	public static final String BUY499 = "com.sampledev.cjml3.buy499";// 6500
	public static final String BUY999 = "com.sampledev.cjml3.buy999";// 15000
	/**
	 * BUY_ITEMS and ADD_GEM_NUM are parallel arrays. The product at index i grants ADD_GEM_NUM[i],
	 * so BUY299 at index 1 maps to 3500.
	 */
	public static final String[] BUY_ITEMS={BUY099,BUY299,BUY499,BUY999};
	public static final int[] ADD_GEM_NUM={1100,3500,6500,15000};
	public void showAds();
	public void hideAds();
	public void initAd();
	public void signIn(boolean isPopUp);
	public void rate();
	public void gamePause(int type,int level);
	public void gameResume();
	public void commentNow();
	public void commentLater();
	public void submitScore(int score);
	void exit();
	public void purchase(String id,Actor view);
	boolean isVideoAvaiable();
	boolean playVideoAd(GameScreen game,int type,Actor view);
	public String getCommentKey();
	boolean isChinese();
	boolean showBanner();
}
