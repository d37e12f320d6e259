/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

/** Holds at most maxLength characters; its size follows the font's measure of its text. */
public class ChangeableText extends RectangularShape {
	private final Font mFont;
	private final int mMaximumLength;
	private String mText;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText,
			final int pMaximumLength) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mMaximumLength = pMaximumLength;
		this.setText(pText);
	}

	public String getText() {
		return this.mText;
	}

	public void setText(final String pText) {
		this.mText = pText.length() > this.mMaximumLength ? pText.substring(0, this.mMaximumLength) : pText;
		this.mWidth = this.mFont.getStringWidth(this.mText);
		this.mHeight = this.mFont.getLineHeight();
	}
}
