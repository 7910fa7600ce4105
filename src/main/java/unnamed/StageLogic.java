package unnamed;

import java.util.Random;

/**
 * Per-frame logic for a pool of 56 falling particles, plus resets and stage/mission progression that
 * write directly into fields of the owning GameScreen.
 */
public final class StageLogic {

	public GameScreen game;

	public Random random = new Random();

	/**
	 * The seven particle* arrays are parallel: index i in each describes the same particle, so all must
	 * keep the same length of 56. updateParticles loops over particleY.length and updateStage respawns indices 0
	 * to 55.
	 */
	public int[] particleY            = new int[56];
	public int[] particleSpeed        = new int[56];
	public int[] particleX            = new int[56];
	public int[] particleImage        = new int[56];
	public int[] particleFrame         = new int[56];
	public int[] particleSway   = new int[56];
	public boolean[] particleLarge   = new boolean[56];

	public boolean showParticles;

	public StageLogic (GameScreen game) {
		this.game = game;
	 }//StageLogic

	// zero-pads values below 10 to two digits

	public static String pad(int number) {
		if (number >= 10) {
			return Integer.toString(number);
		}
		return new StringBuffer().append("0").append(Integer.toString(number)).toString();
	}//pad

	public final int randomInRange(int min,int max) {
		// min is only added after the modulo, so the result always falls in min..max even when min
		// is negative. For randomInRange(-204, 0): 40000 % 205 = 25, and 25 - 204 = -179. max must
		// be at least min, or the modulo divisor is zero or negative.
		return (int) randomValue() % (max - min + 1) + min;
	} //randomInRange

	private long randomValue() {
		// Math.abs(Integer.MIN_VALUE) is still negative, and the long conversion keeps that sign,
		// so the modulo can return a value in -65535..-1. In that case randomInRange can return
		// less than min.
		return Math.abs(random.nextInt()) % 65536L;
	} //randomValue

	public final void updateParticles() { //updates particle positions and speeds.
		for (int i = 0; i < particleY.length; i++) {
			if(particleLarge[i]) {
			}
			// Items fall by particleSpeed each frame. Once particleY reaches 204, the value initLevel also
			// gives labelLimit, the particle is respawned above the top edge.
			particleY[i] += particleSpeed[i];
			if (particleY[i] >= 204) {
				respawnParticle(i);
			}
			// Both branches negate the value, so particleSway flips sign every frame. Its
			// magnitude (2 or 12) becomes a side-to-side wobble in particleX that nets to zero every
			// two frames.
			if(particleSway[i] > 0) {
				particleSway[i] = -particleSway[i];
			} else {
				particleSway[i] = particleSway[i] * -1;
			}
			particleX[i] += particleSway[i];
			// The frame counter wraps by type: when particleLarge is false it cycles 0..4 (five
			// frames), and when true it cycles 0..2 (three frames). The respawn start frame is at
			// most 2, so it is valid for both.
			if(!particleLarge[i]) {
				if(particleFrame[i] >= 4) {
					particleFrame[i] = 0;
				} else {
					particleFrame[i] = particleFrame[i] + 1;
			   	}
		   	} else {
				if(particleFrame[i] >= 2) {
					particleFrame[i] = 0;
				} else {
					particleFrame[i] = particleFrame[i] + 1;
				}
			}
		}//end for
	} //end updateParticles

	private void respawnParticle(int i) {
		// randomPercent returns 0..99. A value above 50 (49 of 100 values) selects the 184 image
		// with a 12 wobble and fall speeds 13/14/15. Otherwise the item gets the 183 image with a
		// 2 wobble and fall speeds 15/17/19.
		int roll = randomPercent();
		if(roll > 50) {
			particleImage[i] = 184;
			particleSway[i] = 12;
			particleLarge[i] = false;
			roll = randomPercent();
			// The fall speed is split by a second random draw: below 40 gives the slowest speed
			// (40%), 40..59 the middle speed (20%), and 60 or more the fastest (40%).
			if(roll < 40) {
				particleSpeed[i] = 13;
			} else {
				if(roll < 60) {
					particleSpeed[i] = 14;
				} else {
					particleSpeed[i] = 15;
				}
			}
		} else {
			particleImage[i] = 183;
			particleSway[i] = 2;
			particleLarge[i] = true;
			roll = randomPercent();
			if(roll < 40) {
				particleSpeed[i] = 15;
			} else {
				if(roll < 60) {
					particleSpeed[i] = 17;
				} else {
					particleSpeed[i] = 19;
				}
			}
		}
		// particleY is drawn here and drawn again further down, so only the second value is kept. Both
		// draws still advance the shared Random sequence.
		particleY[i] = randomInRange(-204, 0);
		roll = randomPercent();
		if (roll > 60) {
		}
		// X spans 0..161 inclusive. Y spans -204..0, so the item can start up to one full view
		// height above the top and reaches the bottom at a different time.
		particleX[i] = randomInRange(0, 161);
		particleY[i] = randomInRange(-204, 0);
		roll = randomPercent();
		if(roll < 40) {
			particleFrame[i] = 0;
		} else if (roll >= 40 && roll <= 60) {
			particleFrame[i] = 1;
		} else { 
			particleFrame[i] = 2;
		}
	} //end respawnParticle
	
