package unnamed;

import java.util.Vector;

/**
 * Something that moves in a direction given by a key code and can be told what it has hit.
 */
public interface Updatable {

    /**
     * Game passes the held key code here, not an onMove direction.
     */
    void updateMovement(int dir);

    void onHit(Vector v);
}
