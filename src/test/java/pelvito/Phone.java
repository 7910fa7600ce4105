package pelvito;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.microemu.app.Headless;

import unnamed.GameScreen;

/**
 * Runs the real MIDlet in MicroEmulator without a window, started the way org.microemu.app.Headless
 * starts it, and plays it through GameScreen.keyPressed with the phone's key codes (the codes of
 * device/device.xml).
 */
final class Phone {
    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20;
    static final int SOFT_LEFT = -21, SOFT_RIGHT = -22, KEY_5 = 53;

    /** Everything the emulator and the game print; the game loop prints what it catches. */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    final FootRace midlet;
    final GameScreen game;

    private Phone(FootRace midlet) {
        this.midlet = midlet;
        this.game = midlet.canvas;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet with the given record store ("memory" or "file") and waits for the main menu. */
    static Phone start(String rms) throws Exception {
        synchronized (log) {
            if (!(System.err instanceof Tee)) {
                System.setErr(new Tee(System.err));
            }
        }
        FootRace before = FootRace.instance;
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "pelvito.FootRace"});
        long end = System.currentTimeMillis() + 20000;
        while (FootRace.instance == null || FootRace.instance == before) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not start");
            }
            Thread.sleep(20);
        }
        return new Phone(FootRace.instance);
    }

    /** Starts the MIDlet and begins to run in the story race of the level (0 is the first). */
    static Phone inStoryRace(int level) throws Exception {
        Phone phone = start("memory").toMainMenu();
        phone.newStory();
        phone.game.levelIndex = (byte) level;
        phone.enterTrack();
        phone.startRunning();
        return phone;
    }

    /** Goes from the title to the main menu the way a player does. */
    Phone toMainMenu() throws Exception {
        waitFor("title", () -> game.gameState == 1 && game.animFrame > 13);
        press(FIRE);
        waitFor("main menu", () -> game.gameState == 2 && game.menuScreen == 8);
        return this;
    }

    /** Moves the main-menu cursor down to the entry and chooses it. */
    void menu(int entry) throws Exception {
        for (int i = 0; i < 12 && game.menuCursor != entry; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the main menu: a new story game, through the coach's dialog to the shop-or-track choice. */
    void newStory() throws Exception {
        menu(0);
        press(FIRE);
        waitFor("between-level screen", () -> game.gameState == 8 && game.inputEnabled);
        while (game.intermissionMode == 0) {
            press(FIRE);
        }
    }

    /** At the shop-or-track choice: onto the track, through the coach's dialog, into the race. */
    void enterTrack() throws Exception {
        if (game.blinkTimer == 0) {
            press(DOWN);
        }
        press(FIRE);
        dialog(9);
        waitFor("race", () -> game.gameState == 3 && game.inputEnabled);
    }

    /** From the main menu: the practice course of the row (0 to 2), into the race. */
    void newPractice(int row) throws Exception {
        menu(0);
        press(DOWN);
        press(FIRE);
        press(DOWN, row);
        press(FIRE);
        dialog(9);
        waitFor("race", () -> game.gameState == 3 && game.inputEnabled);
    }

    /** Confirms line after line while the game stays in the dialog state. */
    void dialog(int state) throws Exception {
        waitFor("dialog " + state, () -> game.gameState == state && game.inputEnabled);
        while (game.gameState == state) {
            if (game.inputEnabled && game.lastKeyCode == -500) {
                game.keyPressed(FIRE);
            }
            frames(1);
        }
    }

    /** The first confirm starts the gauge, the second takes gear 1. */
    void startRunning() throws Exception {
        press(FIRE);
        step(1);
        waitFor("speed", () -> game.speed > 0);
    }

    /** Waits until the gauge stands on the gear and confirms it. */
    void step(int gear) throws Exception {
        waitFor("gear " + gear, () -> !game.pressTaken && game.gaugeSlot == gear && game.inputEnabled);
        game.keyPressed(FIRE);
        waitFor("step taken", () -> game.lastKeyCode == -500);
        frames(1);
    }

    /** Puts the runner near the end of the last segment and keeps him running until the course ends. */
    void finishCourse(int segments) throws Exception {
        game.segment = (byte) (segments - 1);
        game.segmentMetres = 990;
        waitFor("course end", () -> game.player.frozen || game.gameState == 7);
        waitFor("statistics", () -> game.gameState == 7 && game.inputEnabled);
    }

    /** The track MidiPlayer plays, or -1 when none plays. */
    int music() throws Exception {
        Object midi = game.spriteCache.music;
        java.lang.reflect.Field current = midi.getClass().getDeclaredField("currentIndex");
        java.lang.reflect.Field player = midi.getClass().getDeclaredField("player");
        current.setAccessible(true);
        player.setAccessible(true);
        javax.microedition.media.Player p = (javax.microedition.media.Player) player.get(midi);
        return p != null && p.getState() == javax.microedition.media.Player.STARTED ? current.getInt(midi) : -1;
    }

    void waitFor(String what, Condition condition) throws Exception {
        waitFor(what, condition, 30000);
    }

    void waitFor(String what, Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (gameState " + game.gameState + ")");
            }
            Thread.sleep(10);
        }
    }

    /** Presses a key once the game takes input, and returns after the game loop has handled it. */
    void press(int key) throws Exception {
        waitFor("input", () -> game.inputEnabled && game.lastKeyCode == -500);
        game.keyPressed(key);
        waitFor("key handled", () -> game.lastKeyCode != key);
        frames(1);
    }

    void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Lets the game loop run about n frames of 100 ms. */
    void frames(int n) throws InterruptedException {
        Thread.sleep(n * 110L);
    }

    /** Fails if the game loop caught an exception, such as a screen drawing a missing image. */
    static void assertNoCrash() {
        String text;
        synchronized (log) {
            text = log.toString();
        }
        // One stack trace per block; a sound device the machine lacks is not the game's fault.
        for (String trace : text.split("\n(?=\\S)")) {
            if (trace.contains("at unnamed.GameScreen.run(") && !trace.contains("at unnamed.MidiPlayer.")) {
                throw new AssertionError("the game loop threw:\n" + trace);
            }
        }
    }

    private static final class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(out, true);
        }

        public void write(byte[] b, int off, int len) {
            synchronized (log) {
                log.write(b, off, len);
            }
            super.write(b, off, len);
        }
    }
}
