/*
 * Keeps the game's media in static fields: three texture atlases, two music tracks, 25 sound
 * effects and one font. load only queues files in a new AssetManager. Once those files have
 * finished loading, getLoading, getGameAtlas and getMusic copy regions, music and sounds out of
 * the manager into the fields, so each getter needs its files loaded first. Names of regions that
 * carry text take Settings.after_fix as a suffix, and animations come back as typed arrays through
 * regions. Other code then reads the public fields directly, such as sound_btnDown when a button
 * is pressed.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Assets {

    /**
     * Replaced by every load call; all getters read from it, so none may run before load.
     */
    public static AssetManager assetManager;

    public static ShaderProgram FlashEffectShader;

    /**
     * libGDX's default font, created once in getGameAtlas and kept on later calls.
     */
    public static BitmapFont font;

    /**
     * Set by getMusic; null before it runs.
     */
    public static Music music_bgmain, music_menu;

    /**
     * getMusic sets all 25 sound fields; a new sound needs a field here, its name in SOUNDS and a
     * line in getMusic.
     */
    public static Sound sound_booster_gain, sound_break_brick, sound_btnDown, sound_checkpoints, sound_coin, sound_collectprop;
    public static Sound sound_fail, sound_getDiamond, sound_getLife, sound_getTime, sound_getnewbee, sound_getstar;
    public static Sound sound_hitbybullet, sound_jump, sound_jumphigh, sound_lasthit, sound_losthp, sound_propunlock;
    public static Sound sound_shoot, sound_spring, sound_starHit, sound_success, sound_timetick, sound_treat;
    public static Sound sound_use_prop;

    /**
     * Single-frame regions, set by getGameAtlas and, for word_loading, by getLoading. findRegion
     * leaves a field null when the atlas has no region under the name asked for.
     */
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

    /**
     * Frame arrays for animations and indexed pictures; regions gives an empty array, not null,
     * when no frame matches.
     */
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

    /**
     * Sound files are sound/<name>.ogg, each kept in the field sound_<name>.
     */
    static final String[] SOUNDS = { "booster_gain", "break_brick", "btnDown", "checkpoints", "coin",
            "collectprop", "fail", "getDiamond", "getLife", "getTime", "getnewbee", "getstar", "hitbybullet",
            "jump", "jumphigh", "lasthit", "losthp", "propunlock", "shoot", "spring", "starHit", "success",
            "timetick", "treat", "use_prop" };

    /**
     * Only queues the files; MyGame.render drives the loading frame by frame. The level atlas goes
     * first because the loading screen's own art comes from it.
     */
    public static void load() {
        // Replaces any earlier manager, so the getters afterwards see only the files queued here.
        assetManager = new AssetManager();
        // Each atlas key is Settings.atlapath plus the file name; the getters must build exactly
        // the same string to find it.
        assetManager.load(Settings.atlapath + "level.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "ui.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "game.txt", TextureAtlas.class);
        assetManager.load("music/bgmain.ogg", Music.class);
        assetManager.load("music/menu.ogg", Music.class);
        for (String name : SOUNDS) {
            // For example, "coin" queues sound/coin.ogg, which sound("coin") later fetches by the
            // same path.
            assetManager.load("sound/" + name + ".ogg", Sound.class);
        }
    }

    /**
     * Regions with words in them are named with Settings.after_fix appended, e.g. "tips_en".
     */
    public static void getLoading() {
        // AssetManager.get throws when the file is not loaded yet, so this needs the level atlas
        // finished.
        TextureAtlas level = assetManager.get(Settings.atlapath + "level.txt", TextureAtlas.class);
        // Null if the level atlas has no region under the suffixed name.
        word_loading = level.findRegion("word_loading" + Settings.after_fix);
        // Every frame named tips plus the suffix, in the atlas's index order.
        tips = regions(level, "tips" + Settings.after_fix);
    }

    /**
     * Runs after every completed loading pass, so it only (re)reads the loaded atlases.
     */
    public static void getGameAtlas() {
        // Also rereads the loading regions, so they follow the current Settings.after_fix like the
        // rest.
        getLoading();
        // en is appended only to names of regions that hold words; all the others use one region
        // for every suffix.
        String en = Settings.after_fix;

        // Fetched under the same key load used; a missing atlas throws here, before any ui field
        // is changed.
        TextureAtlas ui = assetManager.get(Settings.atlapath + "ui.txt", TextureAtlas.class);
        // Each findRegion below returns null for a missing name, so a region missing for one
        // suffix shows up as a null field, not as an error here.
        btnBack = ui.findRegion("btnBack" + en);
        // btnBlank and btnClose take no suffix, so the same picture serves every suffix.
        btnBlank = ui.findRegion("btnBlank");
        btnClose = ui.findRegion("btnClose");
        btnContinue = ui.findRegion("btnContinue" + en);
        btnFree = ui.findRegion("btnFree" + en);
        btnGo = ui.findRegion("btnGo" + en);
        btnMenu = ui.findRegion("btnMenu" + en);
        btnPauseContinue = ui.findRegion("btnPauseContinue" + en);
        btnPauseMenu = ui.findRegion("btnPauseMenu" + en);
        btnPauseRestart = ui.findRegion("btnPauseRestart" + en);
        btnRestart = ui.findRegion("btnRestart" + en);
        btnShop = ui.findRegion("btnShop" + en);
        btnVideo = ui.findRegion("btnVideo" + en);
        btnYes = ui.findRegion("btnYes" + en);
        btn_cancel = ui.findRegion("btn_cancel" + en);
        btn_comment = ui.findRegion("btn_comment" + en);
        btn_empty = ui.findRegion("btn_empty" + en);
        btn_jump = ui.findRegion("btn_jump" + en);
        btn_left = ui.findRegion("btn_left" + en);
        btn_ok = ui.findRegion("btn_ok" + en);
        btn_pause = ui.findRegion("btn_pause" + en);
        btn_right = ui.findRegion("btn_right" + en);
        btn_shoot = ui.findRegion("btn_shoot" + en);
        btn_watch = ui.findRegion("btn_watch" + en);
        // From dialog_bg on, most names are plain; only those followed by + en change with the
        // suffix.
        dialog_bg = ui.findRegion("dialog_bg");
        diamond = ui.findRegion("diamond");
        discountRect = ui.findRegion("discountRect");
        dollar = ui.findRegion("dollar");
        effRound = ui.findRegion("effRound");
        effectShadeLeft = ui.findRegion("effectShadeLeft");
        effectShadeRight = ui.findRegion("effectShadeRight");
        // getFreeDiamondsMing, imText and the info_ regions take the suffix, while the plain icons
        // next to them do not.
        getFreeDiamondsMing = ui.findRegion("getFreeDiamondsMing" + en);
        gift = ui.findRegion("gift");
        gold_num = ui.findRegion("gold_num");
        hummer = ui.findRegion("hummer");
        icoCoin = ui.findRegion("icoCoin");
        icoPlus = ui.findRegion("icoPlus");
        icoShopDiamond = ui.findRegion("icoShopDiamond");
        icoStar = ui.findRegion("icoStar");
        icoTime = ui.findRegion("icoTime");
        icoTrophy = ui.findRegion("icoTrophy");
        imText = ui.findRegion("imText" + en);
        imgClose = ui.findRegion("imgClose");
        imgLock = ui.findRegion("imgLock");
        imgOpen = ui.findRegion("imgOpen");
        info_double_jump = ui.findRegion("info_double_jump" + en);
        info_shoot = ui.findRegion("info_shoot" + en);
        // level_entry and level_num are plain, but level_name takes the suffix.
        level_entry = ui.findRegion("level_entry");
        level_name = ui.findRegion("level_name" + en);
        level_num = ui.findRegion("level_num");
        light = ui.findRegion("light");
        lvrectUp = ui.findRegion("lvrectUp");
        lvuparraw = ui.findRegion("lvuparraw");
        lvupgrade = ui.findRegion("lvupgrade" + en);
        // Every num_ region is looked up without the suffix.
        num_bullet = ui.findRegion("num_bullet");
        num_gem = ui.findRegion("num_gem");
        num_get_diamond = ui.findRegion("num_get_diamond");
        num_levelprogress = ui.findRegion("num_levelprogress");
        num_maplevel = ui.findRegion("num_maplevel");
        num_reward = ui.findRegion("num_reward");
        num_select_level = ui.findRegion("num_select_level");
        num_shop = ui.findRegion("num_shop");
        num_shop_gem = ui.findRegion("num_shop_gem");
        num_shop_up = ui.findRegion("num_shop_up");
        num_start = ui.findRegion("num_start");
        num_time = ui.findRegion("num_time");
        // plusDiamond takes the suffix, but the rect regions after it do not.
        plusDiamond = ui.findRegion("plusDiamond" + en);
        prop_finger = ui.findRegion("prop_finger");
        rectBulletNum = ui.findRegion("rectBulletNum");
        rectDiamondSmall = ui.findRegion("rectDiamondSmall");
        rectGemBack = ui.findRegion("rectGemBack");
        rectGeneral = ui.findRegion("rectGeneral");
        rectGeneralSmall = ui.findRegion("rectGeneralSmall");
        rectGoldNum = ui.findRegion("rectGoldNum");
        rectGreenDiamond = ui.findRegion("rectGreenDiamond");
        rectLifeNum = ui.findRegion("rectLifeNum");
        rectMask = ui.findRegion("rectMask");
        rectNumDiamond = ui.findRegion("rectNumDiamond");
        rectRevive = ui.findRegion("rectRevive");
        rectShopProp = ui.findRegion("rectShopProp");
        rectShopPropSmall = ui.findRegion("rectShopPropSmall");
        rectTotal = ui.findRegion("rectTotal");
        rectYellow = ui.findRegion("rectYellow");
        rectintroduce = ui.findRegion("rectintroduce");
        reward_bg = ui.findRegion("reward_bg");
        scenePoint = ui.findRegion("scenePoint");
        scenePointH = ui.findRegion("scenePointH");
        temp = ui.findRegion("temp");
        // The text, title and word regions from here on mostly take the suffix; tick, tipPropHelp,
        // titleRect, trophyStar and the ui and widget regions do not.
        textCollect = ui.findRegion("textCollect" + en);
        textContinue = ui.findRegion("textContinue" + en);
        textFree = ui.findRegion("textFree" + en);
        textMax = ui.findRegion("textMax" + en);
        tick = ui.findRegion("tick");
        tipPropHelp = ui.findRegion("tipPropHelp");
        titleChooseLv = ui.findRegion("titleChooseLv" + en);
        titleGems = ui.findRegion("titleGems" + en);
        titleOver = ui.findRegion("titleOver" + en);
        titlePause = ui.findRegion("titlePause" + en);
        titleRect = ui.findRegion("titleRect");
        titleShop = ui.findRegion("titleShop" + en);
        titleWin = ui.findRegion("titleWin" + en);
        trophyStar = ui.findRegion("trophyStar");
        uiBar = ui.findRegion("uiBar");
        uiBrace = ui.findRegion("uiBrace");
        uiTextWorld = ui.findRegion("uiTextWorld" + en);
        waiting = ui.findRegion("waiting");
        white = ui.findRegion("white");
        widgetArrowDown = ui.findRegion("widgetArrowDown");
        widgetArrowUp = ui.findRegion("widgetArrowUp");
        widgetRing = ui.findRegion("widgetRing");
        word_comment = ui.findRegion("word_comment" + en);
        word_free = ui.findRegion("word_free" + en);
        word_levelup = ui.findRegion("word_levelup" + en);
        word_nogold = ui.findRegion("word_nogold" + en);
        word_nostar = ui.findRegion("word_nostar" + en);
        word_prompt = ui.findRegion("word_prompt" + en);
        word_watch = ui.findRegion("word_watch" + en);
        zhezhao = ui.findRegion("zhezhao");
        // Arrays from the ui atlas; the suffixed ones are looked up under name plus suffix, so
        // each suffix has its own set of frames.
        btn_level = regions(ui, "btn_level");
        btn_music = regions(ui, "btn_music" + en);
        btn_sound = regions(ui, "btn_sound" + en);
        dialog_star = regions(ui, "dialog_star");
        discountValue = regions(ui, "discountValue");
        icoDiamond = regions(ui, "icoDiamond");
        icoProp = regions(ui, "icoProp");
        indicator = regions(ui, "indicator");
        introduce = regions(ui, "introduce" + en);
        level_star = regions(ui, "level_star");
        propFunc = regions(ui, "propFunc" + en);
        propName = regions(ui, "propName" + en);
        propTitle = regions(ui, "propTitle" + en);
        received = regions(ui, "received" + en);
        scene = regions(ui, "scene");
        shop_indicator = regions(ui, "shop_indicator");
        textDiamondPrice = regions(ui, "textDiamondPrice");
        tipBG = regions(ui, "tipBG" + en);
        unreceived = regions(ui, "unreceived" + en);

        // Every game atlas name below is used without the suffix.
        TextureAtlas game = assetManager.get(Settings.atlapath + "game.txt", TextureAtlas.class);
        Goblin_body = game.findRegion("Goblin_body");
        Goblin_head = game.findRegion("Goblin_head");
        Toad_Fly = game.findRegion("Toad_Fly");
        Toad_Jump = game.findRegion("Toad_Jump");
        beetle_dead = game.findRegion("beetle_dead");
        big_beetle_dead = game.findRegion("big_beetle_dead");
        clond = game.findRegion("clond");
        coins = game.findRegion("coins");
        effect_mag = game.findRegion("effect_mag");
        flagpole = game.findRegion("flagpole");
        gear = game.findRegion("gear");
        leo_dead = game.findRegion("leo_dead");
        leo_fly = game.findRegion("leo_fly");
        leo_jump = game.findRegion("leo_jump");
        pickup_extratime = game.findRegion("pickup_extratime");
        pickup_gravity = game.findRegion("pickup_gravity");
        pickup_hp = game.findRegion("pickup_hp");
        pickup_invincible = game.findRegion("pickup_invincible");
        pickup_jumphigher = game.findRegion("pickup_jumphigher");
        pickup_magnet = game.findRegion("pickup_magnet");
        pickup_pinecone = game.findRegion("pickup_pinecone");
        pickup_runfaster = game.findRegion("pickup_runfaster");
        pickup_star = game.findRegion("pickup_star");
        pickup_treasure = game.findRegion("pickup_treasure");
        platform_blue = game.findRegion("platform_blue");
        platform_broken0 = game.findRegion("platform_broken0");
        platform_broken1 = game.findRegion("platform_broken1");
        platform_normal = game.findRegion("platform_normal");
        platform_pink = game.findRegion("platform_pink");
        platform_purpel = game.findRegion("platform_purpel");
        platform_red = game.findRegion("platform_red");
        playerShield = game.findRegion("playerShield");
        spike = game.findRegion("spike");
        spike_down = game.findRegion("spike_down");
        // Animation frame arrays from the game atlas, one array per name.
        Bird = regions(game, "Bird");
        BumbleBee = regions(game, "BumbleBee");
        DrippingPlant = regions(game, "DrippingPlant");
        Goblin_arm = regions(game, "Goblin_arm");
        Jump_bird = regions(game, "Jump_bird");
        Toad = regions(game, "Toad");
        bat = regions(game, "bat");
        bee = regions(game, "bee");
        beetle = regions(game, "beetle");
        big_beetle = regions(game, "big_beetle");
        boss_hp = regions(game, "boss_hp");
        brick_pieces = regions(game, "brick_pieces");
        cactus = regions(game, "cactus");
        dragon = regions(game, "dragon");
        eff = regions(game, "eff");
        fire_ball = regions(game, "fire_ball");
        flag = regions(game, "flag");
        flydragon = regions(game, "flydragon");
        ghost = regions(game, "ghost");
        info = regions(game, "info");
        leo_idle = regions(game, "leo_idle");
        leo_run = regions(game, "leo_run");
        piece = regions(game, "piece");
        pumkin = regions(game, "pumkin");
        save = regions(game, "save");
        smoke = regions(game, "smoke");
        snail_green = regions(game, "snail_green");
        snail_green_intoshell = regions(game, "snail_green_intoshell");
        snail_red = regions(game, "snail_red");
        snail_red_intoshell = regions(game, "snail_red_intoshell");
        spider = regions(game, "spider");
        spike_beetle = regions(game, "spike_beetle");
        spikeplant = regions(game, "spikeplant");
        spring = regions(game, "spring");
        water = regions(game, "water");

        // Kept across calls, so reloading the atlases does not create another font each time.
        if (font == null)
            font = new BitmapFont();
    }

    /**
     * Needs the music and sound files loaded; each field holds the instance the manager owns.
     */
    public static void getMusic() {
        // These paths must match load's exactly, or get throws because the file counts as not
        // loaded.
        music_bgmain = assetManager.get("music/bgmain.ogg", Music.class);
        music_menu = assetManager.get("music/menu.ogg", Music.class);

        // One line for each SOUNDS entry. A name left out of SOUNDS was never queued, so its line
        // here would throw.
        sound_booster_gain = sound("booster_gain");
        sound_break_brick = sound("break_brick");
        sound_btnDown = sound("btnDown");
        sound_checkpoints = sound("checkpoints");
        sound_coin = sound("coin");
        sound_collectprop = sound("collectprop");
        sound_fail = sound("fail");
        sound_getDiamond = sound("getDiamond");
        sound_getLife = sound("getLife");
        sound_getTime = sound("getTime");
        sound_getnewbee = sound("getnewbee");
        sound_getstar = sound("getstar");
        sound_hitbybullet = sound("hitbybullet");
        sound_jump = sound("jump");
        sound_jumphigh = sound("jumphigh");
        sound_lasthit = sound("lasthit");
        sound_losthp = sound("losthp");
        sound_propunlock = sound("propunlock");
        sound_shoot = sound("shoot");
        sound_spring = sound("spring");
        sound_starHit = sound("starHit");
        sound_success = sound("success");
        sound_timetick = sound("timetick");
        sound_treat = sound("treat");
        sound_use_prop = sound("use_prop");
    }

    /**
     * All frames packed under one name, in their index order.
     */
    static AtlasRegion[] regions(TextureAtlas atlas, String name) {
        // findRegions returns a libGDX Array; toArray with the class turns it into a typed Java
        // array, empty when nothing matches.
        return atlas.findRegions(name).toArray(AtlasRegion.class);
    }

    static Sound sound(String name) {
        // Builds the same path load used; for example, sound("jump") returns the Sound loaded from
        // sound/jump.ogg.
        return assetManager.get("sound/" + name + ".ogg", Sound.class);
    }
}
