package ct.tcy.location.base;

import ct.tcy.location.TcyLocationListener;

/**
 * Contract for a location backend to which listeners are added and from which they are removed.
 */
public abstract class TcyLocationHelper {
    /**
     * isIgnoreLimit keeps the location running for this listener after the first result.
     */
    public abstract void addTcyLocationListener(TcyLocationListener listener, boolean isIgnoreLimit);

    public abstract void removeTcyLocationListener(TcyLocationListener listener);
}
