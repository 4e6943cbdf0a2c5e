/*
 * Checks start-up under Robolectric: while loading runs no screen is set and the loading stage
 * draws word_loading, then the menu opens with every public Assets field loaded. A second test
 * pauses and resumes the activity while the last asset loads and still expects the menu.
 */
package com.zenlatec.myworld2;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsLoadingScreenThenMenuWithEveryAssetLoaded() throws Exception {
        GameHost host = GameHost.start();
        boolean loadingArtShown = false;
        // At most 600 frames; until isLoaded is set, the host must report no screen.
        for (int frame = 0; frame < 600 && !MyGame.isLoaded; frame++) {
            assertNull(host.screen());
            host.frames(1);
            for (Actor actor : MyGame.mGame.stage.getActors()) {
                loadingArtShown |= actor instanceof Image && Assets.word_loading != null
                        && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == Assets.word_loading;
            }
        }
        assertTrue("loading screen shows word_loading before the menu", loadingArtShown);
        host.waitFor(MenuScreen.class, 1);
        // later loading phases draw this stage again, so it keeps no picture of the freed splash background
        for (Actor actor : MyGame.mGame.stage.getActors()) {
            // Each actor left on the stage must be an Image whose texture has a nonzero GL handle.
            assertNotEquals(0, ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture().getTextureObjectHandle());
        }

        assertTrue(Assets.assetManager.isFinished());
        // The shader is optional (LightEffectDrawable is unused); every other field must be usable.
        for (Field field : Assets.class.getFields()) {
            if (field.getType() == ShaderProgram.class) continue;
            Object value = field.get(null);
            assertNotNull(field.getName(), value);
            // Array fields must also hold at least one element.
            assertTrue(field.getName(), !(value instanceof Object[]) || ((Object[]) value).length > 0);
        }
    }

    @Test
    public void aLoadThatEndsAsTheAppResumesStillOpensTheMenu() throws InterruptedException {
        GameHost host = GameHost.start();
        // Runs frames until one asset is left in the queue, then one more before pausing, so the
        // load ends during the pause.
        while (Assets.assetManager.getQueuedAssets() > 1) {
            host.frames(1);
        }
        host.frames(1);
        host.controller.pause();
        // the GL thread runs MyGame.pause after the activity's pause returns; the loader ends its last asset meanwhile
        Thread.sleep(1000);
        host.controller.resume();
        // After resume the menu must open within the waitFor limit of 2.
        host.waitFor(MenuScreen.class, 2);
    }
}
