/*
 * Opens the pause menu, state 12, from a story race and checks its entries. While paused,
 * segmentMetres stays put, and FIRE on the first entry resumes state 3. The second entry opens
 * settings, where RIGHT and LEFT set musicSetting to 1 and back to 0. The third goes to the main
 * menu, which then takes keys.
 */
package pelvito;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.GameScreen;

public class PauseMenuTest {
    @Test
    public void continueSettingsAndBackToTheMainMenu() throws Exception {
        Phone phone = Phone.inStoryRace(0);
        GameScreen game = phone.game;

        phone.press(Phone.SOFT_RIGHT);
        assertEquals(12, game.gameState);
        // Fifteen frames of about 110 ms give the race time to move if it were still running.
        int distance = game.segmentMetres;
        phone.frames(15);
        assertEquals("the race stands still", distance, game.segmentMetres);
        phone.press(Phone.FIRE);
        assertEquals(3, game.gameState);

        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertEquals("settings", 2, game.menuScreen);
        phone.press(Phone.RIGHT);
        assertEquals(1, game.musicSetting);
        phone.press(Phone.LEFT);
        assertEquals(0, game.musicSetting);
        phone.press(Phone.SOFT_LEFT);
        assertEquals(8, game.menuScreen);
        phone.press(Phone.SOFT_LEFT);
        assertEquals(3, game.gameState);

        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN, 2);
        phone.press(Phone.FIRE);
        assertEquals(2, game.gameState);
        phone.waitFor("main menu", () -> game.inputEnabled && game.menuScreen == 8);
        phone.menu(0);
        assertEquals("the main menu takes keys", 0, game.menuScreen);
        Phone.assertNoCrash();
    }
}
