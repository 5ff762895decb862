/*
 * Starts a headless MIDP emulator once, builds a fresh Game before each test, and drives it by
 * calling keyPressed, keyReleased and frame directly, with no game thread and no sleeps. The Game
 * tests check the level layout, stopping at the left edge, walking right and then scrolling up to
 * the wall, jumping, and falling into the pit. The last test checks TileMap by itself: cell size,
 * home position, scroll events, reset, clearCell and a failing construction.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * One test a job, through Game as GameMidlet joins it, then TileMap's own rules.
 */
public class GameTest {

    private Game game;

    @BeforeClass
    public static void device() {
        // The emulator must be running before any Image or Canvas is created, so it starts once
        // for the whole class.
        Headless.main(new String[] {"--usesystemclassloader"});
    }

    @Before
    public void start() throws IOException {
        game = new Game();
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.frame();
        }
    }

    @Test
    public void startShowsTheLevelAndThePlayerOnItsCell() {
        final TiledLayer layer = game.tileMap.getLayer();
        assertSame(game, Game.current);
        // Column 3 of row 10 is the gap in the ground, which the pit test uses.
        assertEquals(0, layer.getCell(3, 10));
        assertEquals(14, layer.getCell(8, 9));
        assertEquals(1, layer.getCell(23, 0));
        // Without a held key, two frames leave the player on its start cell.
        frames(2);
        assertEquals(1, game.player.getTileX());
        assertEquals(9, game.player.getTileY());
    }

    @Test
    public void runLeftStopsAtTheLeftEdge() {
        game.keyPressed(-3);
        // Four frames from column 1 reach column 0, and the player stays there at pixel x 0.
        frames(4);
        assertEquals(0, game.player.getTileX());
        assertEquals(0, game.player.getX());
    }

    @Test
    public void runRightWalksThenScrollsUpToTheWall() {
        game.keyPressed(-4);
        // Five frames of holding right reach column 5, where atEdge is true; after that the map
        // scrolls instead.
        frames(5);
        assertEquals(5, game.player.getTileX());
        assertTrue(game.atEdge);
        frames(40);
        assertTrue(game.tileMap.getLayer().getX() < game.tileMap.getHomeX());
        // The player ends at column 11, beside the wall at (12, 9), and scrolling has stopped.
        assertEquals(11, game.player.getTileX());
        assertFalse(game.tileMap.scrolling);
    }

    @Test
    public void jumpRisesOneRowAndFallsBack() {
        game.keyPressed(-1);
        // Pressing up raises the row at once, before any frame runs.
        assertEquals(8, game.player.getTileY());
        game.keyReleased(-1);
        frames(3);
        assertEquals(9, game.player.getTileY());
    }

    @Test
    public void fallStopsOnTheGroundOfThePit() {
        // Column 3 lies over the pit, so the player falls to row 10 and lands on the row 11
        // ground, and its pixel y matches that row.
        game.player.moveTo(3, 9);
        frames(3);
        assertEquals(10, game.player.getTileY());
        assertEquals(10 * game.tileMap.getLayer().getCellHeight(), game.player.getY());
    }

    @Test
    public void tileMapLayoutScrollEventsAndReset() throws IOException {
        final int[] events = new int[1];
        final TileMap map = new TileMap(128, 128, 20, 30, 0, event -> events[0]++,
                Image.createImage("/res/game/tiles.png"), 0);
        final TiledLayer layer = map.getLayer();
        final Graphics g = Image.createImage(128, 128).getGraphics();
        assertEquals(9, layer.getCellWidth());
        assertEquals(9, layer.getCellHeight());
        assertEquals(10, map.getHomeX());
        assertEquals(10, map.getHomeY());
        map.setDirection(TileMap.DIR_LEFT);
        for (int i = 0; i < 6; i++) {
            map.paint(g);
        }
        // Six paints in a direction, with scrolling off, send no events.
        assertEquals(0, events[0]);
        map.setScrolling(true);
        for (int i = 0; i < 6; i++) {
            map.paint(g);
        }
        assertEquals(2, events[0]);
        // With scrolling on, the layer moves from home x 10 to -5, and two events are counted.
        assertEquals(10 - 5 * 3, layer.getX());
        map.reset();
        map.paint(g);
        assertEquals(10, layer.getX());
        map.setDirection(3);
        // Direction 3 places home y so that the 270-pixel-tall layer, 30 rows of 9 pixels, ends at
        // the 128-pixel canvas bottom: 128 - 270 = -142.
        assertEquals(128 - 9 * 30, map.getHomeY());
        layer.setCell(4, 4, 5);
        map.clearCell(4, 4, 0);
        assertEquals(0, layer.getCell(4, 4));
        // Building a TileMap with a null image throws a RuntimeException.
        assertThrows(RuntimeException.class, () -> new TileMap(128, 128, 20, 30, 0, event -> { }, null, 0));
    }
}
