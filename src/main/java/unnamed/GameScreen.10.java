/*
 * Holds all game state in public fields of one GameCanvas subclass and runs it as several small
 * state machines. handleKey3 routes key codes by screenStep through three stages: paging through
 * help, a two-choice confirm, and an upgrade shop that spends score and adds an upgrade's
 * rewardTable2 values into stat fields such as extraPenalty, headwind and savedU. updatePlayer
 * draws the shared PlayerState for its state code f through drawSprite and advances its frame
 * counters; one-shot animations return to the state saved in m. updateStage moves the player for
 * the same state codes and raises animating, or sets gameState 7, when a run ends. resetPlayer
 * returns the player to its start values.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas
  implements Runnable
{
  public boolean running = true;

  public boolean paused = false;

  public static long frameTime;

  public Graphics graphics;

  public Font font;

  public int lastKey2 = -1;

  public int currentMode2 = 1;
  /**
   * These byte fields are used as named constants. stateNone is compared with currentMode, and
   * itemSlotA, itemSlotB and difficulty2 index flags. keyFire indexes items, dirUp is written into
   * objectX, and the menu values are the shop sub-states kept in labelHeight.
   */
  public byte stateNone = 0;
  public byte slotNone = 0;
  public byte itemSlotA = 1;
  public byte itemSlotB = 9;

  public byte difficulty2 = 10;

  public int frameColor = 119;
  public byte focusIndex = 0;
  public byte keyFire = 4;
  public byte dirUp = 1;
  public byte menuNone = 0;
  public byte menuBuy = 1;
  public byte menuFunds = 2;
  public byte menuDone = 3;
  public byte menuSlide = 4;
  public byte menuLimit = 5;
  public byte selectStart = 5;
  public byte selectEnd = 6;
  /**
   * Threshold on player.c when an object is collected. The clamp itself writes the literal 76, so
   * the test and the clamped value must be changed together.
   */
  public int barY = 76;
  public int cameraX = 0;
  public int gameState;
  public int currentMode;
  public int selectedIndex;
  public boolean crashed;
  public PlayerState player;
  /**
   * Twelve switches, read here at indices itemSlotA (1), itemSlotB (9) and difficulty2 (10).
   */
  public boolean[] flags = new boolean[12];

  public boolean anyPowerUp;

  public boolean bonusActive2;

  public boolean dirty2;

  public int bonusCount;

  public int bonusTimer;

  /**
   * Parallel arrays for up to ten objects, with count of them in use. objectType[i] is compared
   * with player.a + 34 in the pickup test, and kinds[i] picks the amount gained.
   */
  public int[] objectX = new int[10];
  public int[] kinds = new int[10];
  public int[] objectType = new int[10];
  public boolean[] active = new boolean[10];
  public int count;
  public Range[] items;
  /**
   * One purchase mark per shop column, indexed by cursor 0 to 4.
   */
  public boolean[] cleared = new boolean[5];
  public int savedU;
  public int cycleLength;
  public int moves;
  public int comboCount3;
  public int lapBonus;
  public int penalty;
  public int extraPenalty;
  public int headwind;
  public int elapsed;
  public int cursorX;
  public int blinkPhase;
  /**
   * costs gives the price per labelIndex. helpBoxes gives up to three reward indices for the same
   * entry, and a negative index marks an empty slot.
   */
  public int[] costs = new int[17];
  public int[][] helpBoxes = new int[17][3];
  public int labelIndex;
  public int blinkTimer;
  public int labelHeight;
  public int labelX;
  public int screenStep;
  public int levelSlot;
  public int cursor;
  public int difficulty;
  public short bannerY2;
  public byte levelIndex;
  public short enemyFrame;
  public short enemyTimer;
  public int score;
  public boolean stageEnded;
  public boolean bonusReady;
  public boolean bonusLocked;
  public int climbCount;
  public int confirmFlag;
  public int blinkPhase2;
  public int bonusTick;
  public short carY;
  public byte carLane;
  public short carSpeed;
  public boolean animating;
  public SpriteCache menu;
  /**
   * Run lengths indexed by levelIndex. In stateNone mode updateStage ends the run when carLane
   * reaches lengths[levelIndex] - 1.
   */
  public int[] lengths = { 15, 11, 19, 13, 13, 20, 7, 8, 21, 7, 26, 7, 20, 17, 56, 46, 5, 30, 17, 16, 35, 8 };
  public boolean purchaseMade;
  public int[] helpFrames;
  public int columns;
  public int[][] rewardTable2;
  public int[] deathFrames;
  public int[] rankIds;
  public int[][] bounds;
  public int[] idleFrames;
  public int[] coinCounts;
  public int[] costIds;
  public int[] landFrames;
  public int[] musicPriorities;
  public int[] fallFrames;
  public int[] hintIds;

  // Key handling for the help pages and the upgrade shop.
  private void handleKey3(short paramShort)
  {
    // screenStep selects the stage. Stage 0 pages through help, stage 1 is a two-choice confirm
    // kept in blinkTimer, and stage 2 is the shop, whose sub-state lives in labelHeight.
    switch (this.screenStep)
    {
    case 0:
      // A confirm code turns one page. difficulty is recomputed on each press (0 without
      // power-ups, 1 with bonusActive2, 2 otherwise) and picks the page count in helpFrames.
      // Example: if helpFrames[0] were 3 and cursorX 2, a press makes it 3, which is pulled back
      // to 2 and moves the stage to 1.
      if ((paramShort == -20) || (paramShort == -22) || (paramShort == 53))
      {
        this.cursorX += 1;
        this.difficulty = (this.anyPowerUp ? (this.bonusActive2 ? 1 : 2) : 0);
        if (this.cursorX >= this.helpFrames[this.difficulty])
        {
          this.cursorX = (this.helpFrames[this.difficulty] - 1);
          this.blinkTimer = 0;
          this.screenStep = 1;
        }
        else
        {
          this.blinkPhase ^= 1;
        }
      }
      // Code -21 skips straight to the last page and stage 1. It uses whatever difficulty already
      // holds, because difficulty is only recomputed on a confirm press.
      if (paramShort != -21)
        return;
      this.cursorX = (this.helpFrames[this.difficulty] - 1);
      this.blinkTimer = 0;
      this.screenStep = 1;
      return;
    case 1:
      // blinkTimer is the highlighted choice and flips between 0 and 1 on any of these four codes.
      switch (paramShort)
      {
      case -1:
      case 50:
      case 56:
      case -6:
        this.blinkTimer ^= 1;
        return;
      case -20:
      case -22:
      case 53:
        // Choice 1 restarts the run by clearing the car values and stageEnded and raising
        // animating. Choice 0 opens the shop on column 0, first entry, loading it through
        // loadLevel before the sub-state is set.
        if (this.blinkTimer != 0)
        {
          this.animating = true;
          this.carLane = 0;
          this.carY = 0;
          this.carSpeed = 0;
          this.stageEnded = false;
          return;
        }
        this.screenStep = 2;
        this.blinkTimer = 0;
        this.cursor = 0;
        this.labelIndex = 0;
        loadLevel(this.levelSlot, this.cursor);
        this.labelHeight = this.menuSlide;
        this.labelX = this.selectStart;
      }
      return;
    case 2:
      // Buy prompt: -5 sets confirmFlag to 0 (no) and -2 sets it to 1 (yes). A confirm code then
      // either completes the purchase or backs out.
      if (this.labelHeight == this.menuBuy)
      {
        switch (paramShort)
        {
        case -5:
          this.confirmFlag = 0;
          return;
        case -2:
          this.confirmFlag = 1;
          return;
        case -20:
        case -22:
        case 53:
          if (this.confirmFlag != 0)
          {
            // The purchase pays costs[labelIndex] from score and marks the column cleared, so the
            // shop answers menuDone for it afterwards. storeGameState runs with 1 and then 0, and
            // moves counts toward the limit of three.
            this.score -= this.costs[this.labelIndex];
            this.labelHeight = this.menuNone;
            this.cleared[this.cursor] = true;
            this.purchaseMade = true;
            storeGameState(1);
            storeGameState(0);
            this.moves += 1;
            int i = 0;
            // Each of the entry's three reward indices adds a value from the column's rewardTable2
            // row into a stat chosen by index range. Example for column 0: index 3 adds
            // rewardTable2[0][3] to extraPenalty, index 6 adds to savedU, and 9 or above adds
            // nothing.
            switch (this.cursor)
            {
            case 0:
              for (i = 0; i < 3; i++)
              {
                if (this.helpBoxes[this.labelIndex][i] < 0)
                  continue;
                if (this.helpBoxes[this.labelIndex][i] <= 4)
                {
                  this.extraPenalty += this.rewardTable2[0][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                if (this.helpBoxes[this.labelIndex][i] > 8)
                  continue;
                this.savedU += this.rewardTable2[0][this.helpBoxes[this.labelIndex][i]];
              }
              break;
            // Column 1 splits at 4 and 9: indices 0 to 4 go to headwind, 5 to 9 to extraPenalty,
            // and higher indices to savedU.
            case 1:
              for (i = 0; i < 3; i++)
              {
                if (this.helpBoxes[this.labelIndex][i] < 0)
                  continue;
                if (this.helpBoxes[this.labelIndex][i] <= 4)
                {
                  this.headwind += this.rewardTable2[1][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                if (this.helpBoxes[this.labelIndex][i] <= 9)
                {
                  this.extraPenalty += this.rewardTable2[1][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                this.savedU += this.rewardTable2[1][this.helpBoxes[this.labelIndex][i]];
              }
              break;
            // Column 2 splits the same way: indices 0 to 4 go to lapBonus, 5 to 9 to headwind, and
            // higher indices to comboCount3, all read from row 2.
            case 2:
              for (i = 0; i < 3; i++)
              {
                if (this.helpBoxes[this.labelIndex][i] < 0)
                  continue;
                if (this.helpBoxes[this.labelIndex][i] <= 4)
                {
                  this.lapBonus += this.rewardTable2[2][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                if (this.helpBoxes[this.labelIndex][i] <= 9)
                {
                  this.headwind += this.rewardTable2[2][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                this.comboCount3 += this.rewardTable2[2][this.helpBoxes[this.labelIndex][i]];
              }
              break;
            // Column 3 adds row 3 values to penalty for indices 0 to 4. Higher indices take their
            // values from row 2 into headwind and comboCount3.
            case 3:
              for (i = 0; i < 3; i++)
              {
                if (this.helpBoxes[this.labelIndex][i] < 0)
                  continue;
                if (this.helpBoxes[this.labelIndex][i] <= 4)
                {
                  this.penalty += this.rewardTable2[3][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                if (this.helpBoxes[this.labelIndex][i] <= 9)
                {
                  this.headwind += this.rewardTable2[2][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                this.comboCount3 += this.rewardTable2[2][this.helpBoxes[this.labelIndex][i]];
              }
              break;
            // Column 4 adds row 4 values to cycleLength for indices 0 to 4. Higher indices are
            // handled as in column 3.
            case 4:
              for (i = 0; i < 3; i++)
              {
                if (this.helpBoxes[this.labelIndex][i] < 0)
                  continue;
                if (this.helpBoxes[this.labelIndex][i] <= 4)
                {
                  this.cycleLength += this.rewardTable2[4][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                if (this.helpBoxes[this.labelIndex][i] <= 9)
                {
                  this.headwind += this.rewardTable2[2][this.helpBoxes[this.labelIndex][i]];
                  continue;
                }
                this.comboCount3 += this.rewardTable2[2][this.helpBoxes[this.labelIndex][i]];
              }
            }
            // A completed purchase returns here, because labelHeight was already set back to
            // menuNone above.
            return;
          }
          // Reached only by a confirm code while confirmFlag is 0. The offer is declined and the
          // shop goes back to browsing.
          this.labelHeight = this.menuNone;
        }
        return;
      }
      // While browsing, -5 jumps to column 5 and -2 jumps back to column 0. Each jump reloads the
      // column and its first entry.
      if (this.labelHeight == this.menuNone)
      {
        switch (paramShort)
        {
        case -5:
          this.cursor = 5;
          loadLevel(this.levelSlot, this.cursor);
          this.labelIndex = 0;
          return;
        case -2:
          this.cursor = 0;
          loadLevel(this.levelSlot, this.cursor);
          this.labelIndex = 0;
          return;
        case -22:
        case -20:
        case 53:
          // Confirm chooses the message. After three purchases it is menuLimit. Otherwise, on any
          // column below columns - 1: too little score gives menuFunds, an owned column gives
          // menuDone, and anything else opens the buy prompt with yes preselected. Example: moves
          // 1, score 40 and cost 50 gives menuFunds. On the last column nothing happens.
          if (this.moves >= 3)
            this.labelHeight = this.menuLimit;
          else if (this.cursor < this.columns - 1)
            if (this.score < this.costs[this.labelIndex])
              this.labelHeight = this.menuFunds;
            else if (this.cleared[this.cursor])
            {
              this.labelHeight = this.menuDone;
            }
            else
            {
              this.labelHeight = this.menuBuy;
              this.confirmFlag = 1;
              this.blinkPhase2 = 0;
            }
          break;
        // -6 steps right and wraps modulo columns - 1. With columns = 6 the cursor runs 0 to 4 and
        // back to 0. It does nothing while the cursor is at 5.
        case -6:
          if (this.cursor != 5)
          {
            this.cursor = ((this.cursor + 1) % (this.columns - 1));
            loadLevel(this.levelSlot, this.cursor);
            this.labelIndex = 0;
            return;
          }
          break;
        case -1:
          if (this.cursor != 5)
          {
            // -1 steps left and wraps from 0 to the fixed column 4, not to a value derived from
            // columns.
            this.cursor -= 1;
            if (this.cursor < 0)
              this.cursor = 4;
            loadLevel(this.levelSlot, this.cursor);
            this.labelIndex = 0;
            return;
          }
          break;
        // -21 leaves browsing through the menuSlide sub-state, with labelX set to selectEnd where
        // entry used selectStart.
        case -21:
          this.labelHeight = this.menuSlide;
          this.labelX = this.selectEnd;
        }
        return;
      }
      // Only the menuLimit message takes keys here. Any confirm code or -21 dismisses it, while
      // menuFunds, menuDone and menuSlide ignore every key.
      if (this.labelHeight != this.menuLimit)
        return;
      switch (paramShort)
      {
      case -22:
      case -21:
      case -20:
      case 53:
        this.labelHeight = this.menuNone;
        return;
      }
    }
  }

  /**
   * Restores the start values: a to 20, b to 101, B to 8 and state f to 0, with the listed
   * counters and flags cleared. Fields it does not touch, such as c, m, n, y, z, A and G, keep
   * their values.
   */
  private void resetPlayer()
  {
    this.player.a = 20;
    this.player.b = 101;
    this.player.B = 8;
    this.player.C = false;
    this.player.D = 0;
    this.player.E = 0;
    this.player.f = 0;
    this.player.g = 0;
    this.player.h = 0;
    this.player.i = 0;
    this.player.j = 0;
    this.player.o = 0;
    this.player.s = false;
    this.player.l = 0;
    this.player.t = false;
    this.player.q = false;
    this.player.u = false;
    this.player.x = 0;
    this.player.v = false;
    this.player.w = 0;
  }

  // Draws the player for its current state and advances the animation counters.
  private void updatePlayer()
  {
    // f selects the state. Every drawSprite call is offset by cameraX, and the finishing states 9,
    // 10, 12, 13 and 14 hand control back to the state saved in m.
    switch (this.player.f)
    {
    // State 16 plays for nine frames (g 0 to 8), then raises stageEnded and crashed and returns to
    // state 0.
    case 16:
      if (this.player.g <= 2)
        drawSprite(291, this.player.a + 5, this.player.b + 6, this.cameraX);
      else if (this.player.g <= 8)
        drawSprite(291, this.player.a + 5, this.player.b + 6, this.cameraX);
      this.player.g += 1;
      if (this.player.g >= 9)
      {
        this.stageEnded = true;
        this.crashed = true;
        this.player.f = 0;
        this.player.g = 0;
      }
      break;
    case 9:
      // During the first six frames of state 9, each active object whose objectType lies within 10
      // of a + 34 is collected. It is deactivated, player.c grows by 20 for kind 48 or by 23
      // otherwise, and c is clamped at 76.
      if ((this.player.g >= 0) && (this.player.g <= 5))
      {
        for (int i = 0; i < this.count; i++)
          if ((this.active[i]) && (absValue(this.objectType[i] - (this.player.a + 34)) < 10))
          {
            this.active[i] = false;
            if (this.kinds[i] == 48)
            {
              this.player.c = ((short)(this.player.c + 20));
            }
            else
            {
              this.player.c = ((short)(this.player.c + 23));
            }
            if (this.player.c >= this.barY)
              this.player.c = 76;
            // Pickups count toward a bonus: four are needed while flag itemSlotA is set, six while
            // itemSlotB is set. Both blocks share bonusCount, so with both flags set one pickup
            // adds two. Reaching the count turns bonusActive2 on, clears that flag and restarts
            // bonusTimer.
            if (this.flags[this.itemSlotA])
            {
              this.bonusCount += 1;
              if (this.bonusCount >= 4)
              {
                this.bonusActive2 = true;
                this.flags[this.itemSlotA] = false;
                this.bonusTimer = 0;
                this.dirty2 = true;
              }
            }
            if (this.flags[this.itemSlotB])
            {
              this.bonusCount += 1;
              if (this.bonusCount >= 6)
              {
                this.bonusActive2 = true;
                this.flags[this.itemSlotB] = false;
                this.bonusTimer = 0;
                this.dirty2 = true;
              }
            }
            this.objectX[i] = this.dirUp;
            this.player.C = true;
            this.player.D = 0;
            this.player.A = 0;
            // With power-ups on and flag difficulty2 set, each pickup turns bonusActive2 off
            // again, even if it was turned on just above.
            if ((this.anyPowerUp) && (this.flags[this.difficulty2]))
            {
              this.bonusActive2 = false;
              this.dirty2 = true;
            }
          }
      }
      // g indexes deathFrames. After the last frame the state returns to m, g and h restart, and C
      // is cleared.
      drawSprite(this.deathFrames[this.player.g], this.player.a + 5, this.player.b, this.cameraX);
      this.player.g += 1;
      if (this.player.g >= this.deathFrames.length)
      {
        this.player.f = this.player.m;
        this.player.g = 0;
        this.player.h = 0;
        this.player.C = false;
      }
      // C stays on for about eight frames, counted by D. While it is on, a cycling rankIds sprite
      // and a two-frame sprite 328 + F are drawn 26 and 53 units above b.
      if (this.player.C)
        this.player.D += 1;
      if (this.player.D > 7)
        this.player.C = false;
      if (!this.player.C)
        break;
      drawSprite(this.rankIds[this.player.E], this.player.a + 5, this.player.b - 26, this.cameraX);
      this.player.E = ((this.player.E + 1) % this.rankIds.length);
      drawSprite(312 + 16 + this.player.F, this.player.a + 5, this.player.b - 26 - 27, this.cameraX);
      this.player.F ^= 1;
      break;
    case 11:
      // For the first 13 frames, state 11 moves a by 2 per frame and draws hintIds[g], so hintIds
      // needs four entries. After that it stays put and alternates sprites 307 and 308 on even
      // values of l.
      if (this.player.A < 13)
      {
        this.player.a += 2;
        drawSprite(this.hintIds[this.player.g], this.player.a, this.player.b + this.player.B, this.cameraX);
      }
      this.player.A += 1;
      if (this.player.l % 2 == 0)
        this.player.g = ((short)((this.player.g + 1) % 4));
      this.player.l = ((short)((this.player.l + 1) % 102));
      if (this.player.A >= 13)
      {
        if (this.player.l % 2 == 0)
          this.player.h ^= 1;
        drawSprite(307 + this.player.h, this.player.a, this.player.b + this.player.B, this.cameraX);
      }
      break;
    case 0:
      // l counts modulo 102, so g steps only on even frames. Because 102 is even, the alternation
      // holds across the wrap, and idleFrames needs four entries.
      drawSprite(this.idleFrames[this.player.g], this.player.a + 3, this.player.b, this.cameraX);
      if (this.player.l % 2 == 0)
        this.player.g = ((short)((this.player.g + 1) % 4));
      this.player.l = ((short)((this.player.l + 1) % 102));
      break;
    case 1:
      // q is a three-frame flag counted by o, with p toggling between 0 and 1 meanwhile. r is a
      // three-frame flag counted by e.
      if (this.player.q)
      {
        this.player.o += 1;
        if (this.player.o >= 3)
        {
          this.player.q = false;
          this.player.o = 0;
        }
        this.player.p += 1;
        if (this.player.p >= 2)
          this.player.p = 0;
      }
      if (this.player.r)
      {
        this.player.e += 1;
        if (this.player.e == 3)
        {
          this.player.r = false;
          this.player.e = 0;
        }
      }
      drawSprite(303 + 6 + this.player.g, this.player.a, this.player.b, this.cameraX);
      this.player.g = ((short)((this.player.g + 1) % 6));
      break;
    case 2:
      if (this.player.q)
      {
        this.player.o += 1;
        if (this.player.o >= 3)
        {
          this.player.q = false;
          this.player.o = 0;
        }
        this.player.p += 1;
        if (this.player.p >= 2)
          this.player.p = 0;
      }
      if (this.player.r)
      {
        this.player.e += 1;
        if (this.player.e == 3)
        {
          this.player.r = false;
          this.player.e = 0;
        }
      }
      // g cycles through every entry of musicPriorities, wrapping at its length.
      drawSprite(this.musicPriorities[this.player.g], this.player.a, this.player.b, this.cameraX);
      this.player.g = ((short)((this.player.g + 1) % this.musicPriorities.length));
      // In gameState 3, with bannerY2 from 25 to 32, every 40 frames c loses z, gains
      // extraPenalty, and z grows to at most 4. From 33 to 40 the period is 50 and the cap 5.
      // Example: c 10, z 1, extraPenalty 0 gives c 9 and z 2 after 40 frames. gameOver is called
      // once c reaches 0.
      if ((this.bannerY2 > 24) && (this.gameState == 3))
      {
        if (this.bannerY2 <= 32)
        {
          this.player.y += 1;
          if (this.player.y >= 40)
          {
            this.player.c -= this.player.z;
            this.player.c += this.extraPenalty;
            if (this.player.c <= 0)
            {
              this.player.c = 0;
              gameOver();
            }
            this.player.y = 0;
            this.player.z += 1;
            if (this.player.z >= 4)
              this.player.z = 4;
            // Only the first drain of a stretch sets bonusReady and restarts bonusTick.
            if (!this.bonusReady)
            {
              this.bonusReady = true;
              this.bonusTick = 0;
            }
          }
        }
        else if (this.bannerY2 <= 40)
        {
          this.player.y += 1;
          if (this.player.y >= 50)
          {
            this.player.c -= this.player.z;
            this.player.c += this.extraPenalty;
            if (this.player.c <= 0)
            {
              this.player.c = 0;
              gameOver();
            }
            this.player.y = 0;
            this.player.z += 1;
            if (this.player.z >= 5)
              this.player.z = 5;
            if (!this.bonusReady)
            {
              this.bonusReady = true;
              this.bonusTick = 0;
            }
          }
        }
      }
      else
      {
        // Outside those conditions the drain starts over: the frame count is cleared, z returns to
        // 1, and both bonus flags are cleared.
        this.player.y = 0;
        this.player.z = 1;
        this.bonusReady = false;
        this.bonusTick = 0;
        this.bonusLocked = false;
      }
      break;
    // States 3 to 7 share a six-frame cycle of sprites 317 to 322 and an h counter that runs 0 to
    // 2. State 5 draws without the B offset.
    case 3:
      drawSprite(317 + this.player.g, this.player.a, this.player.b + this.player.B, this.cameraX);
      this.player.g = ((short)((this.player.g + 1) % 6));
      this.player.h += 1;
      if (this.player.h >= 3)
        this.player.h = 0;
      break;
    case 4:
      drawSprite(317 + this.player.g, this.player.a, this.player.b + this.player.B, this.cameraX);
      this.player.g = ((short)((this.player.g + 1) % 6));
      this.player.h += 1;
      if (this.player.h >= 3)
        this.player.h = 0;
      break;
    case 5:
      drawSprite(317 + this.player.g, this.player.a, this.player.b, this.cameraX);
      this.player.g = ((short)((this.player.g + 1) % 6));
      this.player.h += 1;
      if (this.player.h >= 3)
        this.player.h = 0;
      break;
    case 6:
      drawSprite(317 + this.player.g, this.player.a, this.player.b + this.player.B, this.cameraX);
      this.player.g = ((short)((this.player.g + 1) % 6));
      this.player.h += 1;
      if (this.player.h >= 3)
        this.player.h = 0;
      // When l is nonzero, i cycles 0 to 2. When l is 0 it is loaded from currentMode2, which
      // starts at 1.
      if (this.player.l != 0)
      {
        this.player.i += 1;
        if (this.player.i >= 3)
          this.player.i = 0;
      }
      else
      {
        this.player.l = (short)this.currentMode2;
      }
      break;
    case 7:
      drawSprite(317 + this.player.g, this.player.a, this.player.b + this.player.B, this.cameraX);
      this.player.h += 1;
      if (this.player.h >= 3)
        this.player.h = 0;
      // l saturates at 2, so i, which cycles 0 to 3, starts on the frame after l leaves 0, and j
      // one frame after that. k cycles 0 to 2 every frame.
      if (this.player.l >= 1)
      {
        this.player.i += 1;
        if (this.player.i >= 4)
          this.player.i = 0;
      }
      if (this.player.l >= 2)
      {
        this.player.j += 1;
        if (this.player.j >= 4)
          this.player.j = 0;
      }
      this.player.l += 1;
      if (this.player.l >= 2)
        this.player.l = 2;
      this.player.g = ((short)((this.player.g + 1) % 6));
      this.player.k += 1;
      if (this.player.k >= 3)
        this.player.k = 0;
      break;
    case 10:
      // G counts four frames, with g stepping three times through fallFrames. The state then
      // returns to m, and the player is fully reset if bannerY2 is 0 at that moment.
      drawSprite(this.fallFrames[this.player.g], this.player.a, this.player.b, this.cameraX);
      this.player.G += 1;
      if (this.player.G < 4)
      {
        this.player.g = ((short)((this.player.g + 1) % this.fallFrames.length));
      }
      else
      {
        this.player.G = 0;
        this.player.f = this.player.m;
        if (this.bannerY2 == 0)
          resetPlayer();
      }
      break;
    case 14:
      // State 14 shows costIds[0..3] for four frames, then returns to m. v is a three-frame flag
      // counted by w.
      drawSprite(this.costIds[this.player.g], this.player.a + 3, this.player.b, this.cameraX);
      if (this.player.q)
      {
        this.player.o += 1;
        if (this.player.o >= 3)
        {
          this.player.q = false;
          this.player.o = 0;
        }
        this.player.p += 1;
        if (this.player.p >= 2)
          this.player.p = 0;
      }
      if (this.player.v)
      {
        this.player.w += 1;
        if (this.player.w >= 3)
        {
          this.player.v = false;
          this.player.w = 0;
        }
      }
      this.player.g += 1;
      if (this.player.g >= 4)
      {
        this.player.g = 0;
        this.player.f = this.player.m;
      }
      break;
    case 15:
      // g stops at 3, so landFrames needs four entries and its last frame holds. This state never
      // exits on its own.
      drawSprite(this.landFrames[this.player.g], this.player.a, this.player.b + this.player.B, this.cameraX);
      this.player.g += 1;
      if (this.player.g >= 3)
        this.player.g = 3;
      if (this.player.v)
      {
        this.player.w += 1;
        if (this.player.w >= 3)
        {
          this.player.v = false;
          this.player.w = 0;
        }
      }
      break;
    case 12:
      // State 12 runs the same four-frame fallFrames sequence as state 10, but without the reset,
      // and its p counter wraps at 3 instead of 2.
      if (this.player.q)
      {
        this.player.o += 1;
        if (this.player.o >= 3)
        {
          this.player.q = false;
          this.player.o = 0;
        }
        this.player.p += 1;
        if (this.player.p >= 3)
          this.player.p = 0;
      }
      drawSprite(this.fallFrames[this.player.g], this.player.a, this.player.b, this.cameraX);
      this.player.G += 1;
      if (this.player.G < 4)
      {
        this.player.g = ((short)((this.player.g + 1) % this.fallFrames.length));
      }
      else
      {
        this.player.G = 0;
        this.player.f = this.player.m;
      }
      break;
    case 13:
      drawSprite(this.fallFrames[this.player.g], this.player.a, this.player.b, this.cameraX);
      this.player.G += 1;
      if (this.player.G < 4)
      {
        this.player.g = ((short)((this.player.g + 1) % this.fallFrames.length));
      }
      else
      {
        this.player.G = 0;
        this.player.f = this.player.m;
      }
    }
    // After any state, t keeps l counting up to 20, then clears both. Because l is also the pacing
    // counter above, this changes frame stepping while t is set.
    if (this.player.t)
    {
      this.player.l += 1;
      if (this.player.l >= 20)
      {
        this.player.l = 0;
        this.player.t = false;
      }
    }
  }

  /**
   * Applies a move by code: 2 and 3 add the first delta to a, 0 and 1 add the second delta to b,
   * and other codes do nothing. The sign travels in the delta, as the calls with 3 and +20 and
   * with 2 and -10 show.
   */
  private void movePlayer(int paramInt1, int paramInt2, int paramInt3)
  {
    switch (paramInt1)
    {
    case 2:
    case 3:
      this.player.a += paramInt2;
      break;
    case 0:
    case 1:
      this.player.b += paramInt3;
    }
  }

  /**
   * Movement per state: states 3 to 7 follow a phase kept in player.n, and states 1 and 2 run
   * toward the exit while s is set.
   */
  private void updateStage()
  {
    switch (this.player.f)
    {
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    {
      int i = 0;
      // The time allowance is elapsed / 10, capped at bounds[enemyFrame - 1][1], plus
      // bounds[enemyFrame - 1][0]. Example: elapsed 250 with a row {40, 20} gives 25, capped to
      // 20, so the phase ends at enemyTimer 60. enemyFrame must be at least 1.
      int j = this.elapsed / 10;
      if (j >= this.bounds[(this.enemyFrame - 1)][1])
        j = this.bounds[(this.enemyFrame - 1)][1];
      // The phase is also forced to 3 when carLane reaches the last index of the run:
      // lengths[levelIndex] in stateNone mode, coinCounts[selectedIndex] otherwise.
      if ((this.enemyTimer >= j + this.bounds[(this.enemyFrame - 1)][0]) || (this.currentMode == this.stateNone ? this.carLane >= this.lengths[this.levelIndex] - 1 : this.carLane >= this.coinCounts[this.selectedIndex] - 1))
        this.player.n = 3;
      switch (this.player.n)
      {
      case 0:
        // Phase 0 moves a forward by 20 per call until it reaches 221, then switches to phase 1.
        movePlayer(3, 20, 0);
        if (this.player.a >= 221)
          this.player.n = 1;
        break;
      case 1:
        // Phase 1 moves back by 10 and pins a at 50. Every call while pinned counts climbCount,
        // and after 30 such calls phase 2 begins. climbCount is not reset here.
        movePlayer(2, -10, 0);
        if (this.player.a <= 50)
        {
          this.player.a = 50;
          this.climbCount += 1;
          if (this.climbCount >= 30)
            this.player.n = 2;
        }
        break;
      case 2:
        // Phase 2 keeps moving back and holds at 20 until the check above forces phase 3.
        movePlayer(2, -10, 0);
        if (this.player.a <= 20)
          this.player.a = 20;
        break;
      case 3:
        // Phase 3 only raises animating and does not move the player.
        this.animating = true;
      }
      break;
    }
    case 1:
      if (this.player.s)
      {
        // While s is set, a advances by 5 plus the keyFire item's d each call, for example 8 when
        // d is 3. At 186 the run ends: gameState becomes 7, s and bannerY2 are cleared, and the
        // menu is repositioned.
        this.player.a += 5 + this.items[this.keyFire].d;
        if (this.player.a >= 186)
        {
          this.gameState = 7;
          this.player.s = false;
          this.bannerY2 = 0;
          this.menu.updatePosition(8, 1);
        }
      }
      break;
    case 2:
      if (this.player.s)
      {
        this.player.a += 5 + this.items[this.keyFire].d;
        if (this.player.a >= 186)
        {
          this.gameState = 7;
          this.player.s = false;
          this.bannerY2 = 0;
          this.menu.updatePosition(8, 1);
        }
      }
      break;
    case 0:
    }
  }
}
