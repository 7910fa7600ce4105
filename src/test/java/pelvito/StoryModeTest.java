/*
 * Plays the first story level to the finish through Phone helpers, then checks the step to level
 * 1. FIRE opens state 8, where the score has gained levelReward. FIRE is then pressed until
 * intermissionMode leaves 0, and enterTrack starts level 1 at segment 0.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryModeTest {
    @Test
    public void newGameDialogRaceStatisticsBetweenLevelsNextLevel() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        phone.newStory();
        assertEquals(0, phone.game.levelIndex);
        phone.enterTrack();
        phone.startRunning();
        phone.finishCourse(phone.game.lengths[0]);
        int reward = phone.game.levelReward;
        assertTrue("the level reward is the stamina left", reward > 0);
        int score = phone.game.score;

        phone.press(Phone.FIRE);
        phone.waitFor("between-level screen", () -> phone.game.gameState == 8 && phone.game.inputEnabled);
        assertEquals(score + reward, phone.game.score);
        while (phone.game.intermissionMode == 0) {
            phone.press(Phone.FIRE);
        }
        phone.enterTrack();
        assertEquals(1, phone.game.levelIndex);
        assertEquals(0, phone.game.segment);
        Phone.assertNoCrash();
    }
}
