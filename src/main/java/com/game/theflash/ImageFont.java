/*
 * Draws a string with glyphs cut from a single horizontal strip texture. setText stores the string
 * and resizes the group to fit it, and draw places one cell per character left to right.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ImageFont extends Group {
	private TextureRegion[] texs;
	private String num="";
	private float fontWidth,fontHeight;
	float scale=1.0f;
	public ImageFont(TextureRegion tex) {
		this(tex,10,1.0f);
	}
	public ImageFont(TextureRegion tex,float scale) {
		this(tex,10,scale);
	}
	public ImageFont(TextureRegion tex,int fontNum) {
		this(tex,fontNum,1.0f);
	}
	public ImageFont(TextureRegion tex,int fontNum,float scale) {
		// Splits the strip into fontNum equal cells and keeps row 0. For example, a 200-pixel
		// strip with 10 glyphs gives 20-pixel cells.
		texs=tex.split(tex.getRegionWidth()/fontNum, tex.getRegionHeight())[0];
		fontWidth=texs[0].getRegionWidth();
		fontHeight=texs[0].getRegionHeight();
		
		this.scale=scale;
		// Only the width is scaled and the height stays at the cell height.
		setSize(fontWidth*scale, fontHeight);
	}
	public void setText(String num){
		this.num=num;
		setSize(fontWidth*num.length()*scale, fontHeight);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (int i = 0; i < num.length(); i++) {

			// Characters are spaced fontWidth*scale apart, so 20-pixel cells at scale 0.8 start 16
			// pixels apart.
			batch.draw(texs[getIndex(num.substring(i, i + 1))], getX() + i
					* fontWidth*scale, getY(), fontWidth,  fontHeight);
		}		
	}
	/**
	 * Maps '0' to '9' to cells 0 to 9, ':' to 10, 'x' to 11, '/' to 12, '-' to 13, 's' to 14, and
	 * anything else to cell 0. The strip needs enough cells for the characters used, since the
	 * default of 10 covers digits only.
	 */
	public int getIndex(String s) {
		int code = getAsc(s);
		if (code >= 48 && code <= 57)
			return code - 48;
		else if (code == 58)
			return 10;
		else if(code==120)// x
			return 11;
		else if(code==47)// /
			return 12;
		else if(code==45)// -
			return 13;
		else if(code==115)// s
			return 14;
		else
			return 0;
	}
	public static int getAsc(String s) {
		// Takes the first byte of the default-charset encoding, which equals the character code
		// for ASCII characters.
		return s.getBytes()[0];
	}

	public static char backchar(int i) {
		return (char) i;

	}
}
