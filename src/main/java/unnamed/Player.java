/*
 * Moves a tile-based player sprite. onInput records the pressed key, loads a scaled running or
 * jumping image and sets animState. updateMovement later uses animState and the map objects in a
 * given direction to decide whether to pass a run step on to Actor's own input handling. paint
 * adds gravity, moving the player down one cell each frame while every object below has type zero
 * or less and no animation is running. The passable field is shared by updateMovement and onMove,
 * so the most recent check in either one affects what the other does next.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player controlled by key codes: -3 and -4 run left and right, -1 jumps in the last facing
 * direction, and any other key clears the animation flag.
 */
public final class Player extends Actor implements Updatable {

    Image image;
    /**
     * 1 after a left run key, 2 after a right run key, 3 after a jump, and 0 until the first of
     * these; updateMovement branches on it.
     */
    int animState;
    /**
     * 1 when the last checked object allowed movement and 0 otherwise; updateMovement and onMove
     * both write and read it.
     */
    private int passable;
    /**
     * Tile map cell width in pixels, read once at construction and used for sprite scaling and the
     * right-run limit.
     */
    private int tileWidth;
    private boolean falling = false;


    private int frameCounter;
    /**
     * Last run key, -3 or -4; it starts at 0, so a jump before any run loads no image.
     */
    private int facing;

    public Player(int x, int y, int width, int height, Updatable updatable,
                  int animCount, int offsetY) {

        super(x, y, width, height, updatable);
        // Reads Game.current.tileMap, so the game's tile map must exist before a Player is built.
        tileWidth = Game.current.tileMap.getCellWidth();
    }

    public final void paint(Graphics g) {

        super.paint(g);

        System.out.println("player xcordinate"+(getX()));
        // Gravity applies only when the actor is not blocked and no animation is running; onInput
        // clears the animation flag for jumps and unmapped keys, which lets falling resume.
        if (!isBlockedState() && !isAnimRunning()) {
            int belowY;
            final Vector cells = getObjects(-2);
            boolean nothingBelow = true;
            if (cells != null) {
                for (int i = 0; i < cells.size(); i++) {
                    MapObject m = (MapObject) cells.elementAt(i);
                    checkEdges();
                    // Any object below with a type above zero cancels falling; falling becomes
                    // true only if every object below has type zero or less and the vector is
                    // non-empty.
                    if (m.getType() > 0) {
                        nothingBelow = false;
                        falling = false;
                    }
                }
                // When the vector is null or empty, falling keeps its value from the previous
                // frame.
                if (nothingBelow && cells.size() > 0) {
                    falling = true;
                }
            }
            if (falling) {
                // fall by one cell
                belowY = getY() + getTileLayer().getCellHeight();

                setPosition(getX(), belowY);

                // frameCounter is reset as soon as it reaches 1, so the tile row advances on every
                // falling frame, in step with the pixel move.
                frameCounter++;
                if (frameCounter == 1) {
                    int y = getTileY();
                    y++;
                    // The tile row stops growing at Game.current.levelLimit, but the pixel
                    // position set above still moves.
                    if (y <= Game.current.levelLimit) {
                        setTileY(y);
                    }
                    frameCounter = 0;
                }
            }
        }
    }

