/*
 * Drives the game screen on its own thread. Each loop pass takes the last key, processes it,
 * updates state, flushes the off-screen buffer, then sleeps so a pass lasts about 100 ms. initGame
 * allocates the arrays and the StageLogic and SpriteCache helpers, and each helper gets this
 * canvas. Those helpers must exist before resetGame, setScreen, hideNotify or shutdown use them.
 * gameState picks the screen: resetGame leaves it at -2, drawSplash moves it to -1, and drawLogo
 * moves it to 0. hideNotify and showNotify pause and resume the loop and switch the menu off and
 * on.
 */
package unnamed;

import pelvito.FootRace;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public boolean running = true;
    public boolean paused = false;
    public static long frameTime;
    public Graphics graphics;
    public Image[] images;
    public Font font;
    public int highlightIndex = -1;

    public int menuIndex = 0;
    public int currentMode2 = 1;
    public byte stateNone = 0;
    public byte flagM = 1;
    public byte healthStep = 5;
    public byte difficulty2 = 10;
    public int maxLanes = 10;
    public byte cursorOne = 1;
    public int barY = 76;
    public int cameraX = 0;
    /**
     * Sets the length of the images array that initGame allocates.
     */
    public int imageCount = 343;

    /**
     * The loop runs until running is false, then calls shutdown once. An exception in one pass is
     * printed, and the loop goes on with the next pass.
     */
    public final void run() {
        while (running) {
            try {
                long i = System.currentTimeMillis();
                // While paused, each pass only yields and never sleeps or flushes. Any key stored
                // meanwhile waits in lastKey until the game resumes.
                if (paused) {
                    Thread.yield();
                    continue;
                }
                // Reading the key and then storing -500 means each key is handled in only one
                // pass; -500 is the value for no key.
                short key = (short) lastKey;
                lastKey = -500;
                processKey(key);

                updateState();

                flushGraphics();
                // Cap the loop at one frame per 100 ms.
                long elapsed;
                // For example, a pass that took 30 ms sleeps 70 ms. A pass of 100 ms or more does
                // not sleep, so slow passes are not made up for.
                if ((elapsed = (System.currentTimeMillis() - i)) < 100L) {
                    Thread.sleep(100L - elapsed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shutdown();
    }

    public int gameState;
    public int currentMode;
    public int selectedIndex;
    public int playerLane;
    public int bgOffset;
    public int animFrame;
    public int animX;
    public int animY;
    public int animOffsetY;
    public boolean blink;
    public int energy;
    public short bonusA;
    public short bonusB;
    public short bonusC;
    public PlayerState player;
    public Range leftRunner;
    public Range background;
    public Range[] items;
    public int bonusActive3;
    public int countdown;
    public int timeLimit;
    public RaceState[] items2;
    public Effect[] effects;
    public short enemyY;
    public byte levelIndex;
    public short enemyFrame;
    public short coins;
    public boolean active2;
    public int score;
    public boolean comboReady;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagF;
    public boolean flagG2;
    public int countA;
    public int climbCount;
    public int confirmFlag;
    public int difficultyLevel;
    public int bannerTimer;
    public int bannerY;
    public int scoreM;
    public short bestBonus;
    public short carY;
    public byte carLane;
    public SpriteCache menu;
    public StageLogic track;
    public int fadeFrames = 0;
    public Image logoImage = null;
    public int logoTick;
    public Image logoImage2 = null;
    /**
     * Stays at -500 until a key is stored. hideNotify stores -22 here while gameState is 3.
     */
    public int lastKey = -500;
    public int helpCount;
    public int[] valueTable;
    public int hitCount;
    public int lastFrame;
    public short[] colorTable;

    /**
     * graphics must already be set when this runs. The arrays are allocated before createObjects
     * fills them, and menu resources are loaded before resetGame, because resetGame uses the
     * helpers.
     */
    private void initGame() {
        font = Font.getFont(0, 0, 8);
        graphics.setFont(font);
        // Sets the starting time that elapsedMillis measures from.
        frameTime = System.currentTimeMillis();
        images = new Image[imageCount];
        leftRunner = new Range();
        background = new Range();
        items = new Range[maxLanes];
        player = new PlayerState();
        items2 = new RaceState[11];
        effects = new Effect[10];
        track = new StageLogic(this);
        menu = new SpriteCache(this);
        menu.loadResources();
        menu.loadNumberData();
        createObjects();
        resetGame();
    }

    /**
     * The loop bounds must match the array sizes set in initGame (maxLanes, 11 and 10); if one
     * size changes, the other must change with it.
     */
    private void createObjects() {
        int i = 0;
        for (i = 0; i < maxLanes; i++) {
            items[i] = new Range();
        }

        for (i = 0; i < 11; i++) {
            items2[i] = new RaceState();
        }

        for (i = 0; i < 10; i++) {
            effects[i] = new Effect();
        }

    }

    private void drawLogo() {
        drawBackground(255);
        ++fadeFrames;
        // Shift binds looser than subtraction, so this centres the image. For example, a width of
        // 100 gives (176-100)>>1 = 38.
        graphics.drawImage(logoImage, 176 - logoImage.getWidth() >> 1, 204 - logoImage.getHeight() >> 1, 0);
        // The logo shows for 16 frames. Then its image is dropped so it can be collected, and the
        // screen moves to state 0.
        if (fadeFrames > 15) {
            logoImage = null;
            System.gc();
            gameState = 0;
            fadeFrames = 0;
        }
    }

    private void drawSplash() {
        drawBackground(255);
        ++logoTick;
        graphics.drawImage(logoImage2, 30, 60, 0);
        // After 16 ticks the splash image is released. /logo.png is loaded for drawLogo, and the
        // state becomes -1. A load failure is only printed.
        if (logoTick > 15) {
            logoImage2 = null;
            System.gc();
            try {
                logoImage = Image.createImage("/logo.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
            gameState = -1;
            logoTick = 0;
        }
    }

    /**
     * Images are reloaded and pruned, and the reader is released, before the collector runs and
     * the application quits.
     */
    private void shutdown() {
        menu.reloadImages();
        menu.clearUnusedImages();
        menu.releaseReader();
        System.gc();
        FootRace.quit();
    }

    /**
     * The stage is loaded before gameState changes, and images are ensured after it. Screens 2, 8
     * and 9 then reset only their own counters; screen 2 restarts the animation at frame 0.
     */
    private void setScreen(int screen) {
        menu.loadStage();
        gameState = screen;
        menu.ensureImages();
        switch (gameState) {
            case 2:
                animFrame = 0;
                energy = 8;
                break;
            case 8:
                bonusA = 0;
                bonusB = 0;
                bonusC = 0;
                carY = 0;
                bestBonus = 0;
                carLane = 0;
                break;
            case 9:
                track.finished = false;
                break;
            default:
                break;
        }
    }

    /**
     * colorTable holds three shorts per entry in reverse order. For example, index 2 reads element
     * 8 as red, 7 as green and 6 as blue.
     */
    private void setPaletteColor(int index) {
        graphics.setColor(colorTable[index * 3 + 2],
                colorTable[index * 3 + 1],
                colorTable[index * 3]);
    }

    /**
     * This is measured from the time set in initGame, and it is shared across instances because
     * frameTime is static.
     */
    private static long elapsedMillis() {
        return System.currentTimeMillis() - frameTime;
    }

    public final void hideNotify() {
        paused = true;
        // Storing -22 while hidden in state 3 means the first pass after resuming processes that
        // key.
        if (gameState == 3) {
            lastKey = -22;
        }
        if (menu != null) {
            menu.enabled = false;
            menu.reloadImages();
        }
    }

    public final void showNotify() {
        paused = false;
        // The menu is turned back on only outside states -2 and -1 and only when helpCount is 0.
        // It is then put back at its last position.
        if (gameState != -2 && gameState != -1 && menu != null && helpCount == 0) {
            menu.enabled = true;
            menu.updatePosition(menu.lastX, menu.lastY);
        }
    }

    /**
     * Returns everything to the starting state -2. Some starting values are copied from fields:
     * bonusActive3 from currentMode2, enemyFrame from cursorOne, and the player's baseY from barY.
     */
    private void resetGame() {
        gameState = -2;
        resetPlayer();
        active2 = false;
        track.resetTimers();
        track.finished = false;
        track.resetProgress();
        comboReady = false;
        enemyY = 0;
        currentMode = 0;
        levelIndex = 0;
        selectedIndex = 0;
        countA = 0;
        climbCount = 0;
        flagB = false;
        flagC = false;
        confirmFlag = 0;
        flagD = true;
        score = 0;
        difficultyLevel = 0;
        track.setTarget(2, 2);
        track.resetAll();
        loadStage((short) 0);
        bannerTimer = 0;
        flagF = false;
        track.resetPause();
        timeLimit = 60;
        bonusActive3 = currentMode2;
        countdown = 0;
        flagG2 = true;
        bannerTimer = 0;
        bannerY = 181;
        coins = 0;
        enemyFrame = (short) cursorOne;
        player.baseY = (short) barY;
        playerLane = 4;
        scoreM = 0;
        hitCount = 0;
        lastFrame = 0;
    }

    private void updateAnimation() {
        // The background offset counts down from 0 to -175 and then wraps. This gives a 176-pixel
        // scroll cycle.
        bgOffset--;
        if (bgOffset <= -176) {
            bgOffset = 0;
        }

        animFrame++;

        // Wobble the animated sprite over a 13-frame cycle.
        switch (animFrame % 13) {
            case 0:
            case 1:
                animX = 86;
                animY = 104;
                break;

            case 2:
                animX++;
                animY--;
                break;

            case 3:
                animX--;
                animY++;
                break;

            case 4:
                animX--;
                animY++;
                break;

            case 5:
            case 6:
                animX++;
                animY--;
                break;

            case 7:
                animX--;
                animY--;
                break;

            case 8:
                animX++;
                animY--;
                break;

            case 9:
                animX--;
                animY++;
                break;

            case 10:
                animX--;
                animY++;
                break;

            case 11:
                animX++;
                animY--;
                break;

            case 12:
                animX--;
                animY++;
                break;

            case 13:
                animX++;
                animY--;
                break;
        }

        // The offset stays at -172 until frame 5, climbs step by step to -24 by frame 11, and then
        // stays at 6. For example, frame 8 gives -73.
        if (animFrame == 5) {
            animOffsetY = -162;
        } else if (animFrame == 6) {
            animOffsetY = -139;
        } else if (animFrame == 7) {
            animOffsetY = -97;
        } else if (animFrame == 8) {
            animOffsetY = -73;
        } else if (animFrame == 9) {
            animOffsetY = -48;
        } else if (animFrame == 10) {
            animOffsetY = -44;
        } else if (animFrame == 11) {
            animOffsetY = -24;
        } else if (animFrame < 5) {
            animOffsetY = -172;
        } else if (animFrame > 11) {
            animOffsetY = 6;
        }

        // No blinking during the first 13 frames. After that, the sprite shows only on even
        // frames.
        if (animFrame < 13) {
            blink = false;
        } else {
            blink = animFrame % 2 == 0;
        }

        // The order of the draws sets the layering: fill first, then sprite 140, then sprite 141
        // at the sliding offset, then the blinking sprite 134 on top.
        fillBackground(4761598);
        drawSprite(140, 55, 170, cameraX);
        drawSprite(141, animOffsetY, 20, cameraX);
        if (blink) {
            drawSprite(134, 52, 118, cameraX);
        }
    }
}
