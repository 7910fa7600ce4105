/*
 * Checks the two ways out of the MIDlet: entry 5 of the main menu and the fourth entry of the
 * pause menu. Each destroys the MIDlet, which clears FootRace.instance and stops the game loop.
 * After the menu exit, the resource reader is also released.
 */
package pelvito;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuitTest {
    @Test
    public void gameOverInTheMainMenuEndsTheMIDlet() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        phone.menu(5);
        phone.waitFor("MIDlet destroyed", () -> FootRace.instance == null);
        assertFalse(phone.game.running);
        assertNull("the loader is released", phone.game.spriteCache.reader);
    }

    @Test
    public void quitInThePauseMenuEndsTheMIDlet() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        phone.newStory();
        phone.enterTrack();
        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN, 3);
        phone.press(Phone.FIRE);
        phone.waitFor("MIDlet destroyed", () -> FootRace.instance == null);
        assertFalse(phone.game.running);
    }
}
