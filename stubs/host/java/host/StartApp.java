package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example (test classpath only; see README): starts the app under the
 * Robolectric host and plays the steps given in -Dapp.run, printing what the app shows.
 * Steps, in order: a number runs that many seconds of game time; tap:x,y taps a point of the
 * 1280x720 game world (y up); press:x,y,s holds it for s seconds; drag:x1,y1,x2,y2 drags slowly
 * from one point to the other; back presses BACK.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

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
                case "drag":
                    host.drag(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]), Float.parseFloat(parts[4]));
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
