package unnamed;

public final class RaceState
{
    public int position;
    public int rank;
    public int lapCount;
    /**
     * splits is allocated in the constructor and is never null.
     */
    public int[] splits;     // Three values.
    
    public RaceState()
    {
        splits = new int[3];
    }
}
