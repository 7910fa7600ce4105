/*
 * Fills the power gauge in the first story race and follows the special move through three states:
 * the card screen (state 6), the sprint (state 5), and the race again (state 3). FIRE is pressed
 * on a card only once gaugeSlot equals that card's id, so every card matches. The test then waits
 * for lastKeyCode to read -500 before it moves to the next card.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameScreen;

public class SpecialMoveTest {
    @Test
    public void fullGaugeOpensTheCardsThenTheSprintThenTheRace() throws Exception {
        Phone phone = Phone.inStoryRace(0);
        GameScreen game = phone.game;

        game.player.power = game.maxPower;
        phone.step(5);
        phone.waitFor("cards", () -> game.gameState == 6);
        assertEquals("the gauge is spent", 0, game.player.power);
        phone.waitFor("cards dealt", () -> game.cardPhase == 0);
        while (game.cardPhase == 0) {
            int card = game.cardIds[game.cardIndex];
            // The wait also ends if cardPhase leaves 0, and the FIRE press is then skipped.
            phone.waitFor("card " + card, () -> game.gaugeSlot == card || game.cardPhase != 0);
            if (game.cardPhase == 0) {
                game.keyPressed(Phone.FIRE);
                phone.waitFor("card taken", () -> game.lastKeyCode == -500);
            }
        }
        assertEquals("every card matched", 1, game.cardPhase);
        assertEquals(game.cardCount, game.cardIndex);

        phone.waitFor("sprint", () -> game.gameState == 5);
        // KEY_5 is pressed once per frame until the sprint state ends on its own. After that the
        // runner is back at speed 8.
        while (game.gameState == 5) {
            game.keyPressed(Phone.KEY_5);
            phone.frames(1);
        }
        assertTrue("the presses were counted", game.sprintPresses > 0);
        assertEquals(3, game.gameState);
        phone.waitFor("running again", () -> game.inputEnabled);
        assertEquals(8, game.speed);
        Phone.assertNoCrash();
    }
}
