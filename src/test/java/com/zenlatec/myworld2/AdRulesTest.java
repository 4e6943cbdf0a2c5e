/*
 * Robolectric tests, sharing the helpers and start-up of AdJobsTest, that pin the rules behind the
 * ad jobs: how often pause, fail and pass calls bring an interstitial, which exit dialog,
 * interstitial and banner each catalogue list's size chooses, and how catalogue images are cached
 * and decoded. Each test changes the SDK's static lists in place after the catalogue has loaded
 * and then makes the request that reads them.
 */
package com.zenlatec.myworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.adnetwork.AdNetwork;
import com.jallerel.mysdk.GameAdDialog;
import com.jallerel.mysdk.KingExitDialog;
import com.jallerel.mysdk.R;
import com.jallerel.mysdk.SDK;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AdServer;
import host.GameHost;

/** The rules the ad jobs rest on: the interstitial counters, the choices by list size, the image cache keys. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @ClassRule
    public static final AdServer AD_SERVER = new AdServer();

    static long interstitialsShown() {
        // Counts every house interstitial shown in the test so far, so each value in the list is
        // cumulative.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof GameAdDialog).count();
    }

    @Test
    public void pauseAndFailShowAnInterstitialEverySecondTimeAndPassEveryTime() {
        GameHost host = AdJobsTest.menu();
        List<Long> shown = new ArrayList<>();
        // Kinds 1 and 4 each add one interstitial on every second call, and kind 2 adds one on
        // every call; 3 is the level that appears in the fail and pass events.
        for (int kind : new int[]{1, 1, 1, 1, 4, 4, 2, 2}) {
            MyGame.myRequestHandler.gamePause(kind, 3);
            host.frames(1);
            shown.add(interstitialsShown());
        }
        assertEquals(Arrays.asList(0L, 1L, 1L, 2L, 2L, 3L, 4L, 5L), shown);
        assertTrue(AdJobsTest.logged("SDK", "event fail_level: 3"));
        assertTrue(AdJobsTest.logged("SDK", "event pass_level: 3"));
    }

    @Test
    public void listSizesChooseTheExitDialogTheInterstitialAndTheBanner() {
        GameHost host = AdJobsTest.menu();
        SDK.fullImage.clear();
        // With no splash images the exit request must fall back to KingExitDialog.
        MyGame.myRequestHandler.exit();
        host.frames(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof KingExitDialog);

        SDK.halfImageV.clear();
        // An empty half-image list means no house interstitial, and the call goes to the ad
        // network instead.
        MyGame.myRequestHandler.gamePause(2, 1);
        host.frames(1);
        assertEquals(0, interstitialsShown());
        assertTrue(AdJobsTest.logged(AdNetwork.TAG, "interstitial shown: YOUR_INTERSTITIAL_AD_UNIT_ID"));

        // A new activity in the same process gets a banner chosen by what the list holds then.
        SDK sdk = SDK.getInstance();
        // onDestroy comes before each init, so the banner is built again from the list as it
        // stands at that moment.
        sdk.onDestroy();
        // Four entries become three.
        SDK.bannerImage.remove(0);
        RelativeLayout ads = new RelativeLayout(host.activity);
        sdk.init(host.activity, ads);
        assertNotNull("three entries make a SingleBanner", ads.getChildAt(0).findViewById(R.id.desc));
        sdk.onDestroy();
        // With no entries at all, the network's banner is used.
        SDK.bannerImage.clear();
        ads = new RelativeLayout(host.activity);
        sdk.init(host.activity, ads);
        assertTrue(ads.getChildAt(0) instanceof AdNetwork.Banner);
    }

    @Test
    public void everyCatalogueImageIsCachedUnderItsPathHashAndDecodedAnewEachTime() {
        GameHost host = AdJobsTest.menu();
        for (String folder : new String[]{"img", "icon"}) {
            for (String name : new File("stubs/host/adserver", folder).list()) {
                // Cache key: IMAGE_PRE followed by the String hashCode of the path under the
                // server root, such as img/name.png.
                String key = SDK.IMAGE_PRE + (folder + "/" + name).hashCode();
                assertTrue(key, new File(host.activity.getCacheDir(), key).exists());
            }
        }
        String key = SDK.IMAGE_PRE + "img/half_block.png".hashCode();
        Bitmap first = SDK.getBitMap(key), second = SDK.getBitMap(key);
        assertEquals(480, first.getWidth());
        assertEquals(270, first.getHeight());
        // Each getBitMap call decodes a new bitmap, so recycling one leaves the other usable.
        assertNotSame(first, second);
        first.recycle();
        assertFalse(second.isRecycled());
    }
}
