package ct.tcy.location;

public class TcyLocationConfig {
    /** Milliseconds between two fixes while a location client keeps running. */
    private static final long INTERVAL = 60 * 1000;

    /**
     * Always 60 * 1000 = 60000 milliseconds, one minute.
     */
    public static long getInterval() {
        return INTERVAL;
    }
}