	private int randomPercent() {
		// The remainder is taken before abs, so its magnitude is at most 999 and never overflows.
		// Dividing by 10 gives 0..99.
		return (Math.abs(random.nextInt() % 1000)) / 10;
	} //end randomPercent

	public final void dealCards() {
		game.cardIndex = 0;
		game.cardKeyPressed = false;
		game.cardPhase = 3;
		// The variant must be a valid first index of game.cardSequences, which here means it needs at
		// least five rows. Only the first cardSequences[variant].length slots are refilled, so the
		// per-slot arrays must be at least that long.
		int variant = randomInRange(0, 4);
		for (int i = 0; i < game.cardSequences[variant].length; i++) {
			game.cardIds[i] = game.cardSequences[variant][i];
			game.cardY[i] = 67;
			game.cardX[i] = 176;
			game.cardMatched[i] = false;
			game.cardTimer[i] = 0;
			game.cardHidden[i] = false;
		}
		game.cardSeconds = 0;
		game.cardCount = 0;
		game.pinnedFrames = 0;
		game.cardBaseX = 0;
		game.sprintPresses = 0;
		game.cardHideTick = 0;
	} //dealCards

	/**
	 * This clears a fixed six slots, so the card arrays must hold at least six entries.
	 */
	public final void clearCards() {
		int i;
		for(i = 0; i < 6; i++) {
			game.cardIds[i] = 0;
			game.cardX[i] = 0;
			game.cardY[i] = 0;
			game.cardMatched[i] = false;
			game.cardHidden[i] = false;
			game.cardTimer[i] = 0;
		}
		game.cardKeyPressed = false;
		game.cardPhase = 0;
		game.cardIndex = 0;
		game.cardSeconds = 0;
		game.cardCount = 0;
		game.cardBaseX = 0;
		game.sprintPresses = 0;
		game.cardHideTick = 0;
	} //end clearCards

	public final void resetAll() {
		// This is the full restart state: speed, lives (3), score, timers, the banner and overlay,
		// markers, flash counters, the jump, crash and goal state, and parallax layers. The banner
		// is armed to show at start position 10.
		game.runStarted = game.flagOff;
		game.gaugeDelay = 3;
		game.speed = 0;
		game.idleSeconds = 0;
		game.coasting = false;
		game.speedGear = 0;
		game.pinnedFrames = 0;
		game.sprintLevel = game.sprintLevelOne;
		game.levelReward = 0;
		game.nowMillis = 0;
		game.signpost.reset();
		game.hintSign.reset();
		game.signpostVisible = true;
		game.signpost.x = 10;
		game.showHints = false;
		game.signpostTriggered = false;
		clearWaterStations();
		resetDialog();
		game.timeLeftHours = 0;
		game.timeLeftMinutes = 0;
		game.timeLeftSeconds = 0;
		game.hasMission = false;
		game.promptPending = false;
		game.confirmFlag = 0;
		game.gameEnded = false;
		game.practiceDialog = 0;
		game.timeUpBlink = 0;
		game.showTimeUp = 0;
		game.timeUpTimer = 0;
		game.sceneIndex = 0;
		game.sprintLevel = game.sprintLevelOne;
		game.sprintSeconds = 0;
		game.practiceDialog = 0;
		game.gaugeFullTicks = 0;
		game.toggleBit = 0;
		game.randomRoll = 0;
		game.markerPhase = 0;
		game.gaugeColorIndex = 0;
		game.pointerFrame = 0;
		// These are fixed starting offsets for the six background layers. Changing them shifts the
		// layers' starting positions.
		game.birdRespawnX = -100;
		game.bird2RespawnX = -95;
		game.layer7Limit = -63;
		game.layer8Limit = -70;
		game.layer6Limit = -57;
		game.layer9Limit = -60;
		game.pinnedFrames = 0;
		game.staminaWarning = false;
		game.warningTimer = 0;
		game.warningShown = false;
		game.directionActive = false;
	} //end resetAll

