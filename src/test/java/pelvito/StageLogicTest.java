/*
 * Each test is set up with a racing state written by hand: story mode, level 0, state 3, speed 5,
 * 50 health, and water stations set by setWaterStations(2, 3). Each test then changes segment,
 * timers or mode and calls updateStage directly, asserting the gameState it leads to.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.GameScreen;

/** StageLogic.updateStage of the running game, called while the game loop is held by hideNotify. */
public class StageLogicTest {
    private GameScreen game;

    @Before
    public void raceOnFirstStoryLevel() throws Exception {
        game = Phone.start("memory").toMainMenu().game;
        game.hideNotify();
        // The sleep gives the game thread time to stop after hideNotify, so the fields written
        // below are not overwritten by a frame.
        Thread.sleep(300);
        game.currentMode = game.storyMode;
        game.levelIndex = 0;
        game.gameState = 3;
        game.speed = (short) 5;
        game.player.health = 50;
        game.track.setWaterStations(2, 3);
    }

    @Test
    public void storyStageEndsAtItsLengthWithTheStaminaRewardAndTheMissionBonus() {
        // The segment starts two past the level length, and updateStage clamps it back to
        // lengths[0] and freezes the player. With missionPassed set and 50 health, levelReward
        // becomes 500 + rewardTable[0]. A second call at 10 health leaves the reward the same,
        // which shows it is paid only once.
        game.segment = (byte) (game.lengths[0] + 2);
        game.missionPassed = true;
        game.nextMission = 1;
        game.track.updateStage();
        assertTrue(game.player.frozen);
        assertEquals(game.lengths[0], game.segment);
        assertEquals(500 + game.rewardTable[0], game.levelReward);

        game.player.health = 10;
        game.track.updateStage();
        assertEquals("paid once", 500 + game.rewardTable[0], game.levelReward);
    }

    @Test
    public void storyTimeRunsOutIntoTheContinuePrompt() {
        // The clock starts one second short of levelTimeLimits[0] (minutes, then seconds). The
        // first call keeps state 3, and the second, at the limit, moves to state 4 and sets
        // showTimeUp.
        game.stageMinutes = (short) game.levelTimeLimits[0][0];
        game.stageSeconds = (short) (game.levelTimeLimits[0][1] - 1);
        game.track.updateStage();
        assertEquals(3, game.gameState);
        game.stageSeconds++;
        game.track.updateStage();
        assertEquals(4, game.gameState);
        assertEquals(game.flagOn, game.showTimeUp);
    }

    @Test
    public void practiceMissionIsLostWhenTheHoursReachTheLimit() {
        // Practice course 0 ends at segment 5. At segment 4 nothing changes; at 5 the player
        // freezes with dialog 4 (won). Setting stageHours to 1 and calling again turns the result
        // into dialog 5 (lost).
        game.currentMode = game.practiceMode;
        game.practiceCourse = 0;
        game.segment = 4;
        game.track.updateStage();
        assertFalse(game.player.frozen);
        game.segment = 5;
        game.track.updateStage();
        assertTrue(game.player.frozen);
        assertEquals("won", 4, game.practiceDialog);
        assertEquals(game.practiceWon, game.practiceResult);

        game.stageHours = 1;
        game.track.updateStage();
        assertEquals("lost", 5, game.practiceDialog);
        assertEquals(game.practiceLost, game.practiceResult);
    }

    @Test
    public void waterStationOpensOnlyForAMovingRunnerAtItsKilometre() {
        // The runner is placed at stationMetres in the segment before nextStation. At speed 0 the
        // state stays 3, and at speed 5 it becomes 10.
        game.segment = (byte) (game.nextStation - 1);
        game.segmentMetres = (short) game.stationMetres;
        game.speed = (short) 0;
        game.track.updateStage();
        assertEquals(3, game.gameState);
        game.speed = (short) 5;
        game.track.updateStage();
        assertEquals(10, game.gameState);
    }

    @Test
    public void robotEventStartsOnlyAtAZoneOfTheStageTableWithFreshCounters() {
        game.robots[0].active = true;
        game.objectsSpawned = 12;
        // Level 0 has no robot zone, even at mid-course. Level 13 does, starting at segment 12.
        // Reaching it gives state 14, starts the bike, resets objectsSpawned and deactivates robot
        // 0. A bikeX below 231 shows the bike has already moved.
        game.segment = (byte) (game.lengths[0] / 2);
        game.segmentMetres = 0;
        game.track.updateStage();
        assertEquals("stage 1 has no zone, not even in its middle", 3, game.gameState);
        game.levelIndex = 13;
        game.segment = 11;
        game.track.updateStage();
        assertEquals("the segment before the zone", 3, game.gameState);
        game.segment = 12;
        game.track.updateStage();
        assertEquals(14, game.gameState);
        assertTrue(game.bikeActive);
        assertEquals(0, game.objectsSpawned);
        assertFalse(game.robots[0].active);
        assertTrue("the motorbike is on its way", game.bikeX < 231);
    }
}
