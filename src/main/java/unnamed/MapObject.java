package unnamed;

/**
 * One cell of the map beside an actor; its type is the cell's tile index, 0 for empty.
 */
public final class MapObject {

    /**
     * Raw getCell value, so animated tiles give negative types.
     */
    private final int type;

    public MapObject(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
