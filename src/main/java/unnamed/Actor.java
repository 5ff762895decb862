/*
 * Keeps an actor's cell position (tileX, tileY) and a pixel position within the tile layer of
 * Game.current, so Game.current must already hold a tileMap before any Actor is built, because the
 * constructor's moveTo reads the layer's cell size. moveTo sets both positions together, while
 * setPosition and setTileY change only one of them. getObjects reads the cells beside the actor.
 * paint refreshes the blocked flag, draws one frame of a grid image at the layer origin plus the
 * pixel offset, and then steps the frame. onInput turns a key code into a direction for the
 * subclass's onMove.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Something that moves cell by cell over the layer of Game.current.tileMap, drawn from a strip of
 * equal frames.
 */
public abstract class Actor {

    /**
     * Pixel offsets inside the layer; paint adds the layer's own position, so the actor moves on
     * screen with the map.
     */
    private int x;
    private int y;
    /**
     * Top-left cell of the block of width by height cells that the actor covers.
     */
    private int tileX;
    private int tileY;
    private final int width;
    private final int height;
    private boolean blocked;
    private boolean animRunning;
    private Image image;
    private int frameCols;
    private int frameCount;
    private int frame;

    public Actor(int x, int y, int width, int height, Updatable updatable) {
        this.width = width;
        this.height = height;
        moveTo(x, y);
    }

    public final TiledLayer getTileLayer() {
        return Game.current.tileMap.getLayer();
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * Changes only the pixel position; tileX and tileY keep their values until moveTo runs.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getTileX() {
        return tileX;
    }

    public final int getTileY() {
        return tileY;
    }

    public final void setTileY(int tileY) {
        this.tileY = tileY;
    }

    public final void moveTo(int tileX, int tileY) {
        this.tileX = tileX;
        this.tileY = tileY;
        // With 9-pixel cells, cell (3, 9) gives pixel position (27, 81).
        setPosition(tileX * getTileLayer().getCellWidth(), tileY * getTileLayer().getCellHeight());
    }

    /**
     * The cells just beyond the actor on side dir (-1 above, -2 below, -3 left, -4 right), or null
     * when that side lies outside the layer.
     */
    public final Vector getObjects(int dir) {
        final TiledLayer layer = getTileLayer();
        final boolean vertical = dir == -1 || dir == -2;
        // Example: width 1 at tileX 1 gives col 2 for dir -4 and col 0 for dir -3.
        final int col = dir == -3 ? tileX - 1 : dir == -4 ? tileX + width : tileX;
        final int row = dir == -1 ? tileY - 1 : dir == -2 ? tileY + height : tileY;
        // Only the first cell of the side is compared with the layer bounds; for example, dir -3
        // at tileX 0 gives col -1 and returns null.
        if (col < 0 || row < 0 || col >= layer.getColumns() || row >= layer.getRows()) {
            return null;
        }
        final Vector objects = new Vector();
        // A top or bottom side spans width cells, read left to right, and a left or right side
        // spans height cells, read top to bottom.
        for (int i = 0; i < (vertical ? width : height); i++) {
            objects.addElement(new MapObject(vertical ? layer.getCell(col + i, row)
                    : layer.getCell(col, row + i)));
        }
        return objects;
    }

    public final void checkEdges() {
        // levelLimit is the last row index, so blocked turns true once the actor's top row reaches
        // the bottom row.
        blocked = tileY >= Game.current.levelLimit;
    }

    public final boolean isBlockedState() {
        return blocked;
    }

    public final void setAnimRunning(boolean animRunning) {
        this.animRunning = animRunning;
    }

    public final boolean isAnimRunning() {
        return animRunning;
    }

    public final void setImage(Image image, int cols, int rows) {
        this.image = image;
        frameCols = cols;
        // frame is reset so that an index from an earlier, larger image cannot point past the new
        // grid.
        frameCount = cols * rows;
        frame = 0;
    }

    public final void setFrame(int frame) {
        // The frame wraps, so with 4 frames, 5 becomes 1; before setImage, frameCount is 0 and the
        // modulo throws ArithmeticException.
        this.frame = frame % frameCount;
    }

    public void paint(Graphics g) {
        // This runs before the image check, so blocked is refreshed on every paint, even when
        // nothing is drawn.
        checkEdges();
        if (image == null) {
            return;
        }
        // Example: a 60×40 image with 3 columns and 2 rows gives 20×20 frames, and frame 4 is cut
        // from column 1, row 1 at (20, 20).
        final int frameWidth = image.getWidth() / frameCols;
        final int frameHeight = image.getHeight() / (frameCount / frameCols);
        final TiledLayer layer = getTileLayer();
        g.drawRegion(image, frame % frameCols * frameWidth, frame / frameCols * frameHeight,
                frameWidth, frameHeight, Sprite.TRANS_NONE, layer.getX() + x, layer.getY() + y,
                Graphics.TOP | Graphics.LEFT);
        // The frame advances after drawing, so the frame that was set is shown first.
        if (animRunning) {
            setFrame(frame + 1);
        }
    }

    /** One step: -4 one cell right, -3 one cell left, any other key one cell up. */
    public void onInput(int key) {
        // Key -4 maps to 1 and -3 maps to 2; every other code, 0 included, maps to 3.
        onMove(key == -4 ? 1 : key == -3 ? 2 : 3);
    }

    protected abstract void onMove(int dir);
}
