/*
 * Gets one location fix from the Baidu location SDK. onLoction builds a fresh client, registers a
 * listener and starts it. The first callback detaches the listener, stops the client and forwards
 * the fix. Each call owns its own client, so overlapping calls share no state.
 */
package com.calmerel.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calmerel.MyApplication.MyApplication;

/**
 * One-shot location: onLoction starts the location client, hands the first fix to the listener on
 * the main thread and stops. The fix is passed on whatever its type, so the caller can check
 * getLocType() (161 is a network fix) and is never left waiting.
 */
public class BaiduLocationUtils {

    private static final BaiduLocationUtils INSTANCE = new BaiduLocationUtils();

    private BaiduLocationUtils() {
    }

    public static BaiduLocationUtils getInstance() {
        return INSTANCE;
    }

    public void onLoction(final BaiduLoctionListener listener) {
        final LocationClient client = new LocationClient(MyApplication.getInstance());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The listener is unregistered and the client stopped before the fix is forwarded,
                // so each client reports to the caller at most once, even if the SDK would keep
                // sending updates.
                client.unRegisterLocationListener(this);
                client.stop();
                if (listener != null) {
                    listener.onReceiveLocationSuccess(location);
                }
            }
        });
        client.start();
    }

    public interface BaiduLoctionListener {
        void onReceiveLocationSuccess(BDLocation bdLocation);
    }
}
