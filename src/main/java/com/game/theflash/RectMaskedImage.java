/*
 * An Image that can clip its drawing to a rectangle through scene2d's ScissorStack. setMask or
 * setMasked choose the clip area and turn clipping on or off. draw maps that area through the
 * batch transform and camera to screen scissors, then flushes, pushes, draws, flushes and pops. A
 * static scratch rectangle is shared by every instance.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 这里对图片可以进行矩形裁剪，从而控制其的显示区域
 *
 */
public class RectMaskedImage extends Image
{
	/**
	 * Scratch output for calculateScissors, reused by every instance on each draw.
	 */
	private static final Rectangle scissor = new Rectangle();

	private Camera camera;
	private boolean masked = false;
	private Rectangle clipRectangle;

	public RectMaskedImage(Camera camera)
	{
		init(camera);
	}

	public RectMaskedImage(Drawable drawable, Camera camera)
	{
		super(drawable);
		init(camera);
	}

	public RectMaskedImage(TextureRegion region, Camera camera)
	{
		this(new TextureRegionDrawable(region), camera);
	}

	private void init(Camera camera)
	{
		this.camera = camera;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (masked)
		{
			// Flushing first keeps sprites already batched from being clipped by this image's
			// scissor.
			batch.flush();

			// clipRectangle is in the batch's local coordinates, and the camera must be set before
			// a masked draw.
			ScissorStack.calculateScissors(camera, batch.getTransformMatrix(),
					clipRectangle, scissor);
			// pushScissors returns false when the area is empty after intersecting with any
			// enclosing scissor.
			if (ScissorStack.pushScissors(scissor))
			{
				super.draw(batch, parentAlpha);
				// The second flush renders this image while the scissor is still active, before it
				// is popped.
				batch.flush();
				ScissorStack.popScissors();
			}
			else
			{
				// 裁剪区域为空或在父裁剪区外时不绘制
			}
		}
		else
		{
			super.draw(batch, parentAlpha);
		}
	}

	public Rectangle getClipRectangle()
	{
		return clipRectangle;
	}

	public boolean isMasked()
	{
		return masked;
	}

	public void setCamera(Camera camera)
	{
		this.camera = camera;
	}

	public void setMask(float x, float y, float w, float h)
	{
		// A width or height of 1 or less turns masking off instead of clipping, so
		// setMask(0,0,1,50) draws the whole image.
		if (w <= 1 || h <= 1)
		{
			masked = false;
			clipRectangle = null;
		}
		else
		{
			masked = true;
			clipRectangle = new Rectangle(x, y, w, h);
		}
	}

	public void setMasked(boolean masked)
	{
		// Setting this to true without a mask set clips to an empty area, which draws nothing.
		this.masked = masked;
		// Turning masking off discards the rectangle, so turning it on again needs a fresh
		// setMask.
		if (!masked)
		{
			clipRectangle = null;
		}
		else if (clipRectangle == null)
		{
			clipRectangle = new Rectangle();
		}
	}
}
