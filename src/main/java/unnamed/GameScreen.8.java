/*
 * Runs the per-frame scrolling and drawing of a side-scrolling scene whose layers are the Range
 * objects in items, each with a position (start), a vertical value or limit (end) and a per-frame
 * step (mode). loadStage fills those layers from laneTable for one stage, so it must run before
 * the scene methods use them. Each frame, updateScrolling turns the current speed bannerY2 into
 * layer steps and player states. drawScene then moves, wraps and draws the layers, and calls
 * drawEffects to scroll the car, hint, popup and bonus overlays by the ground step.
 * drawQueuedObjects moves queued obstacles the same way and sets gameState to 3 once the last one
 * has left the screen.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All state lives in public fields that the private update and draw methods read and write during
 * a frame; most of the byte fields below are used as fixed indices, not as changing values.
 */
public final class GameScreen extends GameCanvas implements Runnable {

  public boolean running = true;

  public boolean paused = false;

  public static long frameTime;

  public Graphics graphics;

  public Image[] images;

  public Font font;

  public int lastKey2 = -1;

  public int menuIndex = 0;

  public int currentMode2 = 1;

  public int frameCount = 0;

  public byte stateNone = 0;
  public byte modeOff = 0, modeOn = 1;

  public byte kindThree = 2;
  public byte kindFour = 3;
  public byte kindFive = 4;
  public byte healthStep = 5;
  public byte difficulty2 = 10;
  /**
   * groundLayer through keyBack hold 0 to 9 and are used despite their names as indices into items
   * and as the second index of laneTable; maxLanes bounds the loops that fill items, so items
   * needs at least 10 entries.
   */
  public byte groundLayer = 0;
  public byte keyDown = 1;
  public byte keyLeft = 2;
  public byte keyRight = 3;
  public byte keyFire = 4;
  public byte keyBrake = 5;
  public byte keyBoost = 6;
  public byte keySkill = 7;
  public byte keyMenu = 8;
  public byte keyBack = 9;
  public int maxLanes = 10;
  /**
   * Queued objects whose objectX equals this value are still pending and are drawn with their
   * kind's live frames; drawQueuedObjects sets objectX to -1 once an object has passed.
   */
  public byte resetValue = 0;

  public int cameraX = 0;

  public int gameState;

  public int currentMode;

  public boolean crashed;

  public int animStep;

  public boolean moveQueued;

  public int bgTimer;

  public Hero player;

  public boolean bonusActive;

  public int bonusStep;

  public boolean dirty;

  public int popupX;

  /**
   * Positions of the car overlay and the hint overlay, scrolled in drawEffects.
   */
  public Range leftRunner, background;

  /**
   * objectX, kinds, objectType, active and objectLane are parallel arrays indexed by queue slot;
   * count is the number of slots drawQueuedObjects walks.
   */
  public int[] objectX = new int[10];

  public int[] kinds = new int[10];

  public int[] objectType = new int[10];

  public boolean[] active = new boolean[10];

  public int[] objectLane = new int[10];

  public int count;

  public boolean bonusTriggered;

  public Range[] items;

  public int bonusActive3;

  public int timeLimit;

  public int bonusValue;

  public int bonusImage;

  public Sprite[] items2;

  /**
   * bannerY2 is the scroll speed, 0 to 40; at 0 every movement guard below is false and the scene
   * stands still.
   */
  public short bannerY2, dustTimer;

  /**
   * Target speed that bannerY2 steps toward while moveQueued is set.
   */
  public short enemyType;

  public byte levelIndex;

  /**
   * Stage row of laneTable, set by loadStage and reused by updateScrolling.
   */
  public short enemyHits;

  public short enemyFrame;

  public short enemyTimer;

  public boolean carActive, carDamaged;

  public boolean showHints, stageStarted;

  public int climbCount;

  public int cloudOffset;

  public int cloudOffset2;

  public int enemyTimerA;

  public int enemyTimerB;

  public int rockTimer;

  public int scoreW;

  public short carY;
  public byte carLane;
  public short carFrame;

  public Navigator menu;

  public StageLogic track;
  /**
   * Indexed by levelIndex and compared with carLane, so levelIndex must stay below 22.
   */
  public int[] lengths = new int[]
  { 15, 11, 19, 13, 13, 20, 7, 8, 21, 7, 26, 7, 20, 17, 56, 46, 5, 30, 17, 16, 35, 8 };

