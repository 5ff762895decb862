/*
 * Holds the level as a TiledLayer of square cells and scrolls it under a fixed view.
 * computeLayout, run by the full constructor, picks a cell size so that viewCells cells fit across
 * both sides of the view, rounded down to a multiple of scrollStep. It then centres the grid and
 * scales the tileset to match. setLevel fills the layer from a row-major array. Each paint draws
 * the layer and, while scrolling is on, moves it a third of a cell in the current direction,
 * notifying the listener once per whole cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class TileMap {

    private TiledLayer layer;
    private Image tileset;
    private int scrollOffset;
    private int viewWidth;
    private int viewHeight;
    private int cellWidth;
    private int cellHeight;
    /**
     * Cells along each view side: 15 by default, 12 after the full constructor.
     */
    private int viewCells = 15;
    /**
     * Cell sizes are kept a multiple of this, so each paint step of cellWidth/3 pixels divides a
     * cell exactly.
     */
    private final int scrollStep = 3;
    private int scrollX;
    private int scrollY;
    /**
     * Starting scroll position, restored by reset.
     */
    private int homeX;
    private int homeY;

    private int rows = 200;
    private int cols = 10;
    private int pixelWidth = 0;
    private int pixelHeight = 0;
    private int direction = 0;
    /**
     * Direction codes for setDirection; any other value, such as the initial 0, counts steps in
     * paint without moving the layer.
     */
    public static int DIR_LEFT = 1;
    private static int DIR_UP = 2;
    private static int DIR_DOWN = 3;
    private static int DEFAULT_IMAGE_TILE_WIDTH = 22;
    /**
     * Value passed to SceneListener.onScroll after every scrollStep paint steps.
     */
    public static int SCROLL_EVENT = 11;

    /**
     * Number of tiles across the tileset image; the image is scaled to this many cells wide.
     */
    private int imageTileWidth = 0;
    private int stepCount = 0;

    private SceneListener listener;
    public boolean scrolling = false;
    private boolean dirty = false;

    /**
     * Stores sizes only, and takes the display height before the display width, the reverse of the
     * other constructor.
     */
    public TileMap(int levelWidth, int levelHeight, int displayHeight, int displayWidth) {
        this.viewHeight = displayHeight;
        this.viewWidth = displayWidth;
        this.cols = levelWidth;
        this.rows = levelHeight;
    }

    public TileMap(int displayWidth, int displayHeight,int levelWidth,int levelHeight,int tileScrolling,SceneListener listener,
                   Image tileset,int startX) {
    

        this.viewHeight = displayHeight;
        this.viewWidth = displayWidth;
        this.cols = levelWidth;
        this.rows =  levelHeight;
        
        // This constructor overrides the default of 15 cells a view side with 12.
        viewCells = 12;
        this.listener = listener;
        this.tileset = tileset;
        imageTileWidth = DEFAULT_IMAGE_TILE_WIDTH;

        computeLayout();
    }

    private void computeLayout() {

        if (viewWidth > viewHeight) {
            scrollOffset = 0;
        }
        // For example, a 128-pixel-high view with viewCells 12 gives 10, which rounds down to 9. If
        // the value is below 3, the loop finds no multiple and the value is kept.
        cellHeight = (viewHeight / viewCells);
        // round down to a multiple of scrollStep, if there is one
        if (cellHeight % scrollStep != 0) {
            for (int t = cellHeight; t > 0; t--) {
                if (t % scrollStep == 0) {
                    cellHeight = t;
                    break;
                }
            }
        }
        // If viewCells cells of that size are wider than the view, the size comes from the width
        // instead. For example, a 128x160 view gives 160/12 = 13, rounded to 12, and 12*12 = 144 >
        // 128, so 128/12 = 10 rounds to 9.
        if (cellHeight * viewCells > viewWidth) {

            cellHeight = (viewWidth / viewCells);
            if (cellHeight % scrollStep != 0) {
                for (int t = cellHeight; t > 0; t--) {
                    if (t % scrollStep == 0) {
                        cellHeight = t;
                        break;
                    }
                }
            }
        }

        cellWidth = cellHeight;
        pixelWidth = cellWidth * cols;
        pixelHeight = cellHeight * rows;

        // Centres the grid: with 9-pixel cells in a 128x160 view, scrollX = (128-108)/2 = 10 and
        // scrollY = (160-108)/2 = 26.
        scrollX = (viewWidth - (cellWidth * viewCells)) / 2;
        homeX = scrollX;
        scrollY = (viewHeight - (cellHeight * viewCells)) / 2;
        homeY = scrollY;
        try {
            // The tileset is scaled to imageTileWidth cells across and one cell high. A failure is
            // thrown on, so that no TileMap is left without its layer.
            tileset = ImageUtil.resize(tileset, cellWidth *
                    imageTileWidth, cellHeight);
            layer = new TiledLayer(cols, rows, tileset, cellWidth, cellHeight);
        } catch (Exception e) {
            throw new RuntimeException("Exception in computeLayout " + e);
        }
    }

    public final void setLevel(int[][] map) {
        try {
            // map is indexed [row][column] while setCell takes the column first; a map smaller
            // than rows by cols throws, the exception is printed, and later cells stay unset.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    layer.setCell(j, i, map[i][j]);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in setLevel " + e);
        }
    }

    public final void clearCell(int x, int y, int cell) {

        // In a TiledLayer, index 0 is the empty tile.
        layer.setCell(x, y, 0);
    }

    public final int getCellHeight() {

        return cellHeight;
    }

    public final int getCellWidth() {

        return cellWidth;
    }

    public final void paint(Graphics g) {
        // The layer is drawn before its position is updated, so a new scroll value shows on the
        // next paint.
        layer.paint(g);
        layer.setPosition(scrollX, scrollY);

        if (scrolling) {
            if (direction == DIR_LEFT) {
                // With 9-pixel cells this moves 3 pixels per frame, so three frames move one full
                // cell.
                scrollX -= cellWidth / scrollStep;
            } else if (direction == DIR_UP) {
                scrollY -= cellHeight / scrollStep;
            } else if (direction == DIR_DOWN) {
                scrollY += cellHeight / scrollStep;
            }
            stepCount++;
            // Fires once every scrollStep frames, which is one whole cell of movement.
            if (stepCount % scrollStep == 0) {
                listener.onScroll(SCROLL_EVENT);
            }
        }
    }

    public final void setDirection(int direction) {
        this.direction = direction;
        if (this.direction == DIR_DOWN) {
            // Aligns the layer's bottom with the view's bottom: 200 rows of 9 pixels in a
            // 160-pixel view give -1640. Scrolling down then raises scrollY toward 0, and the new
            // home makes reset return here.
            scrollY = -(pixelHeight - viewHeight);
            homeY = scrollY;
        }
    }

    public final int getDirection() {

        return direction;
    }

    public final void setScrolling(boolean state) {

        scrolling = state;
    }

    public final int getScrollStep() {
        return scrollStep;
    }

    public final void reset() {

        scrollX = homeX;
        scrollY = homeY;
    }

    public final TiledLayer getLayer() {
        return layer;
    }

    public final int getHomeY() {
        return homeY;
    }

    public final int getHomeX() {
        return homeX;
    }

}
