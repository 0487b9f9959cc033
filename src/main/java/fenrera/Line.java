package fenrera;

/**
 * Hit tests in base coordinates.
 */
public class Line {
	/**
	 * True when (x, y) lies in the rectangle, its edges included.
	 */
	public static boolean isInside(float x, float y, float left, float top, float width, float height) {
		return x >= left && x <= left + width && y >= top && y <= top + height;
	}
}