	/**
	 * The order matters here. clearTables zeroes shopState, blinkCount, shopPanelX, labelLimit and
	 * shopPage, and the lines below then set their level values. Calling clearTables afterwards would
	 * undo them.
	 */
	public final void initLevel() {
		clearBuffers();
		clearTables();
		// This skips the last row, which keeps the 0 that clearBuffers gave it. Every other row
		// starts at 199.
		for (int i = 0; i < game.shopTabCount - 1; i++) {
			game.pendingTimes[i] = 199;
		}
		game.shopState = game.menuNone;
		game.blinkCount = 1;
		game.player.initLevelValue = 15;
		game.player.state = 0;
		game.shopPanelX = 176;
		game.labelLimit = 204;
		// The shop page is set by stage bands: 0..4 give 0, 5..9 give 1, 10..14 give 2, and 15..18
		// give 3. Stages above 18 keep the 0 that clearTables set.
		if (game.levelIndex <= 4) {
			game.shopPage = 0;
		} else if (game.levelIndex <= 9) {
			game.shopPage = 1;
		} else if (game.levelIndex <= 14) {
			game.shopPage = 2;
		} else if (game.levelIndex <= 18) {
			game.shopPage = 3;
		}
	} //initLevel

	public final void clearBuffers() {
		int i;
		for (i = 0; i < 5; i++) {
			game.itemsOwned[i] = false;
			game.pendingTimes[i] = 0;
			game.pendingScores[i] = 0;
		}
		game.savedStage = 0;
		game.startHealthBonus = 0;
		game.specialGaugeDelay = 0;
		game.purchaseCount = 0;
		game.sprintSpeedBonus = 0;
		game.speedBonus = 0;
		game.limitPass = 0;
		game.lossReduction = 0;
		game.healthReserve = 0;
		game.powerBonus = 0;
	} //clearBuffers

	private void clearTables() {
		int i;
		for (i = 0; i < 17; i++) {
			game.entryIds[i] = 0;
			game.costs[i] = 0;
			game.entryLevels[i] = 0;
		}
		for (i = 0; i < 17; i++) {
			for (int j = 0; j < 3; j++) {
				game.entryEffects[i][j] = 0;
			}
		}
		for (i = 0; i < 6; i++) {
			game.entryNames[i] = null;
		}
		game.entryIndex = 0;
		game.entryCount = 0;
		game.blinkTimer = 0;
		game.shopState = game.menuNone;
		game.slideDirection = 0;
		game.blinkCount = 0;
		game.intermissionMode = 0;
		game.shopPage = 0;
		game.shopPanelX = 0;
		game.labelLimit = 0;
		game.shopTab = 0;
		game.mouthFrame = 0;
		game.missionResult = 0;
	}//end clearTables

	public final void setRace(int mode, int mission, int stage) {
		game.currentMode = mode;
		game.practiceCourse = mission;
		// The stage is stored as a byte, so values above 127 wrap. It is later used to index
		// lengths and levelTimeLimits.
		game.levelIndex = (byte)stage;
	} //end setRace

	public final void resetMenu() {
		game.menuScreen = 8;
		game.menuCursor = 0;
		game.cursorRow = 0;
	} //end resetMenu

	public final void resetFlags() {
		game.hasMission = false;
		game.missionPassed = false;
		game.showMissionBox = false;
		game.specialCount = 0;
		for (int i = 0; i < 12; i++) {
			game.missionPending[i] = false;
		}
		for (int i = 0; i < 5; i++) {
			game.buttonsHeld[i] = false;
		}
		game.drinksTaken = 0;
	} //end resetFlags

	public final void resetStatus() {
		int i;
		for (i = 0; i < 12; i++) {
			game.missionPending[i] = false;
		}
		for (i = 0; i < 5; i++) {
			game.buttonsHeld[i] = false;
		}
		game.hasMission = false;
		game.missionPassed = false;
		game.showMissionBox = false;
		game.specialCount = 0;
		game.drinksTaken = 0;
		game.nextMission = 0;
		game.lastMission = 0;
	} //end resetStatus

