/*
 * Checks what happens when stamina runs out in a story race: exhaust stops the game at the
 * continue prompt, state 4. With a coin, yes spends it and replays the level from segment 0 at the
 * level's start health. Without coins the refusal shows, and choosing no ends the game, returning
 * to the main menu with score 0. The second test reads the saved record to see that the coins
 * stored after the next level are the ones left after the continue.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.GameScreen;

public class FailureTest {
    @Test
    public void continueSpendsACoinRefusalWithoutCoinsAndNoLeadToTheMenu() throws Exception {
        Phone phone = Phone.inStoryRace(0);
        GameScreen game = phone.game;

        game.coins = 1;
        exhaust(phone);
        assertEquals("yes is preselected", 1, game.confirmFlag);
        phone.press(Phone.FIRE);
        assertEquals(0, game.coins);
        assertEquals("the level is replayed", 3, game.gameState);
        assertEquals(0, game.segment);
        assertEquals(game.startHealth[0], game.player.health);

        phone.waitFor("race", () -> game.inputEnabled);
        phone.startRunning();
        exhaust(phone);
        phone.press(Phone.FIRE);
        assertTrue("no coins: the refusal shows", game.showNoCoins);
        assertEquals(4, game.gameState);
        phone.waitFor("refusal over", () -> !game.showNoCoins && game.inputEnabled);
        // RIGHT moves the preselected yes to no, so the next FIRE declines and ends the game.
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
        assertTrue("game over", game.gameEnded);
        phone.press(Phone.FIRE);
        assertEquals(2, game.gameState);
        assertEquals(0, game.score);
        Phone.assertNoCrash();
    }

    @Test
    public void theLevelSavedAfterAContinueKeepsTheCoinsLeft() throws Exception {
        Phone phone = Phone.inStoryRace(0);
        GameScreen game = phone.game;
        game.coins = 2;
        exhaust(phone);
        phone.press(Phone.FIRE);
        phone.waitFor("race", () -> game.inputEnabled);
        phone.startRunning();
        phone.finishCourse(game.lengths[0]);
        phone.press(Phone.FIRE);
        phone.waitFor("between-level screen", () -> game.gameState == 8 && game.inputEnabled);

        RecordStore store = RecordStore.openRecordStore("FootRace", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        // The coin count starts 117 bytes into the record; two coins less the one spent on the
        // continue reads 1.
        in.skipBytes(117);
        assertEquals("coins", 1, in.readInt());
    }

    /** A wrong key with one point of stamina left ends the run at the continue prompt. */
    private static void exhaust(Phone phone) throws Exception {
        // Gear 0 is a wrong key that costs stamina, so with 1 point left this single step empties
        // it.
        phone.game.player.health = 1;
        phone.step(0);
        phone.waitFor("continue prompt", () -> phone.game.gameState == 4 && !phone.game.promptPending && phone.game.inputEnabled);
    }
}
