/*
 * Defines a rectangular touch target in base coordinates that adds itself to its screen's button
 * list, where GameView draws it and tests presses against it. The image constructor takes its size
 * from the bitmap, and the other gives an invisible hit area of a chosen size. The active flag
 * gates both drawing and pressing.
 */
package fenrera;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class LButton {
	Bitmap img;
	float x, y, wid, heg;
	public LButton.OnClickListener clickListener;
	public LButton(Screen screen, int res, float x, float y, boolean active,LButton.OnClickListener onClick) {
		img = screen.getImage(res);
		this.x = x;
		this.y = y;
		wid = img.getWidth();
		heg = img.getHeight();
		isActive = active;
		screen.buttons.add(this);
		clickListener = onClick;
	}
	
	/**
	 * With no image, paint draws nothing; only the hit area works.
	 */
	public LButton(Screen screen, float x, float y, float wid,float heg, boolean active, LButton.OnClickListener click) {
		isActive = active;
		this.x = x;
		this.y = y;
		this.wid = wid;
		this.heg = heg;
		clickListener=click;
		screen.buttons.add(this);
	}

	boolean isActive;

	public void paint(Canvas c) {
		if (isActive&&img!=null)
			c.drawBitmap(img, x, y, null);
	}

	public boolean checkPress(float x, float y) {
		if (!isActive)
			return false;
		// A hit on a button with no listener returns false, so the press falls through to the
		// screen.
		if (Line.isInside(x, y,this.x, this.y, wid, heg) && clickListener!=null) {
			clickListener.onClick();
			return true;
		}
		return false;
	}
	/**
	 * Called from GameView.pressed on the touch thread while the lock is held.
	 */
	public static interface OnClickListener{
		public void onClick();
	}

	public void activate() {
		isActive = true;
	}

	public void deactivate() {
		isActive = false;
	}
}