	public final void resetDialog() {
		game.dialogLine = 0;
		game.dialogSide = 0;
		game.cursorBlink = 0;
	} //end resetDialog

	public final void clearLimitZone() {
		clearLimitZoneFields();
	} //end clearLimitZone

	private void clearLimitZoneFields() {
		game.limitZoneDistance = 0;
		game.limitSignX = 0;
		game.limitGear = 0;
		game.limitSignVisible = false;
		game.inLimitZone = false;
	}//end clearLimitZoneFields

	public final void resetProgress() {
		clearCombo();
		game.stageHours = 0;
		game.stageMinutes = 0;
		game.stageSeconds = 0;
		game.timeLeftHours = 0;
		game.timeLeftMinutes = 0;
		game.timeLeftSeconds = 0;
		clearDistance();
	} //end resetProgress

	private void clearCombo() {
		game.gaugeSlot = 0;
		// This reset also sets lives to 0, unlike resetAll, which sets it to 3.
		game.gaugeDelay = 0;
		game.lastMove = 0;
		game.combo = 0;
		game.pressedSlot = 0;
		game.gaugeTimer = 0;
		game.gaugeMoving = false;
		game.moveQueued = false;
		game.pressTaken = false;
		game.flashing = false;
	} //END clearCombo

	public final void setWaterStations(int stationCount, int drinkCount) {
		game.stationsPassed = 0;
		game.drinksShown = false;
		game.stationCount = stationCount;
		game.drinkCount = drinkCount;
		game.nextStation = 5;
	} //setWaterStations

	private void clearWaterStations() {
		int i;
		for(i = 0; i < 10; i++) {
			game.drinkState[i] = 0;
			game.drinkKinds[i] = 0;
			game.drinkX[i] = 0;
			game.objectTimer[i] = 0;
			game.drinkAvailable[i] = false;
			game.drinkFrame[i] = 0;
		}//end for
		game.stationsPassed = 0;
		game.stationCount = 0;
		game.nextStation = 0;
		game.drinkCount = 0;
		game.drinksShown = false;
	} //end clearWaterStations

	public final void resetCurtain() {
		game.curtainOpening = false;
		game.curtainClosing = false;
		game.carFrame = 0;
	} //END resetCurtain

	private void clearDistance() {
		game.segmentsRun = 0;
		game.segmentMetres = 0;
		game.segment = 0;
		game.centimetres = 0;
	} //end clearDistance

	// 'helper' methods

	private void startRobots() {
		game.bikeActive = true;
		game.bikeX = 230;
		game.bikePhase = 0;
		game.robotCount = randomInRange(3, 5);
		game.spawnDelay = randomInRange(15, 25);
		game.spawnTimer = 0;
		game.objectsSpawned = 0;
		game.spawnSlot = 0;
		game.spawnAttempts = 0;
		for (int i = 0; i < 10; i++) {
			game.robots[i].active = false;
		}
		game.gameState = 14;
	} //end startRobots

	public final void pickVariantA() {
		game.sceneryVariant = randomInRange(0,2);
		game.sceneryVariant = 2;
	} //end pickVariantA

	public final void pickVariantB() {
		game.sceneryVariant = randomInRange(0,2);
	} //end pickVariantB

	public final void pickVariantC() {
		game.sceneryVariant = randomInRange(0,3);
	} //end pickVariantC

	public final void pickVariantD() {
		game.sceneryVariant = randomInRange(0,3);
	} //end pickVariantD

	public final void pickDirection() {
		game.pickedDirection = randomInRange(0, 1);
		// pickedDirection is 0 or 1, so directionSprite is 58 or 59.
		game.directionSprite = 58 + game.pickedDirection;
		game.directionActive = true;
	} //end pickDirection

	public final void beginSegment() {
		int length = 0;
		if (game.currentMode == game.storyMode) {
			// length stays 0 when currentMode matches neither mode, which makes kmLeft negative or zero.
			length = game.lengths[game.levelIndex];
		} else if (game.currentMode == game.practiceMode) {
			length = game.practiceDistances[game.practiceCourse];
		}
		game.kmLeft = length - game.segment;
		game.countdown = 1;
		game.showKmSign = game.flagOn;
		if (game.currentMode == game.storyMode) {
			pickDirection();
		}
	} //end beginSegment

