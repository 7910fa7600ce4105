/*
 * Follows the track MidiPlayer plays, read through Phone.music, as the game moves between screens:
 * 9 in the menu and the race, 4 between levels. Nothing plays while the MIDlet is paused or the
 * canvas hidden. Once the music setting is off, nothing plays even across a pause and resume. The
 * second test loads null data into slot 9 while stopped and checks nothing plays when the menu
 * shows again.
 */
package pelvito;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GameScreen;

public class MusicTest {
    @Test
    public void tracksFollowTheScreenStopWhenHiddenAndStayOffWhenSwitchedOff() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        GameScreen game = phone.game;
        phone.waitFor("menu music", () -> phone.music() == 9);

        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        phone.waitFor("stopped while hidden", () -> phone.music() == -1);
        MIDletBridge.getMIDletAccess(phone.midlet).startApp();
        phone.waitFor("back on show", () -> phone.music() == 9);

        phone.newStory();
        phone.waitFor("between-level music", () -> phone.music() == 4);
        game.hideNotify();
        phone.waitFor("stopped", () -> phone.music() == -1);
        game.showNotify();
        phone.waitFor("back", () -> phone.music() == 4);

        phone.enterTrack();
        phone.waitFor("race music", () -> phone.music() == 9);
        // Pause menu, second entry opens the settings, and RIGHT switches the music setting, which
        // stops the track.
        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        phone.press(Phone.RIGHT);
        phone.waitFor("switched off", () -> phone.music() == -1);
        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        MIDletBridge.getMIDletAccess(phone.midlet).startApp();
        phone.press(Phone.SOFT_LEFT);
        phone.press(Phone.SOFT_LEFT);
        assertEquals(3, game.gameState);
        phone.frames(10);
        assertEquals("the setting is obeyed", -1, phone.music());
        Phone.assertNoCrash();
    }

    @Test
    public void aSlotLoadedWithNoDataIsClearedAndPlaysNothing() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        phone.waitFor("menu music", () -> phone.music() == 9);
        phone.game.hideNotify();
        phone.waitFor("stopped", () -> phone.music() == -1);
        // Slot 9 is the menu track, so clearing it shows up as silence as soon as the menu is
        // shown again.
        phone.game.spriteCache.music.loadData(9, null, 0, 0);
        phone.game.showNotify();
        phone.frames(10);
        assertEquals("the cleared track", -1, phone.music());
    }
}
