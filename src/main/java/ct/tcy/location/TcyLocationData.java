package ct.tcy.location;

/**
 * The last location result, success or failure.
 */
public class TcyLocationData {
    private static TcyLocation tcyLocation;

    /**
     * Both accessors are synchronized on the class, so a reader on another thread sees the last
     * result set. The value is null until the first set.
     */
    public static synchronized void setTcyLocation(TcyLocation location) {
        tcyLocation = location;
    }

    public static synchronized TcyLocation getTcyLocation() {
        return tcyLocation;
    }
}
