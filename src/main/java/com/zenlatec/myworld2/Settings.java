/*
 * Shared game constants: screen and tile sizes, state and mode codes, string keys, reward tables
 * and a Preferences handle. The handle is opened when the class is first loaded, through Gdx.app.
 * The class must therefore not be touched before the libGDX application exists.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * @description 游戏设置
 * 
 */
public class Settings {
	/**
	 * Screen size in pixels.
	 */
	public static final int WIDTH = 1280;  //游戏宽度
	/**
	 * Together with WIDTH this gives a 16:9 landscape screen.
	 */
	public static final int HEIGHT = 720;  //游戏高度
	public static final float scale = 1.35f;
	public static final int CENTERX = 384; 
	public static final int CENTERY = 216;
	public static final int BOTTOM_HEIGHT = 100; 
	
	public static final int tile_size = 54; //方格尺寸

	public static final boolean TEST_MODE = false; // 测试模式

	/**
	 * Not final and not set here, so both read 0 until assigned.
	 */
	public static int map_width; // 地图宽度
	public static int map_height; // 地图高度

	public static final int GAME_LEVELS = 6;
	public static final int GAME_SCENES = 5;
	public static final int GAME_PAUSE = 1;
	/**
	 * The pause, pass and fail codes are distinct powers of two: 1, 2 and 4.
	 */
	public static final int GAME_PASS = 2;
	public static final int GAME_FAIL = 4;

	public static final int TIME_OUT = 1;
	public static final int HP_OUT = 2;

	/**
	 * Multiplies pixels into Box2D units, 100 pixels to one unit, so a 54-pixel tile is 0.54
	 * units.
	 */
	public static final float BOX2D_RATE = 1 / 100f; // box2d精灵缩小比例
	public static final int MAX_WORD_COUNT = 5; // 有效组词数

	public final static String SHARED = "shared";

	public final static String COMMENT = "comment"; // 拉评论函数
	public final static String SHOW_PROMPT = "lock_hp_prompt"; // 满生命提示
	public final static String FIRST_LOGIN = "first_login";

	public final static String LEVEL = "level"; // 新闯关数
	public final static String SCORE = "score";
	public final static String LEFT_COUNT = "left_count"; // 新道具个数
	public final static String WORD_COUNT = "word_count"; // 新组词
	public final static String LEVEL_DATA = "level_data";

	public final static String START_WINDOW = "start_window";
	public final static String LEVEL_WINDOW = "level_window";
	public final static String PAUSE_WINDOW = "pause_window";
	public final static String EXIT_WINDOW = "exit_window";
	public final static String HELP_WINDOW = "help_window";

	public final static String CURRENT_HP = "current_hp"; //当前生命
	public final static String MAX_LIFE = "max_hp"; 	  //生命上限
	public final static String HP_SECOND = "hp_second"; //记录回复时间
	/**
	 * A numeric cap, unlike MAX_LIFE above, which is only a key string.
	 */
	public final static int MAX_HP = 5;

	public final static String BEST_SCORE = "best_score";
	public final static String BEST_SCORE_MOVE = "best_score_move";
	public final static String BEST_SCORE_TIME = "best_score_time";

	public final static String SOUND_ON = "sound_on";
	public final static String MUSIC_ON = "music_on";

	public final static String LAST_REWARD_TIME = "last_reward_time";
	public final static String LAST_REWARD_NUM = "last_reward_num";
	public final static String CONTINUE_LOGIN_DAYS = "continue_login_days";
	/**
	 * Five entries rising by 500, so valid indices are 0 to 4. Index 0 gives 500 and index 4 gives
	 * 2500.
	 */
	public final static int[] RewardGolds = { 500, 1000, 1500, 2000, 2500 };
	public final static String LAST_LOGIN_TIME = "last_login_time";

	public final static String FIRST_PROMPT = "first_prompt";

	public static String after_fix = "";

	public static final String atlapath = "atlas/";
	public static final String bgpath = "bg/";
	public final static String HAS_BUY = "has_buy";

	public final static String TAG = "CandyPop";

	public static final String pref_file = "hero";

	/**
	 * One Preferences object under the name "hero", created once and shared by every caller.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(pref_file);

	public static final int hpNeedTimes = 900;

	/**
	 * Distinct codes 1 to 4, one for each video case.
	 */
	public static final int VIDEO_DIAMOND = 1;
	public static final int VIDEO_REVIVE = 2;
	public static final int VIDEO_REWARD_START = 3;
	public static final int VIDEO_REWARD_PAUSE = 4;

	// 模式
	public static final int CLASSICS_MODE = 1;
	/**
	 * The numeric ids do not follow declaration order: classics 1, arcade move 2, arcade time 3,
	 * story 4.
	 */
	public static final int STORY_MODE = 4;
	public static final int ARCADE_MOVE_MODE = 2;
	public static final int ARCADE_TIME_MODE = 3;
	
	public static final int BRIDGE = 23;

	/**
	 * Three multipliers, read with index 0 to 2; index 2 gives 2.2.
	 */
	public static final float[] starNumRate = { 1f, 1.5f, 2.2f };

}
