package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameScreen;

public class RaceTest {
    @Test
    public void gaugeSpeedStaminaClockWarningsAndCourseEnd() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        GameScreen game = phone.game;
        phone.newStory();
        phone.enterTrack();
        assertTrue("the stage banner shows", game.showLevelBanner);
        phone.startRunning();

        // a confirm while the gauge is on 0 is a wrong key: the runner stumbles and loses 5
        short stamina = game.player.health;
        phone.step(0);
        assertEquals(stamina - 5, game.player.health);
        assertEquals(10, game.player.state);

        // gear 4 keeps raising the speed; above 24 the stamina drains and the warning shows
        int clock = game.stageSeconds;
        int distance = game.segmentMetres;
        for (int i = 0; i < 12 && game.speed <= 24; i++) {
            phone.step(4);
        }
        phone.waitFor("speed above 24", () -> game.speed > 24, 5000);
        assertTrue("the clock runs", game.stageSeconds != clock);
        assertTrue("the distance grows", game.segmentMetres > distance);
        stamina = game.player.health;
        phone.waitFor("stamina warning", () -> game.staminaWarning, 10000);
        assertTrue(game.player.health < stamina);

        phone.finishCourse(game.lengths[0]);
        assertEquals(game.lengths[0], game.segment);
        Phone.assertNoCrash();
    }
}
