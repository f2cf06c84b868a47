// Stand-in for the Baidu location SDK (not served; the device): a client that, once started,
// reports the fix of this stand-in device with its address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    /** Where this stand-in device stands. */
    static final double LATITUDE = 30.2741;
    static final double LONGITUDE = 120.1551;
    static final String[] ADDRESS = {"中国", "浙江省", "杭州市", "西湖区", "北山街", "中国浙江省杭州市西湖区北山街"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(BDLocation.TypeGpsLocation, LATITUDE, LONGITUDE,
                    option.needAddress ? ADDRESS.clone() : null);
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** The first fix comes on the main thread, then one each scan span until stopped. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
