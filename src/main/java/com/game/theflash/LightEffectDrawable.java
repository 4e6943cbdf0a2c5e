/*
 * Draws a texture region through the shared flash shader when that shader is loaded, otherwise as
 * a plain region. It feeds the shader a time value "b" that sweeps upward and then jumps back to a
 * random negative start.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlatec.myworld2.Assets;

public  class LightEffectDrawable extends TextureRegionDrawable {
	private float time=-1f;
	
		public LightEffectDrawable () {
			super();
			init();
		}

		public LightEffectDrawable (TextureRegion region) {
			super(region);
			init();
		}

		public LightEffectDrawable (TextureRegionDrawable drawable) {
			super(drawable);
			init();
		}

		private void init() {
			
		}

		
		
		public void draw (Batch batch, float x, float y, float width, float height) {
			// Time advances 0.02 per draw call rather than per second. Starting from -1 it passes
			// 1 after about 100 draws, then restarts at -2, -3 or -4, since MathUtils.random(2)
			// returns 0, 1 or 2.
			time+=0.02f;
			if(time>1.0f){
				time=-2-MathUtils.random(2);
			}
			if(Assets.FlashEffectShader!=null){
				// Flushing first makes sprites already batched render with the previous shader.
				batch.flush();
				batch.setShader(Assets.FlashEffectShader);
				 Assets.FlashEffectShader.setUniformf("b", time);
			}
			super.draw(batch, x, y, width, height);
			if(Assets.FlashEffectShader!=null){
				// Restores the batch's default shader so later draws are unaffected.
				batch.setShader(null);
			}
		}


}
