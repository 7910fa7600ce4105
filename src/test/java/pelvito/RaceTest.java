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
        assertTrue("the stage banner shows", game.vibrateOn);
        phone.startRunning();

        // a confirm while the gauge is on 0 is a wrong key: the runner stumbles and loses 5
        short stamina = game.player.health;
        phone.step(0);
        assertEquals(stamina - 5, game.player.health);
        assertEquals(10, game.player.state);

        // gear 4 keeps raising the speed; above 24 the stamina drains and the warning shows
        int clock = game.bonusI;
        int distance = game.carY;
        for (int i = 0; i < 12 && game.bannerY2 <= 24; i++) {
            phone.step(4);
        }
        phone.waitFor("speed above 24", () -> game.bannerY2 > 24, 5000);
        assertTrue("the clock runs", game.bonusI != clock);
        assertTrue("the distance grows", game.carY > distance);
        stamina = game.player.health;
        phone.waitFor("stamina warning", () -> game.bonusReady, 10000);
        assertTrue(game.player.health < stamina);

        phone.finishCourse(game.lengths[0]);
        assertEquals(game.lengths[0], game.carLane);
        Phone.assertNoCrash();
    }
}
