/*
 * Receives each location result, which may be an error.
 */
package ct.tcy.location;

public interface TcyLocationListener {
    void onLocationChanged(TcyLocation location);
}
