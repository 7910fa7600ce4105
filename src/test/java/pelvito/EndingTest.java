/*
 * Plays the last story level, 21, to its end and checks that the level reward is added to score
 * before the ending, state 13. After the ending dialog the main menu shows with segment, power and
 * health reset and image 309 released. A new story then starts at level 0.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import unnamed.GameScreen;

public class EndingTest {
    @Test
    public void lastLevelLeadsToTheEndingThenAResetMainMenu() throws Exception {
        Phone phone = Phone.inStoryRace(21);
        GameScreen game = phone.game;
        phone.finishCourse(game.lengths[21]);
        int score = game.score + game.levelReward;

        phone.press(Phone.FIRE);
        phone.waitFor("ending", () -> game.gameState == 13 && game.inputEnabled);
        assertEquals(score, game.score);
        phone.dialog(13);
        phone.waitFor("main menu", () -> game.gameState == 2 && game.inputEnabled);
        assertEquals(8, game.menuScreen);
        assertEquals(0, game.segment);
        assertEquals(0, game.player.power);
        assertEquals(76, game.player.health);
        assertNull("the ending's runner is released", game.images[309]);

        phone.newStory();
        assertEquals("a new game starts at the first level", 0, game.levelIndex);
        Phone.assertNoCrash();
    }
}
