package pelvito;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class FootRace extends MIDlet
{
    public static FootRace instance;
    public GameScreen canvas;
    public Thread gameThread;

    public FootRace()
    {
        this.canvas = new GameScreen();
        instance = this;
        this.gameThread = new Thread(canvas);
    }

    public void startApp()
    {
        // MicroEmulator answers setCurrent of the displayable already shown with showNotify and
        // then hideNotify, which would leave the game paused when the window is restored.
        if (Display.getDisplay(this).getCurrent() != this.canvas)
        {
            Display.getDisplay(this).setCurrent(this.canvas);
        }
        // startApp also runs on resume, and a Thread can be started only once, so a second start
        // would throw.
        if (!this.gameThread.isAlive())
        {
            this.gameThread.start();
        }
        this.canvas.hideNotify();
        this.canvas.showNotify();
    }

    public void pauseApp()
    {
        this.canvas.hideNotify();
    }

    public void destroyApp(boolean unconditional) { }

    public static void quit()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
