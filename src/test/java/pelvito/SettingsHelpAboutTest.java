/*
 * Opens the settings, help and about screens from the main menu (screen 8) in turn, using only
 * simulated key presses, and checks that each one comes back to screen 8 before Phone.menu opens
 * the next. The settings step also checks that music stops and restarts.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import unnamed.GameScreen;

public class SettingsHelpAboutTest {
    @Test
    public void eachOpensPagesAndReturns() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        GameScreen game = phone.game;

        phone.menu(2);
        assertEquals("settings", 2, game.menuScreen);
        // RIGHT sets musicSetting to 1 and clears the cache flag at once, but playback stops
        // later, so the test waits until Phone.music reports -1.
        phone.press(Phone.RIGHT);
        assertEquals("music off", 1, game.musicSetting);
        assertFalse(game.spriteCache.musicEnabled);
        phone.waitFor("music stopped", () -> phone.music() == -1);
        phone.press(Phone.LEFT);
        assertEquals("music on", 0, game.musicSetting);
        // LEFT switches music back on, and the same track 9 that plays on the title resumes.
        phone.waitFor("music again", () -> phone.music() == 9);
        phone.press(Phone.FIRE);
        assertEquals(8, game.menuScreen);

        phone.menu(3);
        assertEquals("help", 3, game.menuScreen);
        phone.press(Phone.FIRE);
        assertEquals("introduction", 0, game.helpSection);
        phone.frames(2);
        phone.press(Phone.SOFT_LEFT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertEquals("how to play, items, other", 1, game.helpSection);
        // Six RIGHT presses move helpPage from 0 to 6. The seventh press leaves it at 6, so the
        // page index stops at the last page and does not wrap.
        for (int page = 1; page < 7; page++) {
            phone.press(Phone.RIGHT);
            assertEquals(page, game.helpPage);
        }
        phone.press(Phone.RIGHT);
        assertEquals("the last page holds", 6, game.helpPage);
        phone.press(Phone.LEFT);
        assertEquals(5, game.helpPage);
        // The first SOFT_LEFT leaves the pages with helpSection at 4. The second leaves help for
        // the main menu.
        phone.press(Phone.SOFT_LEFT);
        assertEquals(4, game.helpSection);
        phone.press(Phone.SOFT_LEFT);
        assertEquals(8, game.menuScreen);

        phone.menu(4);
        assertEquals("about", 4, game.menuScreen);
        phone.frames(2);
        phone.press(Phone.FIRE);
        assertEquals(8, game.menuScreen);
        Phone.assertNoCrash();
    }
}
