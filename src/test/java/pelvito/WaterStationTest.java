/*
 * Runs the first story race, moves the runner near a water station, and checks that one drink
 * raises health from 40 to 60 before the race resumes in state 3.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameScreen;

public class WaterStationTest {
    @Test
    public void grabbingADrinkRefillsStaminaThenTheRaceGoesOn() throws Exception {
        Phone phone = Phone.inStoryRace(0);
        GameScreen game = phone.game;
        phone.step(4);
        phone.step(4);
        phone.step(4);

        // the station stands at 850 m of the segment before each fifth kilometre
        game.player.health = 40;
        game.drinkCount = 2;                 // the shortest row of drinks a course draws
        game.segment = 4;
        game.segmentMetres = 995;
        phone.waitFor("water station", () -> game.gameState == 10);
        phone.waitFor("drinks", () -> game.drinksShown);
        // A drink is in reach when it lies 0 to 8 pixels ahead of player.x + 34 and is still
        // available. FIRE is pressed only then, so the drink is taken on the first try.
        int reach = game.player.x + 34;
        phone.waitFor("a drink in reach", () -> {
            for (int i = 0; i < game.drinkCount; i++) {
                int ahead = game.drinkX[i] - reach;
                if (game.drinkAvailable[i] && ahead >= 0 && ahead <= 8) {
                    return true;
                }
            }
            return false;
        });
        game.keyPressed(Phone.FIRE);
        phone.waitFor("drink taken", () -> game.player.health > 40, 3000);
        assertEquals(60, game.player.health);

        // Leaving the station takes a while, hence the longer timeout. By then drinksShown has
        // been cleared.
        phone.waitFor("back in the race", () -> game.gameState == 3, 60000);
        assertTrue(!game.drinksShown);
        Phone.assertNoCrash();
    }
}