    public final void onInput(int key) {

        // Set first so every key starts as an animation; the jump and fallback branches clear it
        // again.
        setAnimRunning(true);
        if (key == -3 || key == -4) {
            // Only run keys update facing, so a jump reuses the direction of the last run.
            facing = key;
        }
        if (key == -3) {
            animState = 1;
            try {
                image = Image.createImage("/res/game/runLeft.png");
                // Three run frames are packed side by side. For example, with getWidth() 2 and
                // tileWidth 9, each frame is 2*9+3 = 21 pixels, so the strip is 63 pixels wide.
                int preW = (3 * ((getWidth()* tileWidth)+tileWidth/3));
                // Frame height is the actor height in map cells times the cell height.
                int preH = getHeight() * Game.current.tileMap.getCellHeight();
                image = ImageUtil.resize(image, preW, preH);
                setImage(image, 3, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (key == -4) {
            animState = 2;
            try {
                image = Image.createImage("/res/game/runRight.png");
                int preW = (3 * ((getWidth()* tileWidth)+tileWidth/3));
                int preH = getHeight() * Game.current.tileMap.getCellHeight();
                image = ImageUtil.resize(image, preW, preH);
                setImage(image, 3, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (key == -1) {
            animState = 3;
           // Clearing the flag lets paint apply falling while the jump pose is shown.
           setAnimRunning(false);

          if(facing == -3)
          {
            try {
                image = Image.createImage("/res/game/jumpLeft.png");
                // A single frame, so there is no extra third-of-a-cell margin; the width is just
                // the actor width in cells times the cell width.
                int preW = (getWidth()* tileWidth);
                int preH = getHeight() * Game.current.tileMap.getCellHeight();
                image = ImageUtil.resize(image, preW, preH);
                setImage(image, 1, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
          }
          else if(facing == -4)
          {
            try {
                image = Image.createImage("/res/game/jumpRight.png");
                int preW = (getWidth()* tileWidth);
                int preH = getHeight() * Game.current.tileMap.getCellHeight();
                image = ImageUtil.resize(image, preW, preH);
                setImage(image, 1, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
          }
        } else {
            // Any unmapped key stops the animation, which lets paint apply falling again.
            setAnimRunning(false);
        }
    }

    public final void updateMovement(int dir) {

        final Vector cells = getObjects(dir);
        int type = -1;
        if (cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                MapObject m = (MapObject) cells.elementAt(i);
                type = m.getType();
                // passable ends up reflecting only the last object in the vector, because each
                // iteration overwrites it.
                if (m.getType() != 0 &&
                        m.getType() != 14 &&
                        m.getType() != 15) {
                    passable = 0;

                } else {
                    passable = 1;

                }
            }
            // Types 0, 14 and 15 count as passable. Because type starts at -1, an empty vector
            // sets passable to 0.
            if (type != 0 && type != 14 && type != 15) {
                passable = 0;
            }
        }
        // If the vector is null, passable keeps its previous value.
        if (passable == 0) {
            // A blocked check clears the game's atEdge flag, so the next right run is tried again.
            Game.current.atEdge = false;
        } else {
            if (passable == 1) {
                if (animState == 1) {
                    // Left runs are passed on only while the pixel x is above 0.
                    if (getX() > 0) {
                        super.onInput(-3);
                    }
                } else if (animState == 2) {

                    // Right runs are passed on only while x is at most four cells, for example x
                    // <= 36 with 9-pixel cells. Beyond that, atEdge is set and stays set until a
                    // blocked check clears it.
                    if (!Game.current.atEdge &&
                            getX() <= 4 * tileWidth) {
                        super.onInput(-4);
                    } else {
                        Game.current.atEdge = true;
                    }
                } else if (animState == 3) {
                    // In the jump state this shows frame 7 and passes no move on.
                    setFrame(7);
                }
            }
        }
    }

    public final void onHit(Vector v) {
    }

    /**
     * Tile-step handler: dir 1 moves one cell right, 2 one cell left and 3 one cell up; any other
     * value does nothing.
     */
    protected final void onMove(int dir) {

        if (dir == 1) {
            int x = getTileX();
            int y = getTileY();

            x++;

            moveTo(x, y);
            // After the step, the -4 objects are checked; only type 0 counts as open here, while
            // updateMovement also accepts 14 and 15. Nothing here sets passable to 1, so an
            // earlier 0 also stops scrolling.
            Vector cells = getObjects(-4);
            if (cells != null) {
                for (int i = 0; i < cells.size(); i++) {
                    MapObject m = (MapObject) cells.elementAt(i);
                    if (m.getType() != 0) {
                        passable = 0;
                    }
                }
            }
            if (passable == 0) {
            	
                Game.current.tileMap.setScrolling(false);
            }
        } else {
            if (dir == 2) {
                int x = getTileX();
                int y = getTileY();

                x--;

                moveTo(x, y);
                // The left step sets passable to 0 on the same test but leaves scrolling
                // unchanged.
                Vector cells = getObjects(-3);
                if (cells != null) {
                    for (int i = 0; i < cells.size(); i++) {
                        MapObject m = (MapObject) cells.elementAt(i);
                        if (m.getType() != 0) {
                            passable = 0;
                        }
                    }
                }
            } else {
                if (dir == 3) {
                    int x = getTileX();
                    int y = getTileY();

                    y--;

                    moveTo(x, y);
                }
            }
        }
    }
}
