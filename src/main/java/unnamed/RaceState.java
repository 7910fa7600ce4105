package unnamed;

public final class RaceState
{
    public int image;
    public int y;
    public int speed;
    /**
     * pieceX is allocated in the constructor and is never null.
     */
    public int[] pieceX;     // Three values.
    
    public RaceState()
    {
        pieceX = new int[3];
    }
}
