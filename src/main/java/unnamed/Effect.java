package unnamed;

/**
 * One robot of the robot event: it rolls in from the right, bouncing, and is either dodged and
 * sent back or knocks the runner down.
 */
public final class Effect
{
    public boolean active;
    public int frame;
    public int x;
    public int y;
    public int state;
    public int speed;     // pixels moved leftwards per frame
    public int lift;
    public int bounce;    // arc control, one less after each bounce
    public int reboundX;
    public int reboundY;
}
