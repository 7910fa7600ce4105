/*
 * Runs the play screen of a ball-deflecting game on a MIDP GameCanvas. Balls are spawned in waves
 * from a ring of ten slots, fly in from the right with a bouncing arc, and are either sent back by
 * a well-timed swing or knock the player into a hit state that clears the combo. A per-second
 * clock drives countdown, session and total timers, while addScore turns the combo table into
 * points kept in hundredths. All drawing goes through the shared graphics context and the images
 * table by index, so both must be set before any draw or update method runs.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public boolean running = true;
    public boolean stopped = false;
    /**
     * Static, so it is shared by every instance of the screen.
     */
    public static long timeBase;
    public Graphics graphics;
    public Image[] images;
    public Font font;
    /**
     * drawImage returns this value on every call, whatever it drew.
     */
    public int drawResult = 1;
    public int counter = 0;
    public byte menuIndex = 0;
    public byte level = 1;
    public byte round = 0;
    public byte lives = 1;
    public byte maxLives = 5;
    public byte maxLevel = 7;
    public byte maxRound = 10;
    public byte speed = 1;
    public int offset = 0;
    public int leftBound = 21;
    public int rightBound = 126;
    public int midY = 75;
    /**
     * Derived once at construction from the default bound: 126 - 15 = 111. Changing rightBound
     * later does not update it.
     */
    public int rightLimit = rightBound - 15;
    public byte mode = 0;
    /**
     * Power threshold for a full gauge, and the width the drain bar starts from when draining
     * begins.
     */
    public int gaugeFull = 76;
    /**
     * Compared with Ball.state: incoming balls move left under gravity, deflected balls fly up and
     * right.
     */
    public byte stateIncoming = 0;
    public byte stateDeflected = 1;
    /**
     * Direction value that makes slide move the panel in; any other value moves it out.
     */
    public int slideIn = 1;
    /*draw flags*/
    public int flagNone = 0;
    /**
     * Bit flags tested with a mask in drawImage, so their values must stay distinct single bits.
     */
    public int flagMirror = 2;
    public int flagRotate180 = 4;
    public int gameState;
    public boolean animating;
    public boolean effectActive;
    public int effectSpeed;
    public int effectFrame;
    public int selectedSlot;
    public boolean highlightActive;
    public int effectTick;
    public int effectMode;
    public short countdownHours;
    public short countdownMinutes;
    public short countdownSeconds;
    public short sessionHours;
    public short sessionMinutes;
    public short sessionSeconds;
    public short totalHours;
    public short totalMinutes;
    public short totalSeconds;
    public Player player;
    public boolean bonusActive;
    public int bonusDigit;
    public int bonusPoints;
    /**
     * One flag per item; drawHud draws owned ones from right to left.
     */
    public boolean[] itemsOwned = new boolean[5];
    public int extraDelay;
    /**
     * Maps cursorIndex to an index into cursorX for the cursor in state 6.
     */
    public int[] cursorSlots = new int[6];
    public int cursorIndex;
    public int cursorHidden;
    public int wavePosition;
    public int waveFrame;
    public int wavePhase;
    public boolean waveActive;
    public int waveLength;
    public int spawnTimer;
    public int spawnIndex;
    public int spawnCount;
    public int spawnDelay;
    /**
     * Ring of ten balls walked by updateBalls and filled in turn through spawnIndex.
     */
    public Ball[] balls;
    public short combo;
    public short comboTicks;
    public int points;
    public boolean comboMaxed;
    public boolean specialMove;
    public boolean highlightAlt;
    public int idleTicks;
    public int comboLevel;
    public int gaugeTicks;
    public int blinkToggle;
    public int highlightFrame;
    public int gaugeColor;
    public int cursorFrame;
    public short scoreThousands;
    public short scoreUnits;
    public byte scoreThousandsShown;
    /**
     * Score is split into scoreThousands, scoreUnits in 0 to 999, and this remainder in hundredths
     * of a unit.
     */
    public short scoreFraction;
    public short slideOffset;
    public Engine engine;
    public int effectFrames;
    public int[] slotX;
    public int[] itemImages;
    /**
     * Indexed by combo - 1, so it needs at least 200 entries because addScore caps combo at 200.
     */
    public int[] comboPoints;
    public int[] cursorX;
    public int spawned;
    public int now;
    public int lastSecond;

    /*Advances the clocks once per second; returns true when a second has passed*/
    private boolean tickClock() {
        // A frozen player stops every clock, and the clock reads time on each call, so a tick can
        // be lost while frozen.
        if (!player.frozen && secondElapsed()) {
            idleTicks = 0;
            totalSeconds++;
            if (totalSeconds >= 60) {
                totalSeconds = 0;
                totalMinutes++;
            }
            if (totalMinutes >= 60) {
                totalMinutes = 0;
                totalHours++;
            }
            // Example at 0:00:00: seconds go to -1 and reset to 0, minutes go to -1 and, with no
            // hours left, reset to 0, so the countdown rests at zero.
            countdownSeconds--;
            if (countdownSeconds < 0) {
                countdownSeconds = (short) (countdownMinutes > 0 ? 59 : 0);
                countdownMinutes--;
            }
            if (countdownMinutes < 0) {
                if (countdownHours > 0) {
                    countdownMinutes = 59;
                    countdownHours--;
                } else {
                    countdownMinutes = 0;
                }
            }
            sessionSeconds++;
            if (sessionSeconds >= 60) {
                sessionSeconds = 0;
                sessionMinutes++;
            }
            if (sessionMinutes >= 60) {
                sessionMinutes = 0;
                sessionHours++;
                if (countdownHours >= 99) {
                    countdownHours = 99;
                }
            }
            if (gameState != 3) {
                return true;
            }
            // Only during play (state 3): each second with a live combo and no running animation
            // adds a tick. At six ticks the combo is flagged as maxed.
            if (!animating && combo != 0) {
                comboTicks++;
                if (comboTicks >= 6) {
                    comboMaxed = true;
                    comboTicks = 6;
                }
            }
            return true;
        }
        return false;
    }

    private void addScore(int amount) {
        // With no combo there is no table row to read, so nothing is scored.
        if (combo <= 0) {
            return;
        }
        if (combo >= 200) {
            combo = 200;
        }
        // Example: table value 150 and amount 3 give 450. The 50 goes to the hundredths, and a
        // carry past 100 adds one unit.
        scoreFraction += comboPoints[combo - 1] * amount % 100;
        if (scoreFraction >= 100) {
            scoreFraction %= 100;
            scoreUnits++;
            if (bonusActive) {
                bonusPoints++;
            }
        }
        // Same product divided by 100: 450 gives 4 whole units, so the fraction and this quotient
        // together add 4.5 units.
        int gained = comboPoints[combo - 1] * amount / 100;
        scoreUnits += gained;
        // Reaching 1000 units resets units to 0 and counts one thousand in both the stored and the
        // shown counter.
        if (scoreUnits >= 1000) {
            scoreUnits = 0;
            scoreThousands++;
            scoreThousandsShown++;
            if (bonusActive) {
                bonusPoints++;
            }
            engine.onScoreThousand();
        }
        // While the bonus runs it collects every unit gained, and it ends once it totals 1000.
        if (bonusActive) {
            bonusPoints += gained;
            if (bonusPoints >= 1000) {
                bonusActive = false;
                bonusPoints = 0;
            }
        }
    }

    private void drawHud() {
        int slot = 0;
        // Panel background first, so every digit and bar drawn after it lands on top.
        drawImage(265, 0, 0, flagNone);
        drawDigits(153, 137, 5, combo, 3);
        drawDigits(153, 108, 5, countdownSeconds, 2);
        drawDigits(153, 89, 5, countdownMinutes, 2);
        drawDigits(153, 70, 5, countdownHours, 2);
        drawDigits(153, 37, 5, scoreUnits, 3);
        drawDigits(153, 11, 5, scoreThousandsShown, 2);
        drawImage(207, 0, 156, flagNone);
        drawNumber(143, 70, 193, points);
        // Each frame moves to the next of three colours, and the counter only advances on frames
        // that leave gaugeColor at 2. So 30 ticks take about 90 frames before the gauge starts
        // draining from gaugeFull.
        if (player.power >= gaugeFull) {
            /*full gauge cycles through three colours*/
            if (gaugeColor == 0) {
                graphics.setColor(4446719);
            } else if (gaugeColor == 1) {
                graphics.setColor(572671);
            } else if (gaugeColor == 2) {
                graphics.setColor(37119);
            }
            graphics.fillRect(slotX[5], 173, 11, 11);
            gaugeColor = (gaugeColor + 1) % 3;
            if (gaugeColor >= 2 && !player.powerDraining) {
                gaugeTicks++;
                if (gaugeTicks >= 30) {
                    gaugeTicks = 0;
                    player.powerDraining = true;
                    player.powerDrain = gaugeFull;
                }
            }
        }
        // Lights the slot matching the current effect frame. Slots 0 and 1 are drawn 16 high and
        // the rest 11 high.
        if (effectActive) {
            if (effectFrame == 0) {
                graphics.setColor(16742153);
                graphics.fillRect(slotX[0], 173, 11, 16);
            }
            if (effectFrame == 1) {
                graphics.setColor(16749577);
                graphics.fillRect(slotX[1], 173, 11, 16);
            }
            if (effectFrame == 2) {
                graphics.setColor(16755465);
                graphics.fillRect(slotX[2], 173, 11, 11);
            }
            if (effectFrame == 3) {
                graphics.setColor(16761353);
                graphics.fillRect(slotX[3], 173, 11, 11);
            }
            if (effectFrame == 4) {
                graphics.setColor(16761353);
                graphics.fillRect(slotX[4], 173, 11, 11);
            }
            if (effectFrame == 5) {
                graphics.setColor(16316664);
                graphics.fillRect(slotX[6], 173, 11, 11);
            }
        }
        if (gameState == 6) {
            if (cursorHidden == 0) {
                drawImage(247 + cursorFrame, cursorX[cursorSlots[cursorIndex]], 155, flagNone);
            }
            cursorFrame++;
            if (cursorFrame >= 4) {
                cursorFrame = 0;
            }
        } else if (gameState == 3) {
            if (player.power >= gaugeFull) {
                drawImage(247 + cursorFrame, 66, 155, flagNone);
            }
            // Combo bands pick the marker: up to 6 is level 1 at x 18, up to 14 is level 2 at x
            // 30, up to 22 is level 3 at x 42, and anything above 22 is level 4 at x 54. For
            // example, a combo of 10 gives level 2.
            if (combo <= 6) {
                comboLevel = 1;
                drawImage(247 + cursorFrame, 18, 155, flagNone);
            } else if (combo <= 14) {
                comboLevel = 2;
                drawImage(247 + cursorFrame, 30, 155, flagNone);
            } else if (combo <= 22) {
                comboLevel = 3;
                drawImage(247 + cursorFrame, 42, 155, flagNone);
            } else if (combo <= 30) {
                comboLevel = 4;
                drawImage(247 + cursorFrame, 54, 155, flagNone);
            } else {
                comboLevel = 4;
                drawImage(247 + cursorFrame, 54, 155, flagNone);
            }
            cursorFrame++;
            if (cursorFrame >= 4) {
                cursorFrame = 0;
            }
        }
        for (int i = 0; i < 4; i++) {
            drawImage(252 + i * 2, 22 + i * 12, 159, flagNone);
        }
        int shown = 0;
        // Owned items pack leftward from x 150 in 26-pixel steps, so gaps in itemsOwned leave no
        // holes.
        for (int i = 0; i < 5; i++) {
            if (itemsOwned[i]) {
                drawImage(itemImages[i], 150 - shown * 26, 21, flagNone);
                shown++;
            }
        }
        if (highlightActive) {
            drawHighlight();
            effectFrame = 6;
        }
        // Bars take their width straight from the value, so stamina 40 draws a bar 40 pixels wide.
        if (player.stamina > 0) {
            drawBar(91, 168, player.stamina, 2, 1, 59);
        }
        if (player.power > 0) {
            drawBar(91, 181, player.power, 2, 1, 219);
        }
        if (player.powerDraining) {
            /*draining gauge blinks between two colours*/
            drawBar(91, 181, player.powerDrain, 2, 1, toggleBlink() != 0 ? 150 : 250);
            // Shrinks 2 pixels a frame, so a drain starting at 76 empties in 38 frames. At zero it
            // clears power and ends draining.
            player.powerDrain -= 2;
            if (player.powerDrain <= 0) {
                player.power = 0;
                player.powerDrain = 0;
                player.powerDraining = false;
            }
        }
        // The period counts frames per effect step: effectSpeed + 1 in play, plus extraDelay in
        // state 6. Each speed advances the frame when effectTick hits its own value within that
        // period. For example, speed 2 in play advances once every 3 frames.
        int effectPeriod = 1;
        if (gameState == 3) {
            effectPeriod = effectSpeed + 1;
        } else if (gameState == 6) {
            effectPeriod = effectSpeed + 1 + extraDelay;
        }
        if (effectActive) {
            switch (effectSpeed) {
                case 0:
                    if (effectTick == 0) {
                        effectFrame = (effectFrame + 1) % effectFrames;
                    }
                    effectTick = (effectTick + 1) % effectPeriod;
                    break;
                case 1:
                    if (effectTick != 0) {
                        effectFrame = (effectFrame + 1) % effectFrames;
                    }
                    effectTick = (effectTick + 1) % effectPeriod;
                    break;
                case 2:
                    if (effectTick == 2) {
                        effectFrame = (effectFrame + 1) % effectFrames;
                    }
                    effectTick = (effectTick + 1) % effectPeriod;
                    break;
                case 3:
                    if (effectTick == 3) {
                        effectFrame = (effectFrame + 1) % effectFrames;
                    }
                    effectTick = (effectTick + 1) % effectPeriod;
                    break;
                default:
                    break;
            }
            // Reaching the last frame ends the animation flag, which lets tickClock count combo
            // ticks again.
            if (effectFrame == effectFrames - 1) {
                animating = false;
            }
        }
        if (bonusActive) {
            /*the bonus badge blinks during its last hundred points*/
            if (bonusPoints < 900 || bonusPoints % 2 != 0) {
                graphics.setColor(10035712);
                graphics.fillArc(player.x + 6, player.y - 20, 20, 20, 0, 360);
                graphics.setColor(16777215);
                graphics.fillArc(player.x + 8, player.y - 18, 16, 16, 0, 360);
                // bonusDigit starts at 1, so digit 1 maps to image 154.
                drawImage(154 + (bonusDigit - 1), player.x + 13, player.y - 15, flagNone);
            }
        }
    }

    private void drawHighlight() {
        // Per-frame tables for the three-frame pop. lift moves the image up or down and
        // frameOffset picks image 260 or 261. For example, frame 0 in slot 0 gives y = 204 - 37 -
        // 10 = 157.
        int[] lift = {0, -1, 2};
        int[] frameOffset = {0, 1, 1};
        switch (selectedSlot) {
            case 0:
                drawImage(260 + frameOffset[highlightFrame], slotX[selectedSlot], 204 - (37 + lift[highlightFrame]) - 10, flagNone);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                graphics.setColor(16777215);
                // Slot 1 is filled 16 high to match its taller effect box; the others are 11 high.
                graphics.fillRect(slotX[selectedSlot], 172, 11, selectedSlot == 1 ? 16 : 11);
                if (highlightAlt) {
                    drawImage(260 + frameOffset[highlightFrame], slotX[selectedSlot], 204 - (22 + lift[highlightFrame]) - 10, flagNone);
                    break;
                }
                drawImage(253 + (selectedSlot - 1) * 2, 22 + (selectedSlot - 1) * 12, 204 - (36 + lift[highlightFrame]) - 10, flagNone);
                break;
            case 5:
                // The pop over the gauge slot only shows while the gauge is not yet full.
                if (player.power < gaugeFull) {
                    drawImage(260 + frameOffset[highlightFrame], slotX[selectedSlot], 204 - (37 + lift[highlightFrame]) - 10, flagNone);
                }
                break;
            default:
                break;
        }
        // After the third frame the highlight turns itself off and resets, so setting
        // highlightActive starts a fresh three-frame run.
        highlightFrame++;
        if (highlightFrame >= 3) {
            highlightActive = false;
            highlightFrame = 0;
            highlightAlt = false;
        }
    }

    /*Draws a fixed number of digits from right to left*/
    private void drawDigits(int base, int x, int y, int value, int count) {
        int start = 0;
        int digitIndex = 0;
        int divisor = 1;
        do {
            // divisor is multiplied before use, so it picks the ones, tens and hundreds digits in
            // turn. Example: 47 with a count of 3 draws 7, then 4, then a leading 0.
            int digit = (digitIndex != 0 ? value / (divisor *= 10) : value) % 10;
            drawImage(base + digit, x, y, flagNone);
            // Spacing depends on the font: base 143 adds a pixel of gap, base 173 overlaps by one
            // pixel, and other bases butt up to each other.
            if (base == 143) {
                x -= images[base + digit].getWidth() + 1;
            } else if (base == 173) {
                x -= images[base + digit].getWidth() - 1;
            } else {
                x -= images[base + digit].getWidth();
            }
        } while (++digitIndex < count);
    }

    /*Draws all digits of a number from right to left*/
    private void drawNumber(int base, int x, int y, int value) {
        // Draws at least one digit, so zero shows as 0. Every step uses the width of the base
        // glyph, not of the digit drawn.
        do {
            drawImage(base + value % 10, x, y, flagNone);
            value /= 10;
            if (base == 173) {
                x -= images[base].getWidth() - 1;
            } else if (base == 143) {
                x -= images[base].getWidth() + 1;
            } else {
                x -= images[base].getWidth();
            }
        } while (value > 0);
    }

    private void updateWave() {
        if (waveActive) {
            waveFrame++;
            if (waveFrame >= 2) {
                waveFrame = 0;
            }
            // A running wave turns off the slot effect on every frame.
            if (effectActive) {
                effectActive = false;
            }
            // Phase 0 slides the wave down by one per frame to 121 and then parks in phase -1,
            // which no case moves. A player hit (state 15) switches to phase 1, which rises by 14
            // to 176 and falls back once the hit ends. Phase 2 rises by 8 and closes the wave.
            switch (wavePhase) {
                case 0:
                    wavePosition--;
                    if (wavePosition <= 121) {
                        wavePosition = 121;
                        wavePhase = -1;
                    }
                    if (player.state == 15) {
                        wavePhase = 1;
                    }
                    break;
                case 1:
                    wavePosition += 14;
                    if (wavePosition >= 176) {
                        wavePosition = 176;
                        if (player.state != 15) {
                            wavePhase = 0;
                        }
                    }
                    break;
                case 2:
                    wavePosition += 8;
                    if (wavePosition >= 176) {
                        wavePosition = 176;
                        // The wave closes only when the ball at index spawned is no longer active.
                        // It then returns to play (state 3), either moving a hit player on to
                        // state 16 or starting the effect.
                        if (!balls[spawned].active) {
                            waveActive = false;
                            gameState = 3;
                            if (player.state == 15) {
                                player.state = 16;
                                player.stateTick = 0;
                                specialMove = false;
                                effectSpeed = 3;
                                effectFrame = 0;
                                break;
                            }
                            effectActive = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (wavePosition < 231) {
            spawnTimer++;
            // Each elapsed delay counts a spawn attempt, even when the target slot is still busy.
            // After waveLength attempts the wave enters phase 2 and no more balls are placed.
            if (spawnTimer >= spawnDelay) {
                spawnCount++;
                if (spawnCount > waveLength) {
                    wavePhase = 2;
                }
                spawnDelay = engine.random(15, 25);
                spawnTimer = 0;
                if (wavePhase != 2 && !balls[spawnIndex].active) {
                    balls[spawnIndex].active = true;
                    balls[spawnIndex].frame = 0;
                    // New balls start at x 201, which is past the 176-pixel screen width, and
                    // enter from the right.
                    balls[spawnIndex].x = 201;
                    balls[spawnIndex].state = stateIncoming;
                    balls[spawnIndex].y = 105;
                    spawned++;
                    spawnIndex++;
                    if (spawnIndex >= 10) {
                        spawnIndex = 0;
                    }
                }
            }
        }
    }

    private void updateBalls() {
        for (int i = 0; i < 10; i++) {
            Ball ball = balls[i];
            if (ball.active) {
                if (ball.state == stateIncoming) {
                    ball.x -= ball.speed;
                    ball.y += ball.lift;
                    ball.lift++;
                    // Gravity adds one to lift each frame. When lift passes bounce - 7, bounce
                    // drops by one and lift restarts at -6, so each later arc starts its restart
                    // sooner.
                    if (ball.lift > -7 + ball.bounce) {
                        ball.bounce--;
                        ball.lift = -6;
                    }
                    ball.frame = (ball.frame + 1) % 8;
                    if (ball.x <= -40) {
                        ball.frame = 0;
                        ball.active = false;
                        ball.x = 201;
                        ball.y = 105;
                    }
                    if (player.state == 14) {
                        // Distance is taken between centre points (ball x + 13 and player x + 12),
                        // and only a ball within 40 pixels is judged against the swing.
                        if (abs(ball.x + 13 - (player.x + 12)) < 40) {
                            // Swing ticks 2 to 3 deflect with a random rebound. Tick 4 or later is
                            // a miss. An early swing (tick 0 or 1) is only a miss when the ball is
                            // within 10 pixels, otherwise nothing happens yet.
                            if (player.stateTick >= 2 && player.stateTick <= 3) {
                                /*well timed: the ball is sent back*/
                                ball.state = stateDeflected;
                                ball.reboundX = engine.random(20, 30);
                                ball.reboundY = engine.random(5, 20);
                                ball.frame = 0;
                                player.hit = true;
                                player.hitTick = 0;
                            } else if (player.stateTick >= 4) {
                                player.state = 15;
                                player.stateTick = 0;
                                combo = 0;
                                player.hit = true;
                                player.hitTick = 0;
                            } else if (player.stateTick <= 1 && abs(ball.x + 13 - (player.x + 12)) <= 10) {
                                player.state = 15;
                                player.stateTick = 0;
                                combo = 0;
                                player.hit = true;
                                player.hitTick = 0;
                            }
                        }
                    } else if (abs(ball.x - player.x) < 13 && player.state != 15) {
                        player.state = 15;
                        player.stateTick = 0;
                        combo = 0;
                        player.hit = true;
                        player.hitTick = 0;
                    }
                } else {
                    // Deflected balls are drawn here rather than in drawHud, and their frame
                    // counts down, since adding 7 mod 8 steps back one.
                    drawImage(277 - ball.frame, ball.x, ball.y, flagNone);
                    ball.frame = (ball.frame + 7) % 8;
                    ball.x += ball.reboundX;
                    ball.y -= ball.reboundY;
                    // Leaving past the right edge or the top returns the slot to its spawn
                    // position and frees it for updateWave.
                    if (ball.x > 176 || ball.y < 0) {
                        ball.frame = 0;
                        ball.active = false;
                        ball.x = 201;
                        ball.y = 105;
                    }
                }
            }
        }
    }

    private void drawBar(int x, int y, int width, int height, int visible, int color) {
        if (visible != 0) {
            setPaletteColor(color);
            // The bar is drawn one pixel above y and two pixels taller than height, so a height of
            // 2 fills 4 rows.
            graphics.fillRect(x, y - 1, width, height + 2);
        }
    }

    private void fillScreenPalette(int color) {
        setPaletteColor(color);
        // 176 by 204 is the drawing area used throughout, including the clip restored in
        // drawClipped.
        graphics.fillRect(0, 0, 176, 204);
    }

    private void fillScreen(int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, 176, 204);
    }

    private static int abs(int value) {
        if (value < 0) {
            return -value;
        }
        return value;
    }

    private int toggleBlink() {
        // Flips between 1 and 0 on each call, starting from 0, so the first call returns 1.
        blinkToggle ^= 1;
        return blinkToggle;
    }

    private void drawBlackText(int x, int y, String text) {
        graphics.setColor(0, 0, 0);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the top-left corner of the
        // text.
        graphics.drawString(text, x, y, 20);
    }

    private void drawText(int x, int y, String text, int color) {
        graphics.setColor(color);
        graphics.drawString(text, x, y, 20);
    }

    private void fillArea(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    /*Moves the sliding panel; returns true once it reaches its end*/
    private boolean slide(int direction) {
        for (int i = 0; i < 5; i++) {
            graphics.setColor(0, 0, 0);
        }
        // Moves 19 pixels per call. Going in from 0 it reads 19, 38, then 57, which passes 45,
        // snaps to 41 and reports done. Going out from 41 it reads 22, 3, then below 0, which
        // snaps to 0.
        if (direction == slideIn) {
            slideOffset += 15;
            slideOffset += 4;
            if (slideOffset > 45) {
                slideOffset = 41;
                return true;
            }
        } else {
            slideOffset -= 15;
            slideOffset -= 4;
            if (slideOffset < 0) {
                slideOffset = 0;
                return true;
            }
        }
        return false;
    }

    private boolean secondElapsed() {
        now = (int) elapsedMillis();
        // Returns true at most once for each 1000 ms of elapsedMillis. The reference point is
        // reset to the current reading.
        if (now - lastSecond >= 1000) {
            lastSecond = now;
            return true;
        }
        return false;
    }

    private int drawImage(int index, int x, int y, int flags) {
        // Plain flags draw the image as is. A mirror or rotate bit uses drawRegion with Sprite
        // transform 2 (mirror) or 3 (rotate 180) over the whole image.
        if (flags == flagNone) {
            graphics.drawImage(images[index], x, y, 20);
        } else if ((flags & flagMirror) == 0 || (flags & flagRotate180) == 0) {
            if ((flags & flagRotate180) != 0) {
                graphics.drawRegion(images[index], 0, 0, images[index].getWidth(), images[index].getHeight(), 3, x, y, 20);
            } else if ((flags & flagMirror) != 0) {
                graphics.drawRegion(images[index], 0, 0, images[index].getWidth(), images[index].getHeight(), 2, x, y, 20);
            }
        }
        return drawResult;
    }

    /*Draws one region of an image by clipping*/
    private void drawClipped(Graphics g, int index, int width, int height, int srcX, int srcY, int x, int y) {
        // Shifts the image so that its point at (srcX, srcY) lands on (x, y), and the clip shows
        // only the width by height region there.
        int drawX = x - srcX;
        int drawY = y - srcY;
        g.setClip(x, y, width, height);
        g.drawImage(images[index], drawX, drawY, 20);
        // The clip is always reset to the full screen afterwards, so any clip the caller had set
        // is lost.
        g.setClip(0, 0, 176, 204);
    }
}
