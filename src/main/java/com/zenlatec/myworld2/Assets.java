package com.zenlatec.myworld2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Assets {

    public static AssetManager assetManager;

    public static ShaderProgram FlashEffectShader;

    public static BitmapFont font;

    public static Music music_bgmain, music_menu;

    public static Sound sound_booster_gain, sound_break_brick, sound_btnDown, sound_checkpoints, sound_coin, sound_collectprop;
    public static Sound sound_fail, sound_getDiamond, sound_getLife, sound_getTime, sound_getnewbee, sound_getstar;
    public static Sound sound_hitbybullet, sound_jump, sound_jumphigh, sound_lasthit, sound_losthp, sound_propunlock;
    public static Sound sound_shoot, sound_spring, sound_starHit, sound_success, sound_timetick, sound_treat;
    public static Sound sound_use_prop;

    public static AtlasRegion Goblin_body, Goblin_head, Toad_Fly, Toad_Jump, beetle_dead, big_beetle_dead;
    public static AtlasRegion btnBack, btnBlank, btnClose, btnContinue, btnFree, btnGo;
    public static AtlasRegion btnMenu, btnPauseContinue, btnPauseMenu, btnPauseRestart, btnRestart, btnShop;
    public static AtlasRegion btnVideo, btnYes, btn_cancel, btn_comment, btn_empty, btn_jump;
    public static AtlasRegion btn_left, btn_ok, btn_pause, btn_right, btn_shoot, btn_watch;
    public static AtlasRegion clond, coins, dialog_bg, diamond, discountRect, dollar;
    public static AtlasRegion effRound, effectShadeLeft, effectShadeRight, effect_mag, flagpole, gear;
    public static AtlasRegion getFreeDiamondsMing, gift, gold_num, hummer, icoCoin, icoPlus;
    public static AtlasRegion icoShopDiamond, icoStar, icoTime, icoTrophy, imText, imgClose;
    public static AtlasRegion imgLock, imgOpen, info_double_jump, info_shoot, leo_dead, leo_fly;
    public static AtlasRegion leo_jump, level_entry, level_name, level_num, light, lvrectUp;
    public static AtlasRegion lvuparraw, lvupgrade, num_bullet, num_gem, num_get_diamond, num_levelprogress;
    public static AtlasRegion num_maplevel, num_reward, num_select_level, num_shop, num_shop_gem, num_shop_up;
    public static AtlasRegion num_start, num_time, pickup_extratime, pickup_gravity, pickup_hp, pickup_invincible;
    public static AtlasRegion pickup_jumphigher, pickup_magnet, pickup_pinecone, pickup_runfaster, pickup_star, pickup_treasure;
    public static AtlasRegion platform_blue, platform_broken0, platform_broken1, platform_normal, platform_pink, platform_purpel;
    public static AtlasRegion platform_red, playerShield, plusDiamond, prop_finger, rectBulletNum, rectDiamondSmall;
    public static AtlasRegion rectGemBack, rectGeneral, rectGeneralSmall, rectGoldNum, rectGreenDiamond, rectLifeNum;
    public static AtlasRegion rectMask, rectNumDiamond, rectRevive, rectShopProp, rectShopPropSmall, rectTotal;
    public static AtlasRegion rectYellow, rectintroduce, reward_bg, scenePoint, scenePointH, spike;
    public static AtlasRegion spike_down, temp, textCollect, textContinue, textFree, textMax;
    public static AtlasRegion tick, tipPropHelp, titleChooseLv, titleGems, titleOver, titlePause;
    public static AtlasRegion titleRect, titleShop, titleWin, trophyStar, uiBar, uiBrace;
    public static AtlasRegion uiTextWorld, waiting, white, widgetArrowDown, widgetArrowUp, widgetRing;
    public static AtlasRegion word_comment, word_free, word_levelup, word_loading, word_nogold, word_nostar;
    public static AtlasRegion word_prompt, word_watch, zhezhao;

    public static AtlasRegion[] Bird, BumbleBee, DrippingPlant, Goblin_arm, Jump_bird, Toad;
    public static AtlasRegion[] bat, bee, beetle, big_beetle, boss_hp, brick_pieces;
    public static AtlasRegion[] btn_level, btn_music, btn_sound, cactus, dialog_star, discountValue;
    public static AtlasRegion[] dragon, eff, fire_ball, flag, flydragon, ghost;
    public static AtlasRegion[] icoDiamond, icoProp, indicator, info, introduce, leo_idle;
    public static AtlasRegion[] leo_run, level_star, piece, propFunc, propName, propTitle;
    public static AtlasRegion[] pumkin, received, save, scene, shop_indicator, smoke;
    public static AtlasRegion[] snail_green, snail_green_intoshell, snail_red, snail_red_intoshell, spider, spike_beetle;
    public static AtlasRegion[] spikeplant, spring, textDiamondPrice, tipBG, tips, unreceived;
    public static AtlasRegion[] water;

    public static void load() {
        assetManager = new com.badlogic.gdx.assets.AssetManager();
    }

    public static void getLoading() {
    }

    public static void getGameAtlas() {
    }

    public static void getMusic() {
    }
}
