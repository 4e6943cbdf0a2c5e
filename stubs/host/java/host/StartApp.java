package host;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zenlatec.myworld2.Settings;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command's example (test classpath only; see README): starts the app under the
 * Robolectric host and plays the steps given in -Dapp.run, printing what the app shows.
 * Steps, in order: a number runs that many seconds of game time; tap:x,y taps a point of the
 * 1280x720 game world (y up); press:x,y,s holds it for s seconds; drag:x1,y1,x2,y2 drags slowly
 * from one point to the other; back presses BACK; pause sends the app to the background (the game
 * saves info.txt then). At the end it prints the "hero" preferences and the saved info.txt.
 * -Dapp.save='{x_gem:600}' starts from that saved info.txt, as a player who has played before.
 * The house-ad server stand-in (AdServer) runs for it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @ClassRule
    public static final AdServer AD_SERVER = new AdServer();

    @Test
    public void run() {
        String save = System.getProperty("app.save");
        if (save != null) {
            File external = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
            try {
                Files.write(new File(external, "info.txt").toPath(), save.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        GameHost host = GameHost.start(System.out);
        for (String step : System.getProperty("app.run", "5").trim().split("\\s+")) {
            String[] parts = step.split("[:,]");
            switch (parts[0]) {
                case "tap":
                    host.tap(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
                    break;
                case "press":
                    host.press(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]));
                    break;
                case "drag":
                    host.drag(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]), Float.parseFloat(parts[4]));
                    break;
                case "pause":
                    host.controller.pause();
                    // The GL thread runs the game's pause just after the activity's pause returns.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    break;
                case "back":
                    host.back();
                    break;
                default:
                    host.seconds(Float.parseFloat(parts[0]));
            }
        }
        System.out.println("preferences: " + new TreeMap<>(host.activity
                .getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE).getAll()));
        FileHandle info = Gdx.files.external("info.txt");
        if (info.exists()) {
            // The head of the save, then only the level records that hold stars.
            String text = info.readString();
            StringBuilder shown = new StringBuilder(text.split("levs:")[0]);
            Matcher starred = Pattern.compile("\\{[^{}]*starNum[^{}]*\\}").matcher(text);
            while (starred.find()) {
                shown.append(' ').append(starred.group());
            }
            System.out.println("info.txt: " + shown);
        }
    }
}
