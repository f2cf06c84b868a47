/*
 * Wraps the Baidu LocationClient in a single shared instance that turns each location callback
 * into a TcyLocation and passes it to the registered listeners. The constructor reads a failure
 * limit from the manifest meta-data, then builds and starts the client. Each onReceiveLocation
 * call fills a new TcyLocation, stores it through TcyLocationData and starts one thread per
 * listener to deliver it. Listeners added with isIgnoreLimit also go into a second list that keeps
 * updates running: when that list is empty, the client is stopped after every callback. Failed
 * fixes also stop the client once their count reaches the manifest limit.
 */
package ct.tcy.location.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationConfig;
import ct.tcy.location.TcyLocationData;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.base.TcyLocationHelper;

import java.util.ArrayList;

/**
 * <B>系统名称：tcysdk</B><BR>
 * <B>模块名称：定位</B><BR>
 * <B>中文类名：BaiduLocationHelper</B><BR>
 * <B>概要说明：百度接口</B><BR>
 *
 */

public class BaiduLocationHelper extends TcyLocationHelper implements BDLocationListener{

    /**
     * Shared instance, created by getInstance and cleared by onDestroy so that the next
     * getInstance builds a new client.
     */
    static BaiduLocationHelper _instance;
    /**
     * Latest result, replaced on every callback and handed at once to each listener passed to
     * addTcyLocationListener.
     */
    private TcyLocation tcyLocation = null;
    private LocationClient locationClient = null;
    /**
     * Only ever incremented, so once it reaches forbidMaxNumber every later failure stops the
     * client.
     */
    private int failureCount = 0;
    /**
     * Stays 0 if the meta-data read fails, and then the first failure stops the client because 1
     * >= 0.
     */
    private int forbidMaxNumber;
    private ArrayList<TcyLocationListener> listenerList = new ArrayList<>();
    /**
     * Subset of listenerList; while it is non-empty, the client keeps running between fixes.
     */
    private ArrayList<TcyLocationListener> listenerHighLevelList = new ArrayList<>();

    private BaiduLocationHelper(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            forbidMaxNumber = appInfo.metaData.getInt("forbid_number");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Creates and starts the client, so locationClient is non-null after construction, which
        // addTcyLocationListener depends on.
        onStart(context);
    }

    private BaiduLocationHelper(){}

    /**
     * The context is used only on the first call; later calls return the existing instance
     * unchanged.
     */
    public static synchronized BaiduLocationHelper getInstance(Context context){
        if(_instance == null){
            _instance = new BaiduLocationHelper(context);
        }
        return _instance;
    }

    @Override
    public void addTcyLocationListener(TcyLocationListener listener, boolean isIgnoreLimit) {
        // A high-level listener restarts a client that was stopped after an earlier fix or by the
        // failure limit.
        if(isIgnoreLimit && !locationClient.isStarted()){
            locationClient.start();
        }
        // A listener that is already registered is not added again, but it still receives the
        // cached result below.
        if(listenerList != null && !listenerList.contains(listener)) {
            addListener(listener, isIgnoreLimit);
            Log.e("LBS_SDK", "addTcyLocationListener success");
        }
        if(tcyLocation != null){
            // Runs on the caller's thread, unlike the per-thread delivery in onReceiveLocation.
            listener.onLocationChanged(tcyLocation);
        }
    }

    @Override
    public void removeTcyLocationListener(TcyLocationListener listener) {
        // Removing a listener from both lists lets the next callback stop the client once no
        // high-level listener remains.
        if(listenerList != null && listenerList.contains(listener)) {
            listenerList.remove(listener);
            listenerHighLevelList.remove(listener);
            Log.e("LBS_SDK", "removeTcyLocationListener success");
        }
    }

    private void onStart(Context context) {
        if(locationClient == null) {
            locationClient = new LocationClient(context); // 声明LocationClient类
            locationClient.registerLocationListener(this); // 注册监听函数
            // 启用定位
            LocationClientOption option = new LocationClientOption();
            // Sets the interval between periodic requests from the shared config; the client
            // requests an address with each fix and may use GPS.
            option.setScanSpan((int) TcyLocationConfig.getInterval());
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
        }
        if(!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    private void onStop() {
        if(locationClient != null){
            locationClient.stop();
        }
    }

    private void onDestroy(){
        onStop();
        locationClient=null;
        _instance=null;
        Log.e("LBS_SDK","locationClient has destory");
    }

    private void addListener(TcyLocationListener listener, boolean isIgnoreLimit){
        listenerList.add(listener);
        if(isIgnoreLimit) {
            listenerHighLevelList.add(listener);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Log.e("LBS_SDK", "location changed");
        tcyLocation = new TcyLocation();
        boolean isLocationSuccess;
        // A null location maps to -1, which falls to the failure branch.
        switch (location == null ? -1 : location.getLocType()){
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeNetWorkLocation:
            case BDLocation.TypeOffLineLocation:
                isLocationSuccess = true;
                break;
            default:
                isLocationSuccess = false;
                break;
        }
        if(isLocationSuccess){
            Log.e("LBS_SDK", "lbs succeed");
            tcyLocation.setLatitude(location.getLatitude());
            tcyLocation.setLongitude(location.getLongitude());
            tcyLocation.setError(false);
            tcyLocation.setErrorInfo("");
            tcyLocation.setAddress(location.getAddress().address);
            tcyLocation.setCity(location.getCity());
            tcyLocation.setCountry(location.getCountry());
            tcyLocation.setDistrict(location.getDistrict());
            tcyLocation.setProvince(location.getProvince());
            tcyLocation.setStreet(location.getStreet());
            tcyLocation.setErrorCode(location.getLocType());
        }else{
            Log.e("LBS_SDK","lbs failed");
            failureCount++;
            // Example: with forbid_number set to 3, the third failed callback stops the client.
            if(failureCount >= forbidMaxNumber) {
                onStop();
            }
            tcyLocation.setLatitude(0.0);
            tcyLocation.setLongitude(0.0);
            tcyLocation.setError(true);
            tcyLocation.setAddress("");
            tcyLocation.setCity("");
            tcyLocation.setCountry("");
            tcyLocation.setDistrict("");
            tcyLocation.setProvince("");
            tcyLocation.setStreet("");
            // The fields above are reset to 0.0 and empty strings, so listeners can read every
            // field without null checks.
            if(location != null) {
                tcyLocation.setErrorCode(location.getLocType());
                tcyLocation.setErrorInfo("定位信息不成功的错误代码是："+ location.getLocType());
            }else{
                tcyLocation.setErrorCode(-1);
                tcyLocation.setErrorInfo("定位信息不成功,location == null");
            }
        }
        //没有高精度监听时停止定位
        if(listenerHighLevelList.isEmpty()){
            onStop();
        }
        // Stored before the threads start, so a reader of TcyLocationData sees this result no
        // later than the listeners do.
        TcyLocationData.setTcyLocation(tcyLocation);
        if(!listenerList.isEmpty()) {
            for (int i = 0; i < listenerList.size(); i++) {
                // Each listener gets its own thread, and all the threads share one TcyLocation
                // object, so the order in which listeners are called is not fixed.
                final TcyLocationListener tcyLocationListener = listenerList.get(i);
                //每个监听都独立的开启线程进行回调发送消息
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LBS_SDK", "tcyLocationListener changed");
                        tcyLocationListener.onLocationChanged(tcyLocation);
                    }
                }).start();
            }
        }
    }
}