	public final void updateStage() {
		if (game.currentMode == game.practiceMode) {
			if (game.signpostTriggered == false) {
				// The signpost is triggered once per run at either the very start (segment 0, progress 0) or
				// late in the final segment (progress 900 or more). signpostTriggered stops it from firing
				// again until resetAll clears it.
				if ((game.segment == 0 && game.segmentMetres == 0) || (game.segment == game.practiceLengths[game.courseRow] - 1 && game.segmentMetres >= 900)) {
					game.signpostTriggered = true;
					game.signpostVisible = true;
					if(game.segment == 0 &&  game.segmentMetres == 0) {
						game.signpost.x = 10;
					} else {
						game.signpost.x = 194;
					}
				}
			}
		}
		if (game.currentMode == game.storyMode) {
			// levelTimeLimits[levelIndex] holds {minutes, seconds}. Reaching both ends the run.
			if (game.stageMinutes == game.levelTimeLimits[game.levelIndex][0] && game.stageSeconds >= game.levelTimeLimits[game.levelIndex][1]) {
				game.moveQueued = false;
				game.gameOver();
				game.showTimeUp = game.flagOn;
			}
			// Whenever progress in the final segment is in 401..499, every item is respawned on
			// each call during that window.
			if (game.segment >= game.lengths[game.levelIndex] - 1 && game.segmentMetres > 400 && game.segmentMetres < 500) {
				for (int i = 0; i < 56; i++) {
					respawnParticle(i);
				}
			} //end if
			if (game.segment >= game.lengths[game.levelIndex] - 1 && game.segmentMetres >= 500) {
				showParticles = true;
			} //end if
			// Once the segment passes the stage length, it is clamped back to the length. player.frozen
			// makes sure the score is computed only once. The reward is health*10, plus
			// rewardTable[nextMission - 1] when a mission was passed, so nextMission must then be at least
			// 1. A finished run always has at least one star.
			if (game.segment >= game.lengths[game.levelIndex]) {
				if (!game.player.frozen) {
					game.segment = (byte) game.lengths[game.levelIndex];
					if (game.player.state == 0) {
						game.player.state = 1;
					}
					game.levelReward = game.player.health*10;
					if (game.missionPassed) {
						game.levelReward += game.rewardTable[game.nextMission - 1];
					}
					game.player.frozen = true;
					game.gaugeMoving = false;
				}
			}
			if (game.signpostTriggered == false) {
				if ((game.segment == 0 && game.segmentMetres == 0) || (game.segment == game.lengths[game.levelIndex] - 1 && game.segmentMetres >= 900)) {
					game.signpostTriggered = true;
					game.signpostVisible = true;
					if(game.segment == 0 &&  game.segmentMetres == 0) {
						game.signpost.x = 10;
					} else {
						game.signpost.x = 194;
					}
				} //end if
			} //end if
			// The water station stop fires only when all of these hold: the run is in the segment before
			// nextStation, it has passed stationMetres, it is not within the last two segments,
			// stationsPassed is below stationCount, and the speed is above 0.
			if (game.segment == game.nextStation - 1 && game.segmentMetres >= game.stationMetres && game.segment < game.lengths[game.levelIndex]-2 && game.stationsPassed < game.stationCount && game.speed>0) {
				if(game.stageMinutes <= game.levelTimeLimits[game.levelIndex][0]) {
					game.gaugeMoving = false;
					game.gameState = 10;
				}
				if (game.hasMission) {
					if (game.missionPending[game.goalKeepSpeed]) {
						// The mission is passed only when the speed is 25 or more. Either
						// way, the current mission is decided and showMissionBox is set.
						game.missionPassed = game.speed >= 25;
						game.missionPending[game.goalKeepSpeed] = false;
						game.showMissionBox = true;
					}
				}
			}
			switch(game.levelIndex) {
				case 0:
				// Popups are keyed to the exact start of a segment (progress 0), so a segment that
				// is skipped or entered past 0 shows nothing.
				if (game.segment == 3 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 11 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 1:
				if (game.segment == 3 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 7 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 2:
				if (game.segment == 6 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 15 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 3:
				if (game.segment == 2 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 8 && game.segmentMetres == 0) {
					game.showLimitSign(3);
				}
				break;
				case 4:
				if (game.segment == 5 && game.segmentMetres == 0) {
					game.showLimitSign(3);
				}
				if (game.segment == 9 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 5:
				if (game.segment == 3 && game.segmentMetres == 0) {
					game.showLimitSign(1);
				}
				if (game.segment == 7 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 15 && game.segmentMetres == 0) {
					startRobots();
				}
				break;
				case 6:
				if (game.segment == 6 && game.segmentMetres == 0) {
					game.showLimitSign(1);
				}
				break;
				case 7:
				if (game.segment == 5 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				break;
				case 8:
				if (game.segment == 2 && game.segmentMetres == 0) {
					game.showLimitSign(1);
				}
				if (game.segment == 12 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 17 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 9:
				if (game.segment == 4 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				break;
				case 10:
				if (game.segment == 3 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 13 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 15 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				break;
				case 11:
				if (game.segment == 3 && game.segmentMetres == 0) {
					game.showLimitSign(1);
				}
				break;
				case 12:
				if (game.segment == 2 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 15 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 19 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 13:
				if (game.segment == 6 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 12 && game.segmentMetres == 0) {
					startRobots();
				}
				break;
				case 14:
				if (game.segment == 2 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 19 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 48 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 50 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;		
				case 15:
				if (game.segment == 7 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 32 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 43 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 16:
				break;
				case 17:
				if (game.segment == 3 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 16 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 22 && game.segmentMetres == 0) {
					game.showLimitSign(3);
				}
				if (game.segment == 28 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				break;
				case 18:
				if (game.segment == 6 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 11 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 13 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				break;
				case 19:
				if (game.segment == 5 && game.segmentMetres == 0) {
					game.showLimitSign(3);
				}
				if (game.segment == 10 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 14 && game.segmentMetres == 0) {
					startRobots();
				}
				break;
				case 20:
				if (game.segment == 4 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 12 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 18 && game.segmentMetres == 0) {
					game.showLimitSign(1);
				}
				if (game.segment == 25 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment == 32 && game.segmentMetres == 0) {
					startRobots();
				}
				break;
				case 21:
				if (game.segment == 4 && game.segmentMetres == 0) {
					game.showLimitSign(3);
				}
				break;
			} //end switch
		} else {
			switch (game.practiceCourse) {
				case 0:
				// Each mission ends at a fixed segment (5, 10 or 20). Hours used (stageHours) equal
				// to the time limit (1, 3 or 5) give the lose dialog (practiceDialog 5); less time
				// gives the win dialog (practiceDialog 4), whose last page pays the coins.
				if (game.segment >= 5) {
					resetDialog();
					if (game.stageHours == 1) {
						game.practiceResult = game.practiceLost;
						game.practiceDialog = 5;
					} else { 
						game.practiceDialog = 4;
						game.practiceResult = game.practiceWon;
					}
					game.player.frozen = true;
					game.gaugeMoving = false;
					if (game.player.state == 0) {
						game.player.state = 1;
					}
					game.spriteCache.playMusic(0, 1);
				} //end if
				break;
				case 1:
				if (game.segment == 4 && game.segmentMetres >= game.stationMetres && game.segment < game.practiceLengths[game.practiceCourse]-2) {
					game.gaugeMoving = false;
					game.gameState = 10;
				}
				if (game.segment >= 10) {
					resetDialog();
					 if (game.stageHours == 3) {
						game.practiceResult = game.practiceLost;
						game.practiceDialog = 5;
					} else {
						game.practiceDialog = 4;
						game.practiceResult = game.practiceWon;
					}
					game.player.frozen = true;
					game.gaugeMoving = false;
					if (game.player.state == 0) {
						game.player.state = 1;
					}
					game.spriteCache.playMusic(0, 1);
				} //end if
				break;
				case 2:
				if (game.segment == game.nextStation-1 && game.segmentMetres >= game.stationMetres && game.segment < game.practiceLengths[game.practiceCourse]-2) {
					game.gaugeMoving = false;
					game.gameState = 10;
				}
				if (game.segment == 3 && game.segmentMetres == 0) {
					game.showLimitSign(2);
				}
				if (game.segment == 11 && game.segmentMetres == 0) {
					game.showLimitSign(4);
				}
				if (game.segment >= 20) {
					resetDialog();
					if (game.stageHours == 5) {
						game.practiceResult = game.practiceLost;
						game.practiceDialog = 5;
					} else {
						game.practiceDialog = 4;
						game.practiceResult = game.practiceWon;
					}
					game.player.frozen = true;
					game.gaugeMoving = false;
					if (game.player.state == 0) {
						game.player.state = 1;
					}
					game.spriteCache.playMusic(0, 1);
				} //end if
			} //switch
		} //ELSE.IF.ELSE
	} //end updateStage
} // end class StageLogic
