/*
 * Static helpers for a libGDX game. They cover login-streak and countdown bookkeeping kept in
 * Settings.prefs, and time formatting. They also cover rectangle and distance math, builders for
 * flat-colour textures, buttons and labels, ready-made scene2d actions, and sound and music
 * switches gated by the "sound_on" and "music_on" preferences. The rest are layout helpers and
 * level score-to-star rules. shouldUpdateLoginDays reads the "last_login_time" that
 * getContinueLoginDays overwrites with the current time, so the check must run before the update.
 * playSound, loopSound and playBgMusic read the flags that initSoundBtn and initMusicBtn write.
 */
package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlatec.myworld2.Assets;
import com.zenlatec.myworld2.MyGame;
import com.zenlatec.myworld2.RewardDefine;
import com.zenlatec.myworld2.Settings;

import java.util.ArrayList;

/**
 * 工具类
 */
public class MyUtils
{

	static final int HIDE_TIME = -1;

	public MyUtils()
	{
	}

	public static boolean shouldUpdateLoginDays()
	{
		// A missing key defaults to 0, so on first run the elapsed time is huge and the method
		// returns true.
		long lastTime = Settings.prefs.getLong("last_login_time", 0);
		long nowTime = System.currentTimeMillis();
		long distanceTime = nowTime - lastTime;

		// 86400000 ms is one day, and integer division means 23h59m gives 0 (false) while 24h
		// gives 1 (true).
		if (distanceTime / 86400000L >= 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/*
	 * days >= 2 continueLoginDays = 1; 2 > days >= 1 continueLoginDays++; days
	 * < 1 continueLoginDays = 1;
	 */

	public static int getContinueLoginDays()
	{
		long lastTime = Settings.prefs.getLong("last_login_time", 0);
		long nowTime = System.currentTimeMillis();
		long distanceTime = nowTime - lastTime;

		long distanceSecond = distanceTime / 1000;

		int continueLoginDays = 1;

		// Only a gap in [24h, 48h) extends the stored streak, for example 30 hours after a 4-day
		// streak gives 5. A fresh install (last time 0) or a gap of two or more days falls through
		// with 1.
		if (distanceSecond < 2 * 24 * 3600 && distanceSecond >= 24 * 3600)
		{
			int days = Settings.prefs.getInteger("continue_login_days", 0);
			// A negative stored streak is clamped so the result is never below 1.
			if (days < 0) days = 0;
			continueLoginDays = days + 1;
		}

		// Every call records a new login and resets "last_reward_num", so a second call within the
		// same day takes the under-24h path and sets the streak back to 1.
		Settings.prefs.putLong("last_login_time", System.currentTimeMillis());
		Settings.prefs.putInteger("continue_login_days", continueLoginDays);
		Settings.prefs.putInteger("last_reward_num", 0);

		// Flush persists all three preference writes together.
		Settings.prefs.flush();

		return continueLoginDays;
	}

	public static int getNeedSecond(long previousTime, int level)
	{
		// Only the upper end is clamped, so callers must pass a level of 0 or more to index
		// piggyTime[0..3].
		if (level > 3)
		{
			level = 3;
		}

		long currentTime = System.currentTimeMillis();
		int useSecond = (int) ((currentTime - previousTime) / 1000);

		// piggyTime entries are in hours. An entry of 2 with 1000 s already elapsed leaves 7200 -
		// 1000 = 6200 s, and once the wait has passed the result is clamped to 0.
		int needTime = RewardDefine.piggyTime[level] * 60 * 60 - useSecond;
		if (needTime < 0)
		{
			needTime = 0;
		}
		return needTime;
	}

	public static String getTimeFormatHour(int time)
	{
		String str = "";
		// Formats seconds as HH:MM:SS. For example, 3725 gives 62 minutes, so hour 1, minute 2,
		// second 5, which makes "01:02:05". Hours are not wrapped, so 100 hours prints
		// "100:00:00".
		int minuteAll = time / 60;
		int hour = minuteAll / 60;
		if (hour < 10)
		{
			str += ("0" + hour + ":");
		}
		else
		{
			str += (hour + ":");
		}

		int minute = minuteAll % 60;
		if (minute < 10)
		{
			str += ("0" + minute + ":");
		}
		else
		{
			str += (minute + ":");
		}

		int second = time % 60;
		if (second < 10)
		{
			str += ("0" + second);
		}
		else
		{
			str += second;
		}
		return str;
	}

	public static int getRewardGold(int num)
	{
		// num is 1-based and must be at least 1; anything past the table reuses its last entry.
		if (num > Settings.RewardGolds.length)
		{
			num = Settings.RewardGolds.length;
		}
		return Settings.RewardGolds[num - 1];
	}

	public static TextureRegion[] getSplitTextureRegions(TextureAtlas.AtlasRegion ar,
			int count)
	{
		int width = ar.getRegionWidth();
		int height = ar.getRegionHeight();
		// Frames come from a single row, and integer division drops leftover pixels. A
		// 100-pixel-wide region split 3 ways gives three 33-pixel frames, taken from row 0 of the
		// split result.
		return ar.split(width / count, height)[0];
	}

	// 返回两个矩形相交的区域
	public static Rectangle Intersect(Rectangle rect, Rectangle mainRect)
	{
		Rectangle result = new Rectangle();

		// The first branch handles mainRect's left edge lying inside rect's horizontal range, and
		// the second handles rect's left edge lying inside mainRect's. Edges that only touch count
		// as no overlap, and the method then returns null, so callers must null-check. Example:
		// rect (0,0,10,10) and mainRect (5,5,10,10) give (5,5) with width min(10-5, 10) = 5 and
		// height 5.
		if (mainRect.x >= rect.x && mainRect.x < rect.x + rect.width)
		{ // x相交
			if (mainRect.y >= rect.y && mainRect.y < rect.y + rect.height)
			{ // y相交
				result.x = mainRect.x;
				result.y = mainRect.y;
				result.width = rect.x + rect.width - mainRect.x < mainRect.width ? rect.x
						+ rect.width - mainRect.x
						: mainRect.width; // 这里求宽
				result.height = rect.y + rect.height - mainRect.y < mainRect.height ? rect.y
						+ rect.height - mainRect.y
						: mainRect.height; // 这里求高

			}
			else if (rect.y > mainRect.y && rect.y < mainRect.y + mainRect.height)
			{ // y相交
				// Here rect starts higher than mainRect's bottom, so the overlap begins at rect.y
				// and its height is capped by mainRect's top edge.
				result.x = mainRect.x;
				result.y = rect.y;
				result.width = rect.x + rect.width - mainRect.x < mainRect.width ? rect.x
						+ rect.width - mainRect.x
						: mainRect.width; // 这里求宽
				result.height = mainRect.y + mainRect.height - rect.y < rect.height ? mainRect.y
						+ mainRect.height - rect.y
						: rect.height; // 这里求高

			}
			else
			{
				// y不相交，那么就不会相交
				return null;// 返回null
			}
		}
		else if (rect.x > mainRect.x && rect.x < mainRect.x + mainRect.width)
		{// x相交

			if (mainRect.y >= rect.y && mainRect.y < rect.y + rect.height)
			{ // y相交
				result.x = rect.x;
				result.y = mainRect.y;
				result.width = mainRect.x + mainRect.width - rect.x < rect.width ? mainRect.x
						+ mainRect.width - rect.x
						: rect.width; // 這裡求寬
				result.height = rect.y + rect.height - mainRect.y < mainRect.height ? rect.y
						+ rect.height - mainRect.y
						: mainRect.height; // 這裡求高

			}
			else if (rect.y > mainRect.y && rect.y < mainRect.y + mainRect.height)
			{ // y相交
				result.x = rect.x;
				result.y = rect.y;
				result.width = mainRect.x + mainRect.width - rect.x < rect.width ? mainRect.x
						+ mainRect.width - rect.x
						: rect.width; // 这里求宽
				result.height = mainRect.y + mainRect.height - rect.y < rect.height ? mainRect.y
						+ mainRect.height - rect.y
						: rect.height; // 这里求高

			}
			else
			{
				// y不相交，那么就不会相交
				return null;// 返回null
			}

		}
		else if (rect.contains(mainRect))
		{
			result.x = mainRect.x;
			result.y = mainRect.y;
			result.width = mainRect.width;
			result.height = mainRect.height;
			return result;

		}
		else if (mainRect.contains(rect))
		{
			result.x = rect.x;
			result.y = rect.y;
			result.width = rect.width;
			result.height = rect.height;
			return result;
		}
		else
		{
			// x不相交，那么就不会相交
			return null;// 返回null
		}
		return result;
	}

	// 获得两点之间的距离
	public static float getDistance(float x1, float y1, float x2, float y2)
	{
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public String getFormatScore(String score, int max_score_length)
	{
		// Pads on the left with zeros, so "42" with length 5 becomes "00042". Longer strings come
		// back unchanged because fix_len starts negative. This is an instance method, so it needs
		// a MyUtils object.
		int fix_len = max_score_length - score.length();
		while (--fix_len >= 0)
		{
			score = "0" + score;
		}
		return score;
	}

	public static void log(String str)
	{

	}

	public static void MEM_LOG()
	{
	}

	public static Texture getColorPointTexture(Color color)
	{
		// create pixel texture
		Texture texture;
		// RGB888 has no alpha channel, so the colour's alpha is dropped. The pixmap can be
		// disposed once the Texture has been built from it. The caller owns the returned texture.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
		pixmap.drawPixel(0, 0, Color.rgba8888(color));
		texture = new Texture(pixmap);
		pixmap.dispose();
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static TextureRegionDrawable getRectColorDrawable(float width, float height,
			Color color)
	{
		// A new Texture is created on every call.
		TextureRegion tr = new TextureRegion(getColorPointTexture(color));
		// With int zeros and float sizes this resolves to the UV overload, so u2 = width and v2 =
		// height. On a 1-pixel texture that gives a region of width by height pixels, which
		// becomes the drawable's minimum size.
		tr.setRegion(0, 0, width, height);
		return new TextureRegionDrawable(tr);
	}

	public static TextButton getRectColorTextButton(float width, float height, Color color,
			String text)
	{
		TextureRegionDrawable trd = getRectColorDrawable(width, height, color);
		// Only the "up" drawable is set. Pressed feedback comes from the listener's tint, not from
		// a down image.
		final TextButton button = new TextButton(text, new TextButton.TextButtonStyle(trd, null, null,
				Assets.font));

		button.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button2)
			{
				// Returning true claims the touch so that touchUp is delivered and can restore
				// white.
				button.setColor(Color.GRAY);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button2)
			{
				button.setColor(Color.WHITE);
			}

		});
		return button;
	}

	public static Label getLabel(String text)
	{
		return new Label(text, new Label.LabelStyle(Assets.font, Color.WHITE));
	}

	public static Label getLabel(String text, Color color)
	{
		// setColor tints the whole label on top of the style's white font colour.
		Label label = getLabel(text);
		label.setColor(color);
		return label;
	}

	public static Action getBubbleShake()
	{
		// The random delay of 3–6 s is chosen once when the action is built, so every repeat waits
		// the same time. The x steps sum to -0.1+0.2-0.15+0.1-0.05 = 0 (y mirrors them), so each
		// cycle ends at the starting scale.
		return Actions.forever(Actions.delay(3 + 3 * MathUtils.random(), Actions.sequence(
				Actions.scaleBy(-0.1f, 0.1f, 0.2f, Interpolation.sine),
				Actions.scaleBy(0.2f, -0.2f, 0.2f, Interpolation.sine),
				Actions.scaleBy(-0.15f, 0.15f, 0.2f, Interpolation.sine),
				Actions.scaleBy(0.1f, -0.1f, 0.1f, Interpolation.sine),
				Actions.scaleBy(-0.05f, 0.05f, 0.1f, Interpolation.sine))));
	}

	public static Action getJellyAction()
	{
		// scaleTo is absolute, so the sequence always ends at scale 1 after 0.35 s, whatever the
		// start scale.
		return Actions.sequence(Actions.scaleTo(1.3f, 0.7f, 0.1f),
				Actions.scaleTo(0.8f, 1.3f, 0.1f),
				Actions.scaleTo(1.1f, 0.9f, 0.1f),
				Actions.scaleTo(1.f, 1.f, 0.05f));
	}

	public static Action getAnimalShake()
	{
		// The delay of 3–13 s is fixed per action. The x steps -0.1+0.2-0.1+0.1-0.1 sum to 0, so
		// each cycle returns to the start scale.
		return Actions.forever(Actions.delay(3 + 10 * MathUtils.random(), Actions.sequence(
				Actions.scaleBy(-0.1f, 0.1f, 0.4f, Interpolation.sine),
				Actions.scaleBy(0.2f, -0.2f, 0.4f, Interpolation.sine),
				Actions.scaleBy(-0.1f, 0.1f, 0.4f, Interpolation.sine),
				Actions.scaleBy(0.1f, -0.1f, 0.2f, Interpolation.sine),
				Actions.scaleBy(-0.1f, 0.1f, 0.2f, Interpolation.sine))));
	}

	public static Action getGoldCollected(float startX, float startY, float endX,
			float endY)
	{
		final float speed = 600.f;
		float maxOffsetY = 250.f;

		BezierMoveAction action = new BezierMoveAction();

		ArrayList<Vector2> points = new ArrayList<Vector2>();
		// The first point is shifted 250 units down in y from the start.
		points.add(new Vector2(startX, startY - maxOffsetY));
		points.add(new Vector2(endX, endY));
		action.setBezierPoints(points);

		float distance = getDistance(startX, startY - maxOffsetY, endX, endY);

		// Duration is a 0.3 s base plus the distance at 600 units/s, so a 600-unit distance takes
		// 1.3 s.
		float needTime = 0.3f + distance / speed;
		action.setDuration(needTime);
		return action;
	}

	public static Action getBeatAction()
	{

		// The +0.1 and -0.1 steps cancel, so each 1 s beat ends at the original scale.
		return Actions.forever(Actions.sequence(
				Actions.scaleBy(0.1f, 0.1f, 0.5f, Interpolation.sineIn),
				Actions.scaleBy(-0.1f, -0.1f, 0.5f, Interpolation.sineOut)));
	}

	public static Action getShakeAction()
	{
		int angle = 15;
		// +15, -30 and +15 degrees net to zero over 0.4 s.
		return Actions
				.sequence(Actions.rotateBy(angle, 0.1f), Actions.rotateBy(-2 * angle,
						0.2f), Actions.rotateBy(angle, 0.1f));
	}

	public static Action getBombShake()
	{

		// random(int,int) is inclusive, giving 5–10. The factors 1 - 1.5 + 0.7 - 0.2 sum to 0, so
		// the actor ends where it started.
		float offsetX = MathUtils.random(5, 10);
		float offsetY = MathUtils.random(5, 10);
		return Actions.sequence(Actions.moveBy(offsetX, offsetY, 0.1f),
				Actions.moveBy(-1.5f * offsetX, -1.5f * offsetY, 0.1f),
				Actions.moveBy(0.7f * offsetX, 0.7f * offsetY, 0.1f),
				Actions.moveBy(-0.2f * offsetX, -0.2f * offsetY, 0.1f));

	}

	public static Action getScaleUpAction()
	{

		// Relative steps assume a start scale of 1: it drops instantly to 0 while hidden, shows
		// after 0.3 s, overshoots to 1.1, then settles at 1.
		return Actions.sequence(Actions.visible(false), Actions.scaleBy(-1, -1),
				Actions.delay(0.3f, Actions.visible(true)), Actions.scaleBy(1.1f, 1.1f,
						0.2f, Interpolation.sine), Actions.scaleBy(-0.1f, -0.1f, 0.1f,
						Interpolation.sine));
	}

	public static void setTouchTrack(Actor actor)
	{
		setTouchTrack(actor, new Vector2(0, 0));
	}

	public static void setTouchTrack(Actor actor, final Vector2 offset)
	{
	}

	public static void initSoundBtn(final CheckButton btn_sound)
	{
		// The default of true matches the default used by playSound and loopSound, so an unset
		// preference means sound on.
		btn_sound.setCheck(Settings.prefs.getBoolean("sound_on", true));
		btn_sound.setAction(new MyAction()
		{
			@Override
			public void doSomething()
			{
				// The preference stores the button's isActivited value as it stands after the
				// toggle.
				btn_sound.setCheck(!btn_sound.isActivited);
				Settings.prefs.putBoolean("sound_on", btn_sound.isActivited);
				Settings.prefs.flush();

			}
		});
	}

	public static void initMusicBtn(final CheckButton btn_music, final Music music)
	{
		btn_music.setCheck(Settings.prefs.getBoolean("music_on", true));
		btn_music.setAction(new MyAction()
		{
			@Override
			public void doSomething()
			{
				btn_music.setCheck(!btn_music.isActivited);
				Settings.prefs.putBoolean("music_on", btn_music.isActivited);

				// Turning on starts looping playback only when nothing is playing; turning off
				// pauses and then stops.
				if (btn_music.isActivited)
				{
					if (!music.isPlaying())
					{
						music.setLooping(true);
						music.play();
					}
				}
				else
				{
					if (music.isPlaying())
					{
						music.pause();
						music.stop();
					}
				}
				Settings.prefs.flush();

			}
		});
	}

	public static void setCenterOrigin(Actor actor)
	{
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void setScreenCenter(Actor actor)
	{
		// Centres against the fixed Settings.WIDTH and HEIGHT, not the actor's parent.
		actor.setPosition((Settings.WIDTH - actor.getWidth()) / 2, (Settings.HEIGHT - actor.getHeight()) / 2);
	}

	public static void setParentCenterX(Actor actor, float y)
	{
		// The actor must already have a parent, since the parent's width is read.
		actor.setPosition((actor.getParent().getWidth() - actor.getWidth()) / 2, y);
	}

	public static void setParentCenterY(Actor actor, float x)
	{
		actor.setPosition(x, (actor.getParent().getHeight() - actor.getHeight()) / 2);
	}

	public static void playSound(Sound sound)
	{
		if (Settings.prefs.getBoolean("sound_on", true))
		{
			sound.play();
		}
	}

	public static void loopSound(Sound sound)
	{
		if (Settings.prefs.getBoolean("sound_on", true))
		{
			sound.loop();
		}
	}

	public static void stopSound(Sound sound)
	{
		// Stopping ignores the sound preference, so sounds can always be silenced.
		sound.stop();
	}

	public static void playBgMusic(Music music)
	{
		if (Settings.prefs.getBoolean("music_on", true))
		{
			// A null music is ignored, and the volume is reset to 1 each time playback starts.
			if (music != null && !music.isPlaying())
			{
				music.setLooping(true);
				music.setVolume(1);
				music.play();
			}
		}
	}

	public static void stopMusic(Music music)
	{
		if (music != null && music.isPlaying())
		{
			music.pause();
			music.stop();
		}
	}

	public static void pauseMusic(Music music)
	{
		if (music != null && music.isPlaying())
		{
			music.pause();
		}
	}

	public static Image getBgImage(String bgName)
	{
		return new Image(getBgTextureRegion(bgName));
	}

	public static TextureRegion getBgTextureRegion(String bgName)
	{
		return new TextureRegion(getBgTexture(bgName));
	}

	public static Texture getBgTexture(String bgName)
	{
		// Loads from the internal "bg/" folder with a new Texture per call, which the caller must
		// dispose. getBgImage and getBgTextureRegion therefore each load a fresh copy.
		Texture bgtex = new Texture(Gdx.files.internal("bg/" + bgName));
		bgtex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return bgtex;
	}

	public static String convertTime(int time)
	{
		// Counts down from 900 s, so 125 s elapsed leaves 775, which shows "12:55". Input is
		// expected to lie within 0..900.
		int lesTime = 900 - time;
		int min = lesTime / 60;
		int sec = lesTime % 60;

		String time_Min = "";

		if (min < 10)
		{
			time_Min = "0" + min;
		}
		else
		{
			time_Min = "" + min;
		}
		String time_Sec = "";
		if (sec < 10)
		{
			time_Sec = "0" + sec;
		}
		else
		{
			time_Sec = "" + sec;
		}

		return time_Min + ":" + time_Sec;
	}

	public static int ScoreToStars(int allStar, int level, int score, boolean isSuccess)
	{
		if (!isSuccess)
		{
			return 0;
		}

		int starCount = 0;
		// Scans from the highest rate downward, and the first threshold met gives i+1 stars. If
		// the score passes index 1 but not index 2, the result is 2; if it meets none, the result
		// is 0.
		for (int i = Settings.starNumRate.length - 1; i >= 0; i--)
		{
			if (score >= getLevelScore(allStar, level) * Settings.starNumRate[i])
			{
				starCount = i + 1;
				break;
			}
		}
		return starCount;
	}

	public static int getLevelScore(int allStar, int level)
	{
		int weight = 0;
		// Level 10 gives a weight of 40, level 45 gives 47+2*2 = 51, and level 150 gives 55+3*3 =
		// 64. Negative levels fall to the last branch. With allStar 3 and level 10 the result is
		// 3*40*2.8 = 336.
		if (level >= 0 && level < 20)
		{
			weight = level + 30;
		}
		else if (level >= 20 && level < 100)
		{
			weight = 47 + (level / 20 * 2);
		}
		else
		{
			weight = 55 + (level / 50 * 3);
		}

		return (int) (allStar * weight * 2.8f);

	}

	/**
	 * 登录
	 */
	public static void signin()
	{
		MyGame.myRequestHandler.signIn(false);
	}

	/**
	 * 展示leaderboard排名信息
	 */
	public static void showLeaderBoard()
	{
		MyGame.myRequestHandler.signIn(true);
	}

	public static int goodTips(int level)
	{
		// Each pair of levels raises the tip count by one, from 1 at levels 4–5 up to 6 from level
		// 14. Levels below 4 also give 1.
		if (level >= 4 && level <= 5)
		{
			return 1;
		}
		else if (level >= 6 && level <= 7)
		{
			return 2;
		}
		else if (level >= 8 && level <= 9)
		{
			return 3;
		}

		else if (level >= 10 && level <= 11)
		{
			return 4;
		}
		else if (level >= 12 && level <= 13)
		{
			return 5;
		}
		else if (level >= 14)
		{
			return 6;
		}
		else
		{
			return 1;
		}
	}

	public static boolean isBossLevel(int level)
	{
		return false;
	}

	public static boolean isClearTopLevel(int level)
	{
		return false;
	}
}
