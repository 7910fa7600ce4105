package unnamed;

/**
 * The runner's state in a race, shared by GameScreen and StageLogic through public fields. Every
 * member starts at 0 or false.
 */
public final class PlayerState
{
    public int x;               // x position (resetPlayer puts it at 20)
    public int y;               // y position (resetPlayer puts it at 101)
    public short health;        // stamina, 0 up to maxHealth
    public int power;           // special-move gauge, 0 up to maxPower
    public int chargedTimer;    // frames counted while charged is set
    public short state;         // animation state, 0 to 16
    public short stateTimer;    // frame index within the state
    public int boostTimer;
    public int hitTimer;
    public int skidTimer;
    public int jumpTimer;
    public short actionTimer;   // pacing counter; the cooldown of actionActive
    public short returnState;   // state to go back to after a one-shot animation
    public int phase;           // special-run phase, 0 to 3
    public int changedTimer;    // frames counted while changed is set
    public int changedToggle;
    public boolean changed;     // short flash after a step, stumble or swing
    public boolean charged;     // short flash after a matched card
    public boolean frozen;      // course finished: no input, clocks and scrolling stop
    public boolean actionActive;    // grab lock at the water station
    public boolean powerDraining;   // the full gauge is draining
    public boolean hit;
    public int hitTick;
    public int powerDrain;      // drain bar width
    public int drainTick;
    public int drainAmount;     // stamina lost per drain period
    public int walkTick;        // frames of the walk-off
    public int yOffset;         // extra vertical draw offset
    public boolean sparkle;     // pickup sparkle
    public int sparkleTick;
    public int sparkleFrame;
    public int sparkleToggle;
    public int stumbleTick;
    public int initLevelValue;  // set by StageLogic.initLevel
}
