package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenlatec.myworld2.Assets;
import com.zenlatec.myworld2.MainActivity;
import com.zenlatec.myworld2.MyGame;
import com.zenlatec.myworld2.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part under Robolectric (test classpath only), standing in for the device: it starts
 * MainActivity through MyApplication as Android does, gives the libGDX backend the surface that
 * Robolectric cannot make (a GL that draws nothing, 1280x720), and then plays the GL thread:
 * each frame calls the backend's own onDrawFrame with 1/60 s of game time and lets the Android
 * main looper run for the same time. Touches and keys go to the libGDX view as MotionEvents and
 * KeyEvents, the path a phone takes. With a PrintStream it prints each screen the game shows and
 * each dialog, toast and started activity.
 */
public class GameHost {
    public static final int WIDTH = 1280, HEIGHT = 720;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    private static boolean startedBefore;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final AndroidGraphics graphics;
    private final GL10 gl;
    private final PrintStream out;
    private final Field lastFrameTime;
    private String lastScreen = "";
    private int dialogsSeen, toastsSeen;

    private GameHost(PrintStream out) throws Exception {
        this.out = out;
        // Tracks last 10 minutes: a looping track that ends under Robolectric's player queues more
        // events each time round, and a 1 s one stalled a level's frames within 20 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        if (startedBefore) {
            freshProcess();
        }
        startedBefore = true;
        // The manifest keeps MainActivity in landscape (sensorLandscape); Robolectric does not apply that itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        Object noDraw = NoDrawGL.create();
        gl = (GL10) noDraw;
        Gdx.gl = Gdx.gl20 = (GL20) noDraw;
        set(AndroidGraphics.class, graphics, "gl20", noDraw);
        lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        lastFrameTime.setAccessible(true);
        // On a device the renderer gets onSurfaceCreated before this; here only onSurfaceChanged
        // runs, with the fixed 1280x720 size.
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
        report();
    }

    /** Starts the app with its surface; nothing is printed. */
    public static GameHost start() {
        return start(null);
    }

    public static GameHost start(PrintStream out) {
        try {
            return new GameHost(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A process starts with its statics unset; Robolectric keeps one class loader for all the
     * tests of a run, so a second start clears what the game and its activity keep in statics.
     */
    private static void freshProcess() throws Exception {
        for (String field : new String[]{"mGame", "info", "myRequestHandler", "target_screen"}) {
            set(MyGame.class, null, field, null);
        }
        for (String field : new String[]{"isLoaded", "inGameScreen", "change_screen"}) {
            set(MyGame.class, null, field, false);
        }
        for (String field : new String[]{"pause_count", "pass_count", "fail_count"}) {
            set(MainActivity.class, null, field, 0);
        }
        Settings.prefs = new AndroidPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE));
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs n frames of 1/60 s each. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            try {
                // AndroidGraphics takes a frame's delta as now minus lastFrameTime, so backdating
                // it by 16,666,666 ns gives each frame about 1/60 s of game time, unlike a device,
                // where the wall time between frames counts.
                lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            long start = System.nanoTime();
            // Here the GL frame and the main looper take turns on one thread; on a device the GL
            // thread draws while the main thread runs.
            graphics.onDrawFrame(gl);
            letLoaderRun(start);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
            report();
        }
    }

    /**
     * While the game's AssetManager is loading, a frame lasts 1/60 s of wall time as on a device,
     * so that its loader thread gets the time it has there; other frames run as fast as they can.
     */
    private static void letLoaderRun(long frameStart) {
        if (Assets.assetManager != null && !Assets.assetManager.isFinished()) {
            LockSupport.parkNanos(FRAME_NANOS - (System.nanoTime() - frameStart));
        }
    }

    public void seconds(float seconds) {
        frames(Math.round(seconds * 60));
    }

    /** Runs frames until the game shows a screen of this class, or fails after maxSeconds. */
    public <T extends Screen> T waitFor(Class<T> type, float maxSeconds) {
        for (int i = 0; i < maxSeconds * 60; i++) {
            if (type.isInstance(screen())) return type.cast(screen());
            frames(1);
        }
        if (type.isInstance(screen())) return type.cast(screen());
        throw new AssertionError("no " + type.getSimpleName() + " after " + maxSeconds + " s; screen is " + screen());
    }

    public Screen screen() {
        return MyGame.mGame == null ? null : MyGame.mGame.getScreen();
    }

    /** A press at a point of the game's 1280x720 world (y up), held for the given time. */
    public void press(float x, float y, float holdSeconds) {
        View view = graphics.getView();
        float screenY = HEIGHT - y;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, screenY, 0));
        frames(Math.max(1, Math.round(holdSeconds * 60)));
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, screenY, 0));
        frames(1);
    }

    public void tap(float x, float y) {
        press(x, y, 0);
    }

    /** A tap on the centre of an actor of the game's stage. */
    public void tap(Actor actor) {
        Vector2 at = centre(actor);
        tap(at.x, at.y);
    }

    public static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /**
     * A slow drag from one point of the game world to another: ten moves a frame apart, ten more
     * at the end point (so the finger rests and nothing flings), then the release.
     */
    public void drag(float x1, float y1, float x2, float y2) {
        View view = graphics.getView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, HEIGHT - y1, 0));
        frames(1);
        for (int i = 1; i <= 20; i++) {
            float f = Math.min(i, 10) / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * f, HEIGHT - (y1 + (y2 - y1) * f), 0));
            frames(1);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, HEIGHT - y2, 0));
        frames(1);
    }

    /** A key held for the given time, e.g. KeyEvent.KEYCODE_BACK. */
    public void key(int keyCode, float holdSeconds) {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Unlike a key held on a device, no repeated ACTION_DOWN events arrive during the hold.
        frames(Math.max(1, Math.round(holdSeconds * 60)));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK, 0);
    }

    private void report() {
        String name = screen() == null ? (isLoaded() ? "" : "loading screen") : screen().getClass().getSimpleName();
        if (!name.isEmpty() && !name.equals(lastScreen)) {
            print("screen: " + name);
        }
        lastScreen = name;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            print("dialog: " + dialogs.get(dialogsSeen).getClass().getSimpleName());
        }
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (out != null) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                print("activity: " + intent.getAction() + " " + intent.getDataString());
            }
        }
    }

    private boolean isLoaded() {
        try {
            Field field = MyGame.class.getDeclaredField("isLoaded");
            field.setAccessible(true);
            return field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(String line) {
        if (out != null) out.println(line);
    }
}
