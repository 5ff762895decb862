package unnamed;

/**
 * Told by TileMap each time the map has scrolled by one whole cell.
 */
public interface SceneListener {

    /**
     * Game ignores the value and only counts each call.
     */
    void onScroll(int event);
}
