/*
 * Starts the first practice course from menu screen 7 and runs it to the end. It checks that the
 * statistics dialog returns to the main menu with one coin earned.
 */
package pelvito;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PracticeModeTest {
    @Test
    public void fiveKilometresEarnACoinAndReturnToTheMenu() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        phone.menu(0);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertEquals(7, phone.game.menuScreen);
        phone.press(Phone.FIRE);
        phone.dialog(9);
        phone.waitFor("race", () -> phone.game.gameState == 3 && phone.game.inputEnabled);
        assertEquals(0, phone.game.practiceCourse);

        phone.startRunning();
        // Practice course 0 is five segments long, so finishCourse starts the runner near the end
        // of the fifth.
        phone.finishCourse(5);
        phone.dialog(7);
        phone.waitFor("main menu", () -> phone.game.gameState == 2 && phone.game.inputEnabled);
        assertEquals(8, phone.game.menuScreen);
        assertEquals(1, phone.game.coins);
        Phone.assertNoCrash();
    }
}
