/*
 * The location ways; TcyLocationManager's current way is always BAIDU.
 */
package ct.tcy.location;

public enum TcyLocationWays {
    BAIDU
}
