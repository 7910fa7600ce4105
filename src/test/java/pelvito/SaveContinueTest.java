/*
 * Checks that progress outlives a restart. A practice run earns a coin and the first story level
 * is finished. The FootRace record then holds level 1, screen 9, the score twice, one coin and the
 * continue flag. After quitting from the pause menu, a new MIDlet on the same file store restores
 * coins and score and offers Continue at cursor 1. Choosing it spends the coin and resumes level 1
 * through dialog 9.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.GameScreen;

public class SaveContinueTest {
    @Test
    public void progressIsSavedAndContinueResumesItAfterARestart() throws Exception {
        // a file record store in a home of its own, so that it outlives the MIDlet
        System.setProperty("user.home", Files.createTempDirectory("footrace").toString());
        Phone phone = Phone.start("file").toMainMenu();
        GameScreen game = phone.game;
        phone.newPractice(0);
        phone.startRunning();
        phone.finishCourse(5);
        phone.dialog(7);
        phone.waitFor("main menu", () -> game.gameState == 2 && game.inputEnabled);
        assertEquals(1, game.coins);

        phone.newStory();
        phone.enterTrack();
        phone.startRunning();
        phone.finishCourse(game.lengths[0]);
        phone.press(Phone.FIRE);
        phone.waitFor("between-level screen", () -> game.gameState == 8 && game.inputEnabled);
        while (game.intermissionMode == 0) {
            phone.press(Phone.FIRE);
        }
        phone.enterTrack();
        int score = game.score;
        assertEquals(1, game.levelIndex);

        // the record: 5 x (boolean, int, int), 8 ints, 5 ints, 7 page ints, a boolean
        RecordStore store = RecordStore.openRecordStore("FootRace", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        // 126 bytes is 5 × (1 + 4 + 4) = 45, plus 8 ints = 32, 5 ints = 20, 7 ints = 28 and a
        // 1-byte boolean.
        assertEquals(126, record.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        // Past the 45-byte table and the 8 ints, the first of the 5 ints is expected to hold 1234.
        in.skipBytes(45 + 32);
        assertEquals(1234, in.readInt());
        // The other four of the five ints are skipped. The seven page ints follow: level, screen,
        // score, two unchecked, coins and score again.
        in.skipBytes(16);
        assertEquals("level", 1, in.readInt());
        assertEquals("screen", 9, in.readInt());
        assertEquals("score", score, in.readInt());
        in.skipBytes(8);
        assertEquals("coins", 1, in.readInt());
        assertEquals("score", score, in.readInt());
        assertTrue("a game to continue", in.readBoolean());

        // In the pause menu, UP wraps from the first entry to the last, quit, which ends the
        // MIDlet with the record left on file.
        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.UP);
        phone.press(Phone.FIRE);
        phone.waitFor("MIDlet destroyed", () -> FootRace.instance == null);

        Phone again = Phone.start("file").toMainMenu();
        GameScreen restarted = again.game;
        assertEquals(1, restarted.coins);
        assertEquals(score, restarted.score);
        again.press(Phone.DOWN);
        assertEquals("Continue is offered", 1, restarted.menuCursor);
        again.press(Phone.FIRE);
        assertEquals(9, restarted.gameState);
        assertEquals(1, restarted.levelIndex);
        assertEquals(0, restarted.coins);
        again.dialog(9);
        again.waitFor("race", () -> restarted.gameState == 3 && restarted.inputEnabled);
        Phone.assertNoCrash();
    }
}
