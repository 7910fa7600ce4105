/*
 * Runs into the robot event of stage 14 and checks both outcomes. A FIRE while an incoming robot
 * is 42 to 55 pixels ahead deflects it. A later robot knocks the runner into state 15 with speed
 * 0. Back in the race, state 3, he has lost 5 stamina and stands up again in state 0.
 */
package pelvito;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.Effect;
import unnamed.GameScreen;

public class RobotEventTest {
    @Test
    public void robotsRollInOneIsDodgedOneHitsThenTheRaceGoesOn() throws Exception {
        Phone phone = Phone.inStoryRace(13);
        GameScreen game = phone.game;

        // stage 14 has a robot zone at the start of segment 12
        game.segment = 11;
        // At 995 metres the runner crosses into segment 12 within a few frames, and that crossing
        // starts the event, state 14.
        game.segmentMetres = 995;
        phone.waitFor("robot event", () -> game.gameState == 14);
        assertEquals(12, game.segment);

        Effect[] robot = new Effect[1];
        phone.waitFor("a robot coming", () -> {
            for (Effect e : game.robots) {
                // The distance is measured from the robot's x plus one to the runner's x, the
                // window in which FIRE counts as a dodge.
                int ahead = e.x + 1 - game.player.x;
                if (e.active && e.state == game.robotIncoming && ahead >= 42 && ahead <= 55) {
                    robot[0] = e;
                    return true;
                }
            }
            return false;
        });
        game.keyPressed(Phone.FIRE);
        phone.waitFor("dodged", () -> robot[0].state == game.robotDeflected, 2000);

        short stamina = game.player.health;
        phone.waitFor("hit", () -> game.player.state == 15);
        assertEquals(0, game.speed);
        phone.waitFor("back in the race", () -> game.gameState == 3);
        assertEquals(stamina - 5, game.player.health);
        phone.waitFor("up again", () -> game.player.state == 0 && game.inputEnabled);
        Phone.assertNoCrash();
    }
}
