/*
 * Builds a 24-column, 12-row level into a TileMap sized to the canvas, publishes itself as
 * Game.current, and places the player on cell (1, 9). Key events record the held key and pass it
 * to the player. run calls frame about every 80 ms; frame moves the player by the held key, turns
 * map scrolling on only at the edge with the right key held, and redraws everything. The map calls
 * back onScroll on each scroll step.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game screen: one level, its TileMap and the Player, driven by the held key about every 80 ms.
 */
public final class Game extends GameCanvas implements Runnable, SceneListener {

    /** [row][column]: ground on the two bottom rows with a pit, a passable 14, a wall, an end. */
    private static final int[][] LEVEL = {
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 0, 0, 0, 0, 0, 14, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
    };

    /**
     * Set in the constructor, so the most recently built Game is the one that every actor reads.
     */
    public static Game current;

    TileMap tileMap;
    /**
     * Index of the bottom row, 11 for this 12-row level.
     */
    int levelLimit;
    /**
     * frame reads this to allow scrolling, but this class never assigns it.
     */
    boolean atEdge;
    Player player;
    /**
     * Code of the held key, or 0 when no key is held.
     */
    private int key;
    /**
     * One off-screen buffer from GameCanvas, reused every frame and shown by flushGraphics.
     */
    private final Graphics g = getGraphics();

    public Game() throws IOException {
        super(false);
        // This must come before the TileMap and the Player are built, because actors find the
        // layer through Game.current.
        current = this;
        tileMap = new TileMap(getWidth(), getHeight(), LEVEL[0].length, LEVEL.length, 0, this,
                Image.createImage("/res/game/tiles.png"), 0);
        tileMap.setLevel(LEVEL);
        tileMap.setDirection(TileMap.DIR_LEFT);
        levelLimit = LEVEL.length - 1;
        player = new Player(1, 9, 1, 1, null, 0, 0);
        // These calls give the player the right key and then 0, the same value that keyReleased
        // sends.
        player.onInput(-4);
        player.onInput(0);
    }

    protected void keyPressed(int keyCode) {
        key = keyCode;
        player.onInput(keyCode);
        // The up key also calls onMove(3) directly, after onInput.
        if (keyCode == -1) {
            player.onMove(3);
        }
    }

    protected void keyReleased(int keyCode) {
        // Releasing any key clears the held key, whichever key was pressed.
        key = 0;
        player.onInput(0);
    }

    /** One frame: move by the held key, scroll at the edge, draw. */
    void frame() {
        if (key != 0) {
            player.updateMovement(key);
        }
        // This is re-evaluated every frame, so releasing the right key or leaving the edge stops
        // scrolling on the next frame.
        tileMap.setScrolling(atEdge && key == -4);
        g.setColor(0xFFFFFF);
        // The whole screen is cleared first, then the map and then the player are drawn, so the
        // player appears above the tiles.
        g.fillRect(0, 0, getWidth(), getHeight());
        tileMap.paint(g);
        player.paint(g);
        flushGraphics();
    }

    public void run() {
        while (true) {
            frame();
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                // An interrupt ends the loop and with it the game thread.
                return;
            }
        }
    }

    public void onScroll(int event) {
        // The event value is ignored; each scroll step becomes onMove(1) for the player.
        player.onMove(1);
    }
}
