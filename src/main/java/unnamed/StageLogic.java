package unnamed;

import java.util.Random;

/**
 * Per-frame logic for a pool of 56 falling items, plus resets and stage/mission progression that
 * write directly into fields of the owning GameScreen.
 */
public final class StageLogic {

	public GameScreen game;

	public Random random = new Random();

	/**
	 * The seven ast* arrays are parallel: index i in each describes the same item, so all must
	 * keep the same length of 56. update loops over astY.length and updateStage respawns indices 0
	 * to 55.
	 */
	public int[] astY            = new int[56];
	public int[] astSpeed        = new int[56];
	public int[] astX            = new int[56];
	public int[] astImage        = new int[56];
	public int[] astAnim         = new int[56];
	public int[] astStartSpeed   = new int[56];
	public boolean[] astFacing   = new boolean[56];

	public boolean finished;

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
		int value = (int) randomValue();
		// min is only added after the modulo, so the result always falls in min..max even when min
		// is negative. For randomInRange(-204, 0): 40000 % 205 = 25, and 25 - 204 = -179. max must
		// be at least min, or the modulo divisor is zero or negative.
		return value % (max - min + 1) + min;
	} //randomInRange

	private long randomValue() {
		// Math.abs(Integer.MIN_VALUE) is still negative, and the long conversion keeps that sign,
		// so the modulo can return a value in -65535..-1. In that case randomInRange can return
		// less than min.
		return (long) Math.abs(random.nextInt()) % 65536L;
	} //randomValue

	public final void update() { //updates asteroid positions and speeds.
		for (int i = 0; i < astY.length; i++) {
			if(astFacing[i]) {
			}
			// Items fall by astSpeed each frame. Once astY reaches 204, the value initLevel also
			// gives viewHeight, the item is respawned above the top edge.
			astY[i] += astSpeed[i];
			if (astY[i] >= 204) {
				respawnItem(i);
			}
			// Both branches negate the value, so astStartSpeed flips sign every frame. Its
			// magnitude (2 or 12) becomes a side-to-side wobble in astX that nets to zero every
			// two frames.
			if(astStartSpeed[i] > 0) {
				astStartSpeed[i] = -astStartSpeed[i];
			} else {
				astStartSpeed[i] = astStartSpeed[i] * -1;
			}
			astX[i] += astStartSpeed[i];
			// The frame counter wraps by type: when astFacing is false it cycles 0..4 (five
			// frames), and when true it cycles 0..2 (three frames). The respawn start frame is at
			// most 2, so it is valid for both.
			if(!astFacing[i]) {
				if(astAnim[i] >= 4) {
					astAnim[i] = 0;
				} else {
					astAnim[i] = astAnim[i] + 1;
			   	}
		   	} else {
				if(astAnim[i] >= 2) {
					astAnim[i] = 0;
				} else {
					astAnim[i] = astAnim[i] + 1;
				}
			}
		}//end for
	} //end update

	private void respawnItem(int i) {
		// randomPercent returns 0..99. A value above 50 (49 of 100 values) selects the 184 image
		// with a 12 wobble and fall speeds 13/14/15. Otherwise the item gets the 183 image with a
		// 2 wobble and fall speeds 15/17/19.
		int check = randomPercent();
		if(check > 50) {
			astImage[i] = 184;
			astStartSpeed[i] = 12;
			astFacing[i] = false;
			check = randomPercent();
			// The fall speed is split by a second random draw: below 40 gives the slowest speed
			// (40%), 40..59 the middle speed (20%), and 60 or more the fastest (40%).
			if(check < 40) {
				astSpeed[i] = 13;
			} else {
				if(check < 60) {
					astSpeed[i] = 14;
				} else {
					astSpeed[i] = 15;
				}
			}
		} else {
			astImage[i] = 183;
			astStartSpeed[i] = 2;
			astFacing[i] = true;
			check = randomPercent();
			if(check < 40) {
				astSpeed[i] = 15;
			} else {
				if(check < 60) {
					astSpeed[i] = 17;
				} else {
					astSpeed[i] = 19;
				}
			}
		}
		// astY is drawn here and drawn again further down, so only the second value is kept. Both
		// draws still advance the shared Random sequence.
		astY[i] = randomInRange(-204, 0);
		check = randomPercent();
		if (check > 60) {
		}
		// X spans 0..161 inclusive. Y spans -204..0, so the item can start up to one full view
		// height above the top and reaches the bottom at a different time.
		astX[i] = randomInRange(0, 161);
		astY[i] = randomInRange(-204, 0);
		check = randomPercent();
		if(check < 40) {
			astAnim[i] = 0;
		} else if (check >= 40 && check <= 60) {
			astAnim[i] = 1;
		} else { 
			astAnim[i] = 2;
		}
	} //end respawnItem
	
	private int randomPercent() {
		// The remainder is taken before abs, so its magnitude is at most 999 and never overflows.
		// Dividing by 10 gives 0..99.
		return (Math.abs(random.nextInt() % 1000)) / 10;
	} //end randomPercent

	public final void resetLevel() {
		game.formationIndex = 0;
		game.formationDone = false;
		game.formationCount = 3;
		// The variant must be a valid first index of game.formations, which here means it needs at
		// least five rows. Only the first formations[variant].length slots are refilled, so the
		// per-slot arrays must be at least that long.
		int variant = randomInRange(0, 4);
		for (int i = 0; i < game.formations[variant].length; i++) {
			game.formationTypes[i] = game.formations[variant][i];
			game.formationX[i] = 67;
			game.formationY[i] = 176;
			game.formationActive[i] = false;
			game.formationTimer[i] = 0;
			game.formationHit[i] = false;
		}
		game.formationKills = 0;
		game.formationScore = 0;
		game.bonusPoints = 0;
		game.formationOffsetX = 0;
		game.formationOffsetY = 0;
		game.formationTick = 0;
	} //resetLevel

	/**
	 * This clears a fixed six slots, so the formation arrays must hold at least six entries.
	 */
	public final void clearPlayerState() {
		int i;
		for(i = 0; i < 6; i++) {
			game.formationTypes[i] = 0;
			game.formationY[i] = 0;
			game.formationX[i] = 0;
			game.formationActive[i] = false;
			game.formationHit[i] = false;
			game.formationTimer[i] = 0;
		}
		game.formationDone = false;
		game.formationCount = 0;
		game.formationIndex = 0;
		game.formationKills = 0;
		game.formationScore = 0;
		game.formationOffsetX = 0;
		game.formationOffsetY = 0;
		game.formationTick = 0;
	} //end clearPlayerState

	public final void resetAll() {
		// This is the full restart state: speed, lives (3), score, timers, the banner and overlay,
		// markers, flash counters, the jump, crash and goal state, and parallax layers. The banner
		// is armed to show at start position 10.
		game.speed = game.baseSpeed;
		game.lives = 3;
		game.collected = 0;
		game.points = 0;
		game.boosting = false;
		game.comboCount = 0;
		game.bonusPoints = 0;
		// timeLeft is narrowed to short. A timeLimit above 32767 would wrap.
		game.timeLeft = (short) game.timeLimit;
		game.stageScore = 0;
		game.hitCount = 0;
		game.banner.reset();
		game.overlay.reset();
		game.bannerVisible = true;
		game.banner.start = 10;
		game.bannerDone = false;
		game.bannerShown = false;
		clearSlots();
		clearCounters();
		game.jumpY = 0;
		game.jumpVelocity = 0;
		game.jumpFrame = 0;
		game.powerUpEnabled = false;
		game.crashed = false;
		game.crashTimer = 0;
		game.exploding = false;
		game.resultState = 0;
		game.goalFrame = 0;
		game.goalTime = 0;
		game.goalStep = 0;
		game.tick = 0;
		game.timeLeft = (short) game.timeLimit;
		game.timerFrame = 0;
		game.resultState = 0;
		game.shake = 0;
		game.shakeX = 0;
		game.distance = 0;
		game.scrollX = 0;
		game.scrollY = 0;
		game.scrollSpeed = 0;
		// These are fixed starting offsets for the six background layers. Changing them shifts the
		// layers' starting positions.
		game.layerY1 = -100;
		game.layerY2 = -95;
		game.layerY3 = -63;
		game.layerY4 = -70;
		game.layerY5 = -57;
		game.layerY6 = -60;
		game.bonusPoints = 0;
		game.warning = false;
		game.warningTimer = 0;
		game.warningShown = false;
		game.directionChosen = false;
	} //end resetAll

	/**
	 * The order matters here. clearTables zeroes scrollOffset, scrollStep, floorY, viewHeight and
	 * backgroundTheme, and the lines below then set their level values. Calling clearTables
	 * afterwards would undo them.
	 */
	public final void initLevel() {
		clearBuffers();
		clearTables();
		// This skips the last row, which keeps the 0 that clearBuffers gave it. Every other row
		// starts at 199.
		for (int i = 0; i < game.rowCount - 1; i++) {
			game.rowY[i] = 199;
		}
		game.scrollOffset = 0;
		game.scrollStep = 1;
		game.runner.health = 15;
		game.runner.stars = 0;
		game.floorY = 176;
		game.viewHeight = 204;
		// The theme is set by stage bands: 0..4 give 0, 5..9 give 1, 10..14 give 2, and 15..18
		// give 3. Stages above 18 keep the 0 that clearTables set.
		if (game.stage <= 4) {
			game.backgroundTheme = 0;
		} else if (game.stage <= 9) {
			game.backgroundTheme = 1;
		} else if (game.stage <= 14) {
			game.backgroundTheme = 2;
		} else if (game.stage <= 18) {
			game.backgroundTheme = 3;
		}
	} //initLevel

	public final void clearBuffers() {
		int i;
		for (i = 0; i < 5; i++) {
			game.rowUsed[i] = false;
			game.rowY[i] = 0;
			game.rowX[i] = 0;
		}
		game.rowTimer = 0;
		game.rowSpeed = 0;
		game.rowIndex = 0;
		game.rowOffset = 0;
		game.rowFrame = 0;
		game.rowDelay = 0;
		game.rowStep = 0;
		game.rowTarget = 0;
		game.rowFirst = 0;
		game.rowLast = 0;
	} //clearBuffers

	private void clearTables() {
		int i;
		for (i = 0; i < 17; i++) {
			game.tileX[i] = 0;
			game.tileY[i] = 0;
			game.tileType[i] = 0;
		}
		for (i = 0; i < 17; i++) {
			for (int j = 0; j < 3; j++) {
				game.tileParts[i][j] = 0;
			}
		}
		for (i = 0; i < 6; i++) {
			game.tileImages[i] = null;
		}
		game.tileCount = 0;
		game.tileFirst = 0;
		game.tileLast = 0;
		game.scrollOffset = 0;
		game.tileRow = 0;
		game.scrollStep = 0;
		game.tileColumn = 0;
		game.backgroundTheme = 0;
		game.floorY = 0;
		game.viewHeight = 0;
		game.tileTimer = 0;
		game.tileFrame = 0;
		game.tileShift = 0;
	}//end clearTables

	public final void setState(int mode, int mission, int stage) {
		game.gameMode = mode;
		game.missionIndex = mission;
		// The stage is stored as a byte, so values above 127 wrap. It is later used to index
		// stageLengths and stageGoals.
		game.stage = (byte)stage;
	} //end setState

	public final void resetTimers() {
		game.frameDelay = 8;
		game.frameCounter = 0;
		game.frameIndex = 0;
	} //end resetTimers

	public final void resetFlags() {
		game.powerUpEnabled = false;
		game.bonusEarned = false;
		game.bonusUsed = false;
		game.bonusTimer = 0;
		for (int i = 0; i < 12; i++) {
			game.powerUps[i] = false;
		}
		for (int i = 0; i < 5; i++) {
			game.upgrades[i] = false;
		}
		game.bonusFrame = 0;
	} //end resetFlags

	public final void resetStatus() {
		int i;
		for (i = 0; i < 12; i++) {
			game.powerUps[i] = false;
		}
		for (i = 0; i < 5; i++) {
			game.upgrades[i] = false;
		}
		game.powerUpEnabled = false;
		game.bonusEarned = false;
		game.bonusUsed = false;
		game.bonusTimer = 0;
		game.bonusFrame = 0;
		game.bonusLevel = 0;
		game.bonusCount = 0;
	} //end resetStatus

	public final void clearCounters() {
		game.flashTimer = 0;
		game.flashCount = 0;
		game.flashColor = 0;
	} //end clearCounters

	public final void resetBonus() {
		clearBonusFields();
	} //end resetBonus

	private void clearBonusFields() {
		game.pickupTimer = 0;
		game.pickupX = 0;
		game.pickupY = 0;
		game.pickupVisible = false;
		game.pickupActive = false;
	}//end clearBonusFields

	public final void resetProgress() {
		clearCombo();
		game.missionScore = 0;
		game.goalCount = 0;
		game.goalProgress = 0;
		game.jumpY = 0;
		game.jumpVelocity = 0;
		game.jumpFrame = 0;
		clearStats();
	} //end resetProgress

	private void clearCombo() {
		game.playerFrame = 0;
		// This reset also sets lives to 0, unlike resetAll, which sets it to 3.
		game.lives = 0;
		game.playerDx = 0;
		game.playerDy = 0;
		game.playerLane = 0;
		game.playerTimer = 0;
		game.playerMoving = false;
		game.playerControllable = false;
		game.playerJumping = false;
		game.playerFalling = false;
	} //END clearCombo

	public final void setTarget(int target, int reward) {
		game.checkpointHits = 0;
		game.checkpointPassed = false;
		game.checkpointTarget = target;
		game.checkpointReward = reward;
		game.checkpointSegment = 5;
	} //setTarget

	private void clearSlots() {
		int i;
		for(i = 0; i < 10; i++) {
			game.markerX[i] = 0;
			game.markerY[i] = 0;
			game.markerType[i] = 0;
			game.markerFrame[i] = 0;
			game.markerHit[i] = false;
			game.markerTimer[i] = 0;
		}//end for
		game.checkpointHits = 0;
		game.checkpointTarget = 0;
		game.checkpointSegment = 0;
		game.checkpointReward = 0;
		game.checkpointPassed = false;
	} //end clearSlots

	public final void resetPause() {
		game.pauseRequested = false;
		game.paused = false;
		game.pauseTimer = 0;
	} //END resetPause

	private void clearStats() {
		game.courseTicks = 0;
		game.segmentProgress = 0;
		game.segment = 0;
		game.courseStep = 0;
	} //end clearStats

	// 'helper' methods

	public final void pickVariantA() {
		game.variant = randomInRange(0,2);
		game.variant = 2;
	} //end pickVariantA

	public final void pickVariantB() {
		game.variant = randomInRange(0,2);
	} //end pickVariantB

	public final void pickVariantC() {
		game.variant = randomInRange(0,3);
	} //end pickVariantC

	public final void pickVariantD() {
		game.variant = randomInRange(0,3);
	} //end pickVariantD

	public final void pickDirection() {
		game.direction = randomInRange(0, 1);
		// direction is 0 or 1, so directionSprite is 58 or 59.
		game.directionSprite = 58 + game.direction;
		game.directionChosen = true;
	} //end pickDirection

	public final void beginSegment() {
		int length = 0;
		if (game.gameMode == game.modeStages) {
			// length stays 0 when gameMode matches neither mode, which makes segmentsLeft negative
			// or zero.
			length = game.stageLengths[game.stage];
		} else if (game.gameMode == game.modeMissions) {
			length = game.missionLengths[game.missionIndex];
		}
		game.segmentsLeft = length - game.segment;
		game.hudState = 1;
		game.hudTime = game.currentTime;
		if (game.gameMode == game.modeStages) {
			pickDirection();
		}
	} //end beginSegment

	public final void updateStage() {
		if (game.gameMode == game.modeMissions) {
			if (game.bannerShown == false) {
				// The banner is triggered once per run at either the very start (segment 0,
				// progress 0) or late in the final segment (progress 900 or more). bannerShown
				// stops it from firing again until resetAll clears it.
				if ((game.segment == 0 && game.segmentProgress == 0) || (game.segment == game.missionEnds[game.missionLevel] - 1 && game.segmentProgress >= 900)) {
					game.bannerShown = true;
					game.bannerVisible = true;
					if(game.segment == 0 &&  game.segmentProgress == 0) {
						game.banner.start = 10;
					} else {
						game.banner.start = 194;
					}
				}
			}
		}
		if (game.gameMode == game.modeStages) {
			// stageGoals[stage] holds {goal count, goal progress}. Reaching both ends the run.
			if (game.goalCount == game.stageGoals[game.stage][0] && game.goalProgress >= game.stageGoals[game.stage][1]) {
				game.playerControllable = false;
				game.gameOver();
				game.goalTime = game.currentTime;
			}
			// Whenever progress in the final segment is in 401..499, every item is respawned on
			// each call during that window.
			if (game.segment >= game.stageLengths[game.stage] - 1 && game.segmentProgress > 400 && game.segmentProgress < 500) {
				for (int i = 0; i < 56; i++) {
					respawnItem(i);
				}
			} //end if
			if (game.segment >= game.stageLengths[game.stage] - 1 && game.segmentProgress >= 500) {
				finished = true;
			} //end if
			// Once the segment passes the stage length, it is clamped back to the length.
			// runner.finished makes sure the score is computed only once. The score is coins*10,
			// plus bonusValues[bonusLevel - 1] when a bonus was earned, so bonusLevel must then be
			// at least 1. A finished run always has at least one star.
			if (game.segment >= game.stageLengths[game.stage]) {
				if (!game.runner.finished) {
					game.segment = (byte) game.stageLengths[game.stage];
					if (game.runner.stars == 0) {
						game.runner.stars = 1;
					}
					game.stageScore = game.runner.coins*10;
					if (game.bonusEarned) {
						game.stageScore += game.bonusValues[game.bonusLevel - 1];
					}
					game.runner.finished = true;
					game.playerMoving = false;
				}
			}
			if (game.bannerShown == false) {
				if ((game.segment == 0 && game.segmentProgress == 0) || (game.segment == game.stageLengths[game.stage] - 1 && game.segmentProgress >= 900)) {
					game.bannerShown = true;
					game.bannerVisible = true;
					if(game.segment == 0 &&  game.segmentProgress == 0) {
						game.banner.start = 10;
					} else {
						game.banner.start = 194;
					}
				} //end if
			} //end if
			// The checkpoint stop fires only when all of these hold: the run is in the segment
			// before checkpointSegment, it has passed checkpointProgress, it is not within the
			// last two segments, hits are below the target, and at least one item has been
			// collected.
			if (game.segment == game.checkpointSegment - 1 && game.segmentProgress >= game.checkpointProgress && game.segment < game.stageLengths[game.stage]-2 && game.checkpointHits < game.checkpointTarget && game.collected>0) {
				if(game.goalCount <= game.stageGoals[game.stage][0]) {
					game.playerMoving = false;
					game.slowdown = 10;
				}
				if (game.powerUpEnabled) {
					if (game.powerUps[game.currentPowerUp]) {
						// The bonus is earned only when 25 or more items were collected. Either
						// way, the current power-up is consumed and bonusUsed is set.
						game.bonusEarned = game.collected >= 25 ? true : false;
						game.powerUps[game.currentPowerUp] = false;
						game.bonusUsed = true;
					}
				}
			}
			switch(game.stage) {
				case 0:
				// Popups are keyed to the exact start of a segment (progress 0), so a segment that
				// is skipped or entered past 0 shows nothing.
				if (game.segment == 3 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 11 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 1:
				if (game.segment == 3 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 7 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 2:
				if (game.segment == 6 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 15 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 3:
				if (game.segment == 2 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 8 && game.segmentProgress == 0) {
					game.showPopup(3);
				}
				break;
				case 4:
				if (game.segment == 5 && game.segmentProgress == 0) {
					game.showPopup(3);
				}
				if (game.segment == 9 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 5:
				if (game.segment == 3 && game.segmentProgress == 0) {
					game.showPopup(1);
				}
				if (game.segment == 7 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 15 && game.segmentProgress == 0) {
				}
				break;
				case 6:
				if (game.segment == 6 && game.segmentProgress == 0) {
					game.showPopup(1);
				}
				break;
				case 7:
				if (game.segment == 5 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				break;
				case 8:
				if (game.segment == 2 && game.segmentProgress == 0) {
					game.showPopup(1);
				}
				if (game.segment == 12 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 17 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 9:
				if (game.segment == 4 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				break;
				case 10:
				if (game.segment == 3 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 13 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 15 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				break;
				case 11:
				if (game.segment == 3 && game.segmentProgress == 0) {
					game.showPopup(1);
				}
				break;
				case 12:
				if (game.segment == 2 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 15 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 19 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 13:
				if (game.segment == 6 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 12 && game.segmentProgress == 0) {
				}
				break;
				case 14:
				if (game.segment == 2 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 19 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 48 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 50 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;		
				case 15:
				if (game.segment == 7 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 32 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 43 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 16:
				break;
				case 17:
				if (game.segment == 3 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 16 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 22 && game.segmentProgress == 0) {
					game.showPopup(3);
				}
				if (game.segment == 28 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				break;
				case 18:
				if (game.segment == 6 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 11 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 13 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				break;
				case 19:
				if (game.segment == 5 && game.segmentProgress == 0) {
					game.showPopup(3);
				}
				if (game.segment == 10 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 14 && game.segmentProgress == 0) {
				}
				break;
				case 20:
				if (game.segment == 4 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 12 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 18 && game.segmentProgress == 0) {
					game.showPopup(1);
				}
				if (game.segment == 25 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment == 32 && game.segmentProgress == 0) {
				}
				break;
				case 21:
				if (game.segment == 4 && game.segmentProgress == 0) {
					game.showPopup(3);
				}
				break;
			} //end switch
		} else {
			switch (game.missionIndex) {
				case 0:
				// Each mission ends at a fixed segment (5, 10 or 20). It is a win only when
				// missionScore exactly equals the target (1, 3 or 5); anything else, including a
				// higher score, goes to the lose screen.
				if (game.segment >= 5) {
					clearCounters();
					if (game.missionScore == 1) {
						game.resultScreen = game.screenWin;
						game.resultState = 5;
					} else { 
						game.resultState = 4;
						game.resultScreen = game.screenLose;
					}
					game.runner.finished = true;
					game.playerMoving = false;
					if (game.runner.stars == 0) {
						game.runner.stars = 1;
					}
					game.screens.show(0, 1);
				} //end if
				break;
				case 1:
				if (game.segment == 4 && game.segmentProgress >= game.checkpointProgress && game.segment < game.missionEnds[game.missionIndex]-2) {
					game.playerMoving = false;
					game.slowdown = 10;
				}
				if (game.segment >= 10) {
					clearCounters();
					 if (game.missionScore == 3) {
						game.resultScreen = game.screenWin;
						game.resultState = 5;
					} else {
						game.resultState = 4;
						game.resultScreen = game.screenLose;
					}
					game.runner.finished = true;
					game.playerMoving = false;
					if (game.runner.stars == 0) {
						game.runner.stars = 1;
					}
					game.screens.show(0, 1);
				} //end if
				break;
				case 2:
				if (game.segment == game.checkpointSegment-1 && game.segmentProgress >= game.checkpointProgress && game.segment < game.missionEnds[game.missionIndex]-2) {
					game.playerMoving = false;
					game.slowdown = 10;
				}
				if (game.segment == 3 && game.segmentProgress == 0) {
					game.showPopup(2);
				}
				if (game.segment == 11 && game.segmentProgress == 0) {
					game.showPopup(4);
				}
				if (game.segment >= 20) {
					clearCounters();
					if (game.missionScore == 5) {
						game.resultScreen = game.screenWin;
						game.resultState = 5;
					} else {
						game.resultState = 4;
						game.resultScreen = game.screenLose;
					}
					game.runner.finished = true;
					game.playerMoving = false;
					if (game.runner.stars == 0) {
						game.runner.stars = 1;
					}
					game.screens.show(0, 1);
				} //end if
			} //switch
		} //ELSE.IF.ELSE
	} //end updateStage
} // end class StageLogic
