/*
 * Walks the main-menu cursor with no saved game and checks the wrap from the first entry up to
 * entry 5. Then it opens each entry with a known screen and leaves it with the left soft key back
 * to screen 8.
 */
package pelvito;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void entriesMoveSkipContinueAndOpenTheirScreens() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        // without a saved game, down from the first entry skips Continue, up skips it back
        phone.press(Phone.DOWN);
        assertEquals(2, phone.game.menuCursor);
        phone.press(Phone.UP);
        assertEquals(0, phone.game.menuCursor);
        phone.press(Phone.UP);
        assertEquals(5, phone.game.menuCursor);

        // Entry 1 is Continue, marked -1 and skipped since no saved game offers it; the others
        // open screens with the same numbers, 0 and 2 to 4.
        int[] screens = {0, -1, 2, 3, 4};
        for (int entry = 0; entry < screens.length; entry++) {
            if (screens[entry] < 0) {
                continue;
            }
            phone.menu(entry);
            assertEquals(screens[entry], phone.game.menuScreen);
            phone.press(Phone.SOFT_LEFT);
            assertEquals(8, phone.game.menuScreen);
        }
        Phone.assertNoCrash();
    }
}