  /**
   * angleLow spaces the repeats of sprite 53, angleHigh spaces sprite 42 and sets the wrap point
   * of resultIndex and resultTick, and angleOffset is the left edge where overlays switch off.
   */
  public int angleLow;

  public int angleHigh;

  public int angleOffset;

  /**
   * animStep values chosen by updateScrolling for high, middle and low speed bands.
   */
  public byte bgIndexHigh;

  public byte bgIndexMid;

  public byte bgIndexLow;

  /**
   * animFrame3 toggles between 0 and 1 to pick cloud sprite 56 or 57; animCounter paces it.
   */
  public int animFrame3;
  public int animCounter;

  public int keyCode;

  public boolean keyHeld;

  public int resultTick;

  public int resultIndex;

  /**
   * One row per items2 entry; startStage reads columns 1 to 5 of rows 0 to 10.
   */
  public int[][] resultTable;

  private void updateScrolling() {
    // At speed 0 nothing changes, not even the player state.
    if (bannerY2 == 0) {
      return;
    }
    // Speed moves one unit per call toward enemyType: starting at 5 with target 8, three calls
    // reach 8 and clear moveQueued. Rising stops at 40; falling to 0 resets the player and returns
    // before bands and steps are recomputed.
    if (moveQueued) {
      if (enemyType > bannerY2) {
        bannerY2++;
        if (bannerY2 >= 40) {
          moveQueued = false;
          bannerY2 = 40;
        }
        if (bannerY2 >= enemyType) {
          moveQueued = false;
        }
      } else if (enemyType < bannerY2) {
        bannerY2--;
        if (bannerY2 <= 0) {
          bannerY2 = 0;
          resetPlayer();
          moveQueued = false;
          return;
        }
        if (bannerY2 <= enemyType) {
          moveQueued = false;
        }
      }
    }

    // Bands are 1 to 10, 11 to 25 and 26 to 40; bgTimer is reset only when the band changes, so
    // staying in one band keeps its timer running.
    if (bannerY2 <= 10) {
      if (animStep != 0 + bgIndexLow) {
        animStep = 0 + bgIndexLow;
        bgTimer = 0;
      }
    }

    else if (bannerY2 <= 25) {
      if (animStep != 0 + bgIndexMid) {
        animStep = 0 + bgIndexMid;
        bgTimer = 0;
      }
    }

    else if (bannerY2 <= 40) {
      if (animStep != 0 + bgIndexHigh) {
        animStep = 0 + bgIndexHigh;
        bgTimer = 0;
      }
    }

    // each layer's speed grows by one for every 4 units of bannerY2
    for (int i = 1; i < 11; i++) {
      // The first i with bannerY2 <= 4*i wins: at speed 13, i = 1 to 3 are skipped and every layer
      // gets its table step plus 4. A speed above 40 matches no i and leaves the steps unchanged.
      if (bannerY2 > 4 * i) {
        continue;
      }
      for (int i2 = 0; i2 < maxLanes; i2++) {
        items[i2].mode = (short) (laneTable[enemyHits][i2][2] + i);
      }

      break;
    }

    // Set after the loop, so layer 3 always scrolls by 1 whatever the speed.
    items[keyRight].mode = 1;

    // The car scrolls one unit slower than the ground.
    if (carActive) {
      leftRunner.mode = (short) (items[groundLayer].mode - 1);
    }

    // States 9, 10, 12 and 13 keep their own animation; otherwise layer 4's step picks state 1
    // (step up to 5) or state 2, and the frame is reset only when the state actually changes.
    if ((player.state != 10)
        && (player.state != 9)
        && (player.state != 12)
        && (player.state != 13)) {
      if (items[4].mode <= 5) {
        if (player.state != 1) {
          player.frame = 0;
          player.state = 1;
        }

      } else if (player.state != 2) {
        player.frame = 0;
        player.state = 2;
      }

    }

  }

