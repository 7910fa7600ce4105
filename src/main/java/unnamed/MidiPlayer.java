package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * This class is responsible to play MIDI sounds. The MIDI data is split into parts, each one stored in its own
 * slot (only one is played at a time). Starting a new track is done on a separate thread. Each time a track
 * is started a new Player object is created, after the previous one has been closed.
 */
public final class MidiPlayer implements Runnable
{
    private byte [][] midiData=null;
    private ByteArrayInputStream[]  midiStreams=null;

    private volatile boolean enabled;
    private volatile int currentIndex, loopCount, volume;
    private volatile Player player;
    private volatile int pendingIndex, pendingLoops, pendingAction;
    private volatile long delayMillis;
    private volatile boolean busy;

    public MidiPlayer(int total)
    {
        enabled = true;
        currentIndex = -1;
        loopCount = 0;
        volume = 50;
        player = null;
        pendingIndex = -1;
        pendingLoops = 0;
        pendingAction = 0;
        delayMillis = 0;
        busy = false;
        midiData = new byte[total][];
        midiStreams = new ByteArrayInputStream[total];
    }

    // Process pending action that was previously scheduled
    public final void run()
    {
        // 1 starts the pending track and 2 waits delayMillis and then replays the current track.
        // Any other value does nothing but clear busy.
        switch (pendingAction)
        {
            case 1:
                startPlayback(pendingIndex, pendingLoops);
                break;
            case 2:
                if (delayMillis > 0)
                {
                    try
                    {
                        Thread.sleep(delayMillis);
                    }
                    catch (Exception err)
                    {
                        err.printStackTrace();
                    }
                }
                restart();
                break;
        }
        // busy is cleared only after the action finishes, so schedule calls made while it runs are
        // dropped.
        busy = false;
    }

    // Load the MIDI data for the specified track from the given buffer
    public final void loadData(int index, byte[] buffer, int offset,int size) throws Exception
    {
        if (midiData == null)
            throw new NullPointerException();
        // Any index outside the valid range, or with a buffer any offset or size outside it, is
        // reported with the track index, even when the index itself is valid. A null buffer clears
        // the slot.
        if (index >= midiData.length || index < 0
                || buffer != null && (offset < 0 || offset >= buffer.length || size <= 0))
            throw new ArrayIndexOutOfBoundsException(index);
        if (buffer == null)
        {
            midiData[index] = null;
            midiStreams[index] = null;
            System.gc();
			return;
        }

        // A size past the end of the buffer is cut down: with a 100-byte buffer, offset 90 and
        // size 50, only 10 bytes are copied.
        if (size > (buffer.length - offset))
        {
            // Size exceeds what is available - limit the size read
            size = (buffer.length - offset);
        }
        // The old data and stream are released before the new array is allocated, so both copies
        // are never held at once.
        midiData[index] = null;
        midiStreams[index] = null;
        System.gc();
        midiData[index] = new byte[size];
        System.arraycopy(buffer, offset, midiData[index], 0, size);
        // The stream wraps the private copy, so later changes to the caller's buffer do not reach
        // the player.
        midiStreams[index] = new ByteArrayInputStream(midiData[index]);
    }

    // Play the specified track. If the specified track is already loaded in the player it is started again
    // from the point where it currently is
    public final void play(int index, int loopCount) throws Exception
    {
        // A loop count of zero means nothing to play, so it is ignored here and also in
        // startPlayback.
        if (!enabled || loopCount == 0)
            return;

        if (index < 0 || index >= midiData.length)
            throw new ArrayIndexOutOfBoundsException();

        // The same track is resumed on the existing Player instead of being recreated, which keeps
        // its position.
        if (index == currentIndex)
        {
            // The specified index is the same as the one that is currently loaded -
            // the player can be restarted without having to reset the stream
            if (player != null)
            {
                switch (player.getState())
                {
                    case Player.PREFETCHED:
                        break;
                    case Player.STARTED:
                        player.stop();
                        break;
                    // In any other state the Player cannot simply be started again, so the call is
                    // ignored.
                    default:
                        return;
                }
                // Player is in a state where it can be started
                player.setLoopCount(loopCount);
                // The stored volume is applied again before starting, in case it was set while the
                // Player was not ready.
                setVolume(volume);
                player.start();
                this.loopCount = loopCount;
                return;
            }
        }
        // Creating and prefetching a new Player can block, so it runs on its own thread.
        schedule(1, index, loopCount);
    }

    // Play the specified track, forcing replay even if the specified track is already being played
    private void startPlayback(int index, int loopCount)
    {
        if (!enabled)
            return;
        if (index < 0 || index >= midiData.length || loopCount == 0 || midiData[index] == null)
            return;

        if (player != null)
        {
            // Make sure that the previous Player is closed before creating a new one
            try
            {
                stop();
            }
            catch (Exception err)
            {
                err.printStackTrace();
            }
        }
        try
        {
            // The stream may already have been read by an earlier Player, so it is rewound first.
            midiStreams[index].reset();
            player = Manager.createPlayer(midiStreams[index], "audio/midi");
            if (player != null)
            {
                // prefetch comes before the volume lookup and start, so the control is available
                // and playback starts promptly.
                player.prefetch();
                ((VolumeControl) player.getControl("VolumeControl")).setLevel(volume);
                player.setLoopCount(loopCount);
                player.start();
                currentIndex = index;
                this.loopCount = loopCount;
            }
        }
        catch (Exception err)
        {
            // On failure no track counts as current, so restart and a later play of the same index
            // build a fresh Player; stop would skip it, so the failed Player is closed here.
            if (player != null)
            {
                player.close();
                player = null;
            }
            currentIndex = -1;
            this.loopCount = 0;
            err.printStackTrace();
        }
    }

    // Stop the currently playing track
    public final void stop() throws Exception
    {
        if (currentIndex == -1 || !enabled)
            return;
        // The state is cleared before the Player calls, so it stays cleared even if one of them
        // throws.
        currentIndex = -1;
        loopCount = 0;
        if (player != null)
        {
            player.stop();
            player.deallocate();
            player.close();
            player = null;
        }
    }

    // Restart playback of the current track
    private void restart()
    {
        if (currentIndex == -1 || !enabled)
            return;
        startPlayback(currentIndex, loopCount);
    }

    // Schedule a pending action
    private void schedule(int action, int index, int loops)
    {
        // Only one action can be pending at a time. A request made while another is running is
        // dropped, not queued.
        if (busy)
            return;
        busy = true;
        pendingAction = action;
        pendingIndex = index;
        pendingLoops = loops;
        new Thread(this).start();
    }

    // Set the volume of the MIDI
    private void setVolume(int percent) throws Exception
    {
        // Values are clamped to the 0..100 range that VolumeControl.setLevel uses.
        if (percent < 0)
        {
            percent = 0;
        }
        if (percent > 100)
        {
            percent = 100;
        }
        volume = percent;
        if (player == null || !enabled)
            return;
        // A VolumeControl is only requested once the Player is at least REALIZED.
        switch (player.getState())
        {
            case Player.PREFETCHED:
            case Player.STARTED:
            case Player.REALIZED:
                ((VolumeControl) player.getControl("VolumeControl")).setLevel(volume);
                break;
        }
    }
}
