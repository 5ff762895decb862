package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the Game on the display and runs it on its own thread.
 */
public final class GameMidlet extends MIDlet {

    protected void startApp() {
        try {
            final Game game = new Game();
            Display.getDisplay(this).setCurrent(game);
            // The loop runs on its own thread so startApp can return.
            new Thread(game).start();
        } catch (IOException e) {
            // If the tiles image fails to load, only the trace is printed and no screen is set.
            e.printStackTrace();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
