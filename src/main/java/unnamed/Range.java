/*
 * Mutable holder for two public int coordinates and two public short values.
 */
package unnamed;

public final class Range
{
	public int x, y;
	public short image, speed;

	/**
	 * Sets all four fields back to zero, matching a freshly constructed instance.
	 */
	public final void reset()
	{
		x = 0;
		y = 0;
		image = 0;
		speed = 0;
	}
}