  private void loadStage(short stageIndex) {
    // Copies the start, end and step columns of laneTable[stageIndex] into layers 0 to 9,
    // overwriting any scroll position they had.
    enemyHits = stageIndex;
    dustTimer = 1;
    for (int i = 0; i < maxLanes; i++) {
      items[i].start = laneTable[enemyHits][i][0];

      items[i].end = laneTable[enemyHits][i][1];

      items[i].mode = (short) laneTable[enemyHits][i][2];
    }

    // Pins layer 5 45 units right of the bonus position, as drawScene does again every frame.
    items[keyBrake].start = timeLimit + 45;
  }

  /**
   * Each overlay moves left by the ground step only while speed is above 0, except the bonus,
   * which also needs the player not halted. It switches off once it reaches angleOffset, or -20
   * for the popup, and is drawn at its current position.
   */
  private void drawEffects(int startY) {
    if (carActive) {
      // The car stops moving when carLane equals the level's lengths entry.
      if ((carLane != lengths[levelIndex]) && (bannerY2 != 0)) {
        if (!player.halted) {
          leftRunner.start -= items[groundLayer].mode;
        }
        if (leftRunner.start <= angleOffset) {
          carActive = false;
          carDamaged = false;
        }

      }

      drawSprite(carLane != 0 ? 45 : 44, leftRunner.start, startY, cameraX);
    }

    if (showHints) {
      if (bannerY2 != 0) {
        if (!player.halted) {
          background.start -= items[groundLayer].mode;
        }
        if (background.start <= angleOffset) {
          showHints = false;
        }
      }

      drawSprite(43, background.start, startY - 4, cameraX);

      // The image is loaded on first use because its width is needed to center it 17 units right
      // of the hint position.
      try {
        if (images[background.step] == null)
          images[background.step] = menu.loader.loadImage(background.step);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      drawSprite(background.step, background.start + 17
          - (images[background.step].getWidth() >> 1), startY - 23, cameraX);
    }

    if (dirty) {
      if (bannerY2 != 0) {
        if (!player.halted) {
          popupX -= items[groundLayer].mode;
        }
        if (popupX <= -20) {
          dirty = false;
        }
      }

      drawSprite(33, popupX, startY - 9, cameraX);
      // bonusStep picks the image, counting from 154: a bonusStep of 1 draws image 154.
      drawSprite(154 + (bonusStep - 1), popupX + 8, startY - 4, cameraX);
    }

    if (bonusActive3 != 0) {
      if ((bannerY2 > 0) && (!player.halted)) {
        timeLimit -= items[groundLayer].mode;
        if (timeLimit <= angleOffset) {
          // On reaching the edge, bonusActive3 takes frameCount (which ends the bonus only if
          // frameCount is 0), timeLimit restarts at 186 and keyHeld is cleared.
          bonusActive3 = frameCount;
          timeLimit = 186;

          keyHeld = false;
        }
      }

      drawSprite(43, timeLimit, startY - 4, cameraX);

      int digitCount = 0;
      int digitOffset = 0;
      if (images[bonusImage] == null) {
        try {
          images[bonusImage] = menu.loader.loadImage(bonusImage);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      // Digit count and right shift follow the value's size: 42 gives 2 digits drawn at timeLimit
      // + 11. Values of 1000 or more keep 0 digits.
      if (bonusValue < 10) {
        digitCount = 1;
        digitOffset = 7;
      } else if (bonusValue < 100) {
        digitCount = 2;
        digitOffset = 11;
      } else if (bonusValue < 1000) {
        digitCount = 3;
        digitOffset = 16;
      }

      drawDigits(153, timeLimit + digitOffset, startY + 1, bonusValue, digitCount);
    }

  }

  private void drawScene(short scene) {
    // Scenes 0 to 2 share the layer movement but differ in ground sprite, road scrolling, whether
    // clouds move while stopped, and draw order.
    switch (scene) {
      case 0:
        if ((bannerY2 > 0) && (!player.halted)) {
          items[keyRight].start -= items[keyRight].mode;
          dustTimer = 0;
          // Layer 3 wraps back to 0 once it has moved a full 176-unit width.
          if (items[keyRight].start < -176) {
            items[keyRight].start = 0;
          }
          items[keyDown].start -= items[keyDown].mode;
          // A cloud that passes cloudOffset respawns to the right: with itemTemp 20, randomInRange
          // gets 196 and 352, a height between 38 and 80 is drawn, and a new threshold between
          // -100 and -200 is chosen.
          if (items[keyDown].start < cloudOffset) {
            int itemTemp = track.randomInRange(0, 202);
            items[keyDown].start = track
                .randomInRange(176 + itemTemp, 176 * itemTemp / 10);
            items[keyDown].end = track.randomInRange(38, 80);

            cloudOffset = (track.randomInRange(100, 200) * -1);
          }
          items[keyLeft].start -= items[keyLeft].mode;
          if (items[keyLeft].start < cloudOffset2) {
            int itemTemp = track.randomInRange(0, 202);
            items[keyLeft].start = track
                .randomInRange(176 + itemTemp, 176 * itemTemp / 10);
            items[keyLeft].end = track.randomInRange(38, 80);

            cloudOffset = (track.randomInRange(100, 200) * -1);
          }
          items[keyBrake].start = timeLimit + 45;
          items[keyBack].start -= items[keyBack].mode;
          if (items[keyBack].start < scoreW) {
            items[keyBack].start = 176;
          }
          items[groundLayer].start -= items[groundLayer].mode;
          // Adding 32 rather than resetting keeps the sub-tile remainder: start -30 with step 4
          // becomes -34 and then -2, so seven 32-wide tiles always cover the width.
          if (items[groundLayer].start <= -32) {
            items[groundLayer].start += 32;
          }

          items[keyBoost].start -= items[keyBoost].mode;
          // Layer 6 respawns at 176 to 190 with a next threshold from -570 to -684; scene 2 uses
          // -480 to -576.
          if (items[keyBoost].start < rockTimer) {
            items[keyBoost].start = track.randomInRange(176, 190);

            rockTimer = (track.randomInRange(570, 684) * -1);
          }

          items[keyFire].start -= (0 + items[keyFire].mode);
          if (items[keyFire].start <= -44) {
            items[keyFire].start = 0;
          }
          // resultIndex and resultTick move 2 units faster than layer 4 (tick by 5 in scenes 1 and
          // 2) and restart at 5 once past -(angleHigh - 5).
          resultIndex -= (2 + items[keyFire].mode);
          if (resultIndex <= -(angleHigh - 5)) {
            resultIndex = 5;
          }
          resultTick -= (2 + items[keyFire].mode);
          if (resultTick <= -(angleHigh - 5)) {
            resultTick = 5;
          }
        }

        drawBar(0, 21, 176, 91, 1, 218);

        for (int i = 0; i < 7; i++) {
          drawSprite(40, items[groundLayer].start + i * 32, 94, cameraX);
        }

        for (int i = 0; i < 6; i++) {
          drawSprite(39, i * 44 + items[keyFire].start, 110, cameraX);
        }

        for (int i = 0; i < 4; i++) {
          drawSprite(53, resultIndex + i * angleLow, 137, cameraX);
        }

        // While keyHeld, key code 58 lowers layer 5's end by 20 from the table value and 59
        // restores it.
        if (keyHeld) {
          if (keyCode == 58) {
            items[keyBrake].end = laneTable[0][keyBrake][1] - 20;
          } else if (keyCode == 59) {
            items[keyBrake].end = laneTable[0][keyBrake][1];
          }
        }
        // Advances the cloud frame here as well as after drawing, so the clouds animate faster
        // when currentMode equals stateNone.
        if (currentMode == stateNone) {
          if ((++animCounter % 2) == 0)
            animFrame3 = ++animFrame3 % 2;
          // Resets the counter before it can overflow past Integer.MAX_VALUE.
          if (animCounter >= 2147483647)
            animCounter = 0;
        }
        drawEffects(90);

        int dropScene0 = (animFrame3 - (0));
        // Frame 1 drops both clouds 7 units below their stored height.
        dropScene0 = (dropScene0 == 0) ? 0 : 7;
        drawSprite(56 + animFrame3, items[keyDown].start, items[keyDown].end + dropScene0,
            cameraX);

        drawSprite(56 + animFrame3, items[keyLeft].start, items[keyLeft].end + dropScene0,
            cameraX);

        if ((++animCounter % 2) == 0)
          animFrame3 = ++animFrame3 % 2;
        if (animCounter >= 2147483647)
          animCounter = 0;
        break;
      case 1:
        if ((bannerY2 > 0) && (!player.halted)) {
          items[keyRight].start -= items[keyRight].mode;
          dustTimer = 0;
          if (items[keyRight].start < -175) {
            items[keyRight].start = 0;
          }
          items[keyBrake].start = timeLimit + 45;

          items[groundLayer].start -= items[groundLayer].mode;
          if (items[groundLayer].start <= -32) {
            items[groundLayer].start += 32;
          }

          items[keyFire].start -= (0 + items[keyFire].mode);
          if (items[keyFire].start <= -44) {
            items[keyFire].start = 0;
          }
          resultIndex -= (2 + items[keyFire].mode);
          if (resultIndex <= -(angleHigh - 5)) {
            resultIndex = 5;
          }
          resultTick -= (5 + items[keyFire].mode);
          if (resultTick <= -(angleHigh - 5)) {
            resultTick = 5;
          }
        }

        // Unlike scene 0, clouds here move even while speed is 0 or the player is halted.
        items[keyDown].start -= items[keyDown].mode;
        if (items[keyDown].start < cloudOffset) {
          int itemTemp = track.randomInRange(0, 202);
          items[keyDown].start = track.randomInRange(176 + itemTemp,
              176 * itemTemp / 10);
          items[keyDown].end = track.randomInRange(38, 80);

          cloudOffset = (track.randomInRange(100, 200) * -1);
        }
        items[keyLeft].start -= items[keyLeft].mode;
        if (items[keyLeft].start < cloudOffset2) {
          int itemTemp = track.randomInRange(0, 202);
          items[keyLeft].start = track
              .randomInRange(176 + itemTemp, 176 * itemTemp / 10);
          items[keyLeft].end = track.randomInRange(38, 80);
          cloudOffset = (track.randomInRange(100, 200) * -1);
        }

        drawBar(0, 21, 176, 102, 1, 218);

        int dropScene1 = (animFrame3 - (0));
        dropScene1 = (dropScene1 == 0) ? 0 : 7;
        drawSprite(56 + animFrame3, items[keyDown].start, items[keyDown].end + dropScene1,
            cameraX);

        drawSprite(56 + animFrame3, items[keyLeft].start, items[keyLeft].end + dropScene1,
            cameraX);

        if ((++animCounter % 2) == 0)
          animFrame3 = ++animFrame3 % 2;
        if (animCounter >= 2147483647)
          animCounter = 0;

        for (int i = 0; i < 7; i++) {
          drawSprite(40, items[groundLayer].start + i * 32, 94, cameraX);
        }

        for (int i = 0; i < 6; i++) {
          // The road row is drawn at fixed positions and does not scroll in this scene.
          drawSprite(39, i * 44, 110, cameraX);
        }

        for (int i = 0; i < 4; i++) {
          drawSprite(53, resultIndex + i * angleLow, 137, cameraX);
        }
        if (keyHeld) {
          if (keyCode == 58) {
            items[keyBrake].end = laneTable[1][keyBrake][1] - 20;
          } else if (keyCode == 59) {
            items[keyBrake].end = laneTable[1][keyBrake][1];
          }
        }
        drawEffects(90);
        break;
      case 2:
        if ((bannerY2 > 0) && (!player.halted)) {
          dustTimer += items[keyFire].mode;
          items[keyRight].start -= items[keyRight].mode;
          dustTimer = 0;
          if (items[keyRight].start < -175) {
            items[keyRight].start = 0;
          }
          items[keyBrake].start = timeLimit + 45;
          items[keyBack].start -= items[keyBack].mode;
          if (items[keyBack].start < scoreW) {
            items[keyBack].start = 176;
          }
          items[groundLayer].start -= items[groundLayer].mode;
          if (items[groundLayer].start <= -32) {
            items[groundLayer].start += 32;
          }

          items[keyBoost].start -= items[keyBoost].mode;
          if (items[keyBoost].start < rockTimer) {
            items[keyBoost].start = track.randomInRange(176, 190);

            rockTimer = (track.randomInRange(480, 576) * -1);
          }

          items[keyFire].start -= (0 + items[keyFire].mode);
          if (items[keyFire].start <= -44) {
            items[keyFire].start = 0;
          }
          resultIndex -= (2 + items[keyFire].mode);
          if (resultIndex <= -(angleHigh - 5)) {
            resultIndex = 5;
          }
          resultTick -= (5 + items[keyFire].mode);
          if (resultTick <= -(angleHigh - 5)) {
            resultTick = 5;
          }
        }

        items[keyDown].start -= items[keyDown].mode;
        if (items[keyDown].start < cloudOffset) {
          int itemTemp = track.randomInRange(0, 202);
          items[keyDown].start = track.randomInRange(176 + itemTemp,
              176 * itemTemp / 10);
          items[keyDown].end = track.randomInRange(38, 80);

          cloudOffset = (track.randomInRange(100, 200) * -1);
        }
        items[keyLeft].start -= items[keyLeft].mode;
        if (items[keyLeft].start < cloudOffset2) {
          int itemTemp = track.randomInRange(0, 202);
          items[keyLeft].start = track
              .randomInRange(176 + itemTemp, 176 * itemTemp / 10);
          items[keyLeft].end = track.randomInRange(38, 80);

          cloudOffset = (track.randomInRange(100, 200) * -1);
        }
        drawBar(0, 21, 176, 102, 1, 218);

        for (int i = 0; i < 7; i++) {
          // Ground uses sprite 51 at height 90 instead of sprite 40 at 94.
          drawSprite(51, items[groundLayer].start + i * 32, 90, cameraX);
        }

        for (int i = 0; i < 6; i++) {
          drawSprite(39, i * 44, 110, cameraX);
        }

        for (int i = 0; i < 4; i++) {
          drawSprite(53, resultIndex + i * angleLow, 137, cameraX);
        }

        int dropScene2 = (animFrame3 - (0));
        dropScene2 = (dropScene2 == 0) ? 0 : 7;
        drawSprite(56 + animFrame3, items[keyDown].start, items[keyDown].end + dropScene2,
            cameraX);

        drawSprite(56 + animFrame3, items[keyLeft].start, items[keyLeft].end + dropScene2,
            cameraX);

        if ((++animCounter % 2) == 0)
          animFrame3 = ++animFrame3 % 2;
        if (animCounter >= 2147483647)
          animCounter = 0;
        if (keyHeld) {
          if (keyCode == 58) {
            items[keyBrake].end = laneTable[2][keyBrake][1] - 20;
          } else if (keyCode == 59) {
            items[keyBrake].end = laneTable[2][keyBrake][1];
          }
        }
        drawEffects(90);
    }
  }

  private void drawGround() {
    // Three copies of sprite 42 spaced angleHigh apart, starting at resultTick.
    for (int i = 0; i < 3; i++) {
      drawSprite(42, resultTick + i * angleHigh, 141, cameraX);
    }
  }

  private void updateEnemies(int mode) {
    // Only mode 0 moves anything; other values do nothing.
    switch (mode) {
      case 0:
        if ((bannerY2 > 0) && (!player.halted)) {
          // With carLane 0 and carY up to 300, or in the level's last lane, layers 7 and 8 respawn
          // close at 180 to 190 with short gaps of -63 to -70; otherwise farther out with gaps of
          // -70 to -140. Each respawn also calls the matching pickVariant.
          if (((carLane == 0) && (carY <= 300))
              || (carLane == (lengths[levelIndex] - 1))) {
            items[keySkill].start -= items[keySkill].mode;
            if (items[keySkill].start < enemyTimerA) {
              items[keySkill].start = track.randomInRange(180, 190);
              items[keySkill].end = laneTable[0][keySkill][1];

              enemyTimerA = (track.randomInRange(63, 70) * -1);

              track.pickVariantC();
            }
            items[keyMenu].start -= items[keyMenu].mode;
            if (items[keyMenu].start < enemyTimerB) {
              items[keyMenu].start = track.randomInRange(180, 190);
              items[keyMenu].end = laneTable[0][keyMenu][1];

              enemyTimerB = (track.randomInRange(63, 70) * -1);

              track.pickVariantD();
            }
          } else {
            items[keySkill].start -= items[keySkill].mode;
            if (items[keySkill].start < enemyTimerA) {
              int itemTemp = track.randomInRange(0, 202);
              items[keySkill].start = track.randomInRange(176 + itemTemp,
                  176 * itemTemp / 10);
              items[keySkill].end = laneTable[0][keySkill][1];

              enemyTimerA = (track.randomInRange(70, 140) * -1);

              track.pickVariantC();
            }
            items[keyMenu].start -= items[keyMenu].mode;
            if (items[keyMenu].start < enemyTimerB) {
              int itemTemp = track.randomInRange(0, 202);
              items[keyMenu].start = track.randomInRange(176 + itemTemp,
                  176 * itemTemp / 10);
              items[keyMenu].end = laneTable[0][keyMenu][1];

              enemyTimerB = (track.randomInRange(70, 140) * -1);

              track.pickVariantD();
            }
          }

        }

    }

  }

  private void drawAssets() {
    // track advances only once image 184 is loaded, but is drawn whenever finished is set.
    if (track.finished) {
      if (images[184] != null) {
        track.update();
      }
      drawSprites();
    }
  }

  private void drawSprites() {
    // reversed selects the 15 by 22 cell instead of 12 by 11, and the source offset is the cell
    // height times the frame: frame 3, not reversed, gives 33.
    for (int i = 0; i < track.tiles.length; i++)
      if (!track.reversed[i]) {
        drawClippedSprite(graphics, track.tiles[i], 12, 11, 0, 11
            * track.frames[i], track.offsets[i], track.positions[i]);
      } else {
        drawClippedSprite(graphics, track.tiles[i], 15, 22, 0, 22
            * track.frames[i], track.offsets[i], track.positions[i]);
      }
  }

  /**
   * Fills slot id; the position goes into objectType, which drawQueuedObjects reads as the draw x.
   */
  private void queueSprite(int id, int type, int yValue) {
    kinds[id] = type;
    objectType[id] = yValue;

    active[id] = true;

    objectX[id] = resetValue;
  }

  private void drawQueuedObjects() {
    if (bannerY2 != 0) {
      for (int i = 0; i < count; i++) {
        if (objectX[i] == resetValue) {
          switch (kinds[i]) {
            case 48:
              // While the object is more than 107 from 0, its frame alternates between 48 and 49
              // each call; nearer, sprite 46 is drawn. Passed objects show 47.
              if (absValue(objectType[i]) > 107) {
                if (active[i]) {
                  drawSprite(48 + objectLane[i], objectType[i], 115, cameraX);
                  objectLane[i]++;
                  if (objectLane[i] >= 2) {
                    objectLane[i] = 0;
                  }
                }
                break;
              }
              drawSprite(46, objectType[i], 111, cameraX);
              break;
          }
        } else {
          switch (kinds[i]) {

            case 48:
              drawSprite(47, objectType[i], 111, cameraX);
              break;
          }
        }
        // Every slot, passed or not, moves left by the ground step.
        objectType[i] = objectType[i] - items[groundLayer].mode;

        if (objectType[i] <= -50) {
          objectX[i] = -1;

          active[i] = false;
          // Only the last slot passing ends the run: bonus cleared, gameState 3, crashed set and
          // any player action cancelled.
          if (i == (count - 1)) {
            bonusTriggered = false;
            gameState = 3;
            crashed = true;
            if (player.actionActive) {
              player.actionActive = false;
              player.actionTimer = 0;
            }
          }
        }
      }
    }
  }

  public final void showPopup(int i) {
    dirty = true;
    bonusStep = i;
    // Starts the popup at 222, beyond the right edge, so drawEffects scrolls it in.
    popupX = 222;
    bonusActive = true;
  }

  private void startStage(int shiftY) {
    enemyFrame = (short) shiftY;
    gameState = 5;
    // The player state is shiftY plus 2, and all player counters restart from zero.
    player.state = (short) (shiftY + 2);
    player.frame = 0;
    player.tick = 0;
    player.counter = 0;
    player.phase = 0;
    player.actionTimer = 0;
    climbCount = 0;
    enemyTimer = 0;
    climbCount = 0;
    carFrame = 0;
    stageStarted = true;
    // items2 and resultTable need 11 entries. Bounds come from the row: columns 1, 4 and 5 of 10,
    // 3 and 2 give bounds 10 and 15, and y is column 3 plus 15.
    for (int i = 0; i < 11; i++) {
      items2[i].kind = resultTable[5][0];

      items2[i].bounds[0] = resultTable[i][1];

      items2[i].bounds[1] = (resultTable[i][1] + (resultTable[i][4] + resultTable[i][5]));

      items2[i].x = resultTable[i][2];
      items2[i].y = (resultTable[i][3] + 15);
    }
  }

}
