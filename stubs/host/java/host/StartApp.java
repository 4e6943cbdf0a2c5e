package host;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example (test classpath only; see README): starts the app under the
 * Robolectric host and plays the steps given in -Dapp.run, printing what the app shows.
 * Steps, in order: a number runs that many seconds of game time; tap:x,y taps a point of the
 * 1280x720 game world (y up); press:x,y,s holds it for s seconds; back presses BACK.
 * The house-ad server stand-in (AdServer) runs for it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @ClassRule
    public static final AdServer AD_SERVER = new AdServer();

    @Test
    public void run() {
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
                case "back":
                    host.back();
                    break;
                default:
                    host.seconds(Float.parseFloat(parts[0]));
            }
        }
    }
}
