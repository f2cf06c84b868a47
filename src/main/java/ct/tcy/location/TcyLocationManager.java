package ct.tcy.location;

import android.content.Context;

import ct.tcy.location.baidu.BaiduLocationHelper;

public class TcyLocationManager {

    /**
     * Always BAIDU, the only constant of TcyLocationWays.
     */
    public static TcyLocationWays getCurrentLocationWay() {
        return TcyLocationWays.BAIDU;
    }

    /**
     * Starts the location of the current way and hands each result to the listener.
     */
    public static void addTcyLocationListener(Context context, TcyLocationListener listener) {
        // false: the location does not keep running for this listener after its first result.
        BaiduLocationHelper.getInstance(context).addTcyLocationListener(listener, false);
    }
}
