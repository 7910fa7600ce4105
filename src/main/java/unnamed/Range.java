package unnamed;

public final class Range
{
	public int start, end;
	public short step, mode;

	/**
	 * All four fields are zeroed so the instance can be reused.
	 */
	public final void reset()
	{
		start = 0;
		end = 0;
		step = 0;
		mode = 0;
	}
}
