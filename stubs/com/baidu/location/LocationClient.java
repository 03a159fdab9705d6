// Stand-in for the Baidu location SDK's LocationClient. It does not ask Baidu: it reports the last
// fix that Android's LocationManager holds (network first, then GPS) as a network fix (type 161),
// with province, city and district from android.location.Geocoder when it answers, otherwise from
// the fix's extras "province", "city", "district". Without a held fix it reports type 62.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            // A scan span of 1000 ms or more repeats the report until stop().
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating; the first fix is reported on the main thread after this call returns. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more report while started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    /** Builds the report from the fix LocationManager holds. */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = lastKnown();
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(BDLocation.TypeNetWorkLocation);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setTime(fix.getTime());
        fillAddress(result, fix);
        return result;
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: try the next one.
            }
        }
        return null;
    }

    private void fillAddress(BDLocation result, Location fix) {
        // The geocoder runs on the main thread here; it is a system service call.
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.setProvince(a.getAdminArea());
                    result.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                    result.setDistrict(a.getSubLocality());
                    if (a.getMaxAddressLineIndex() >= 0) {
                        result.setAddrStr(a.getAddressLine(0));
                    }
                }
            } catch (Exception e) {
                // The geocoder did not answer; the extras below may still name the place.
            }
        }
        Bundle extras = fix.getExtras();
        if (extras != null) {
            if (result.getProvince() == null) result.setProvince(extras.getString("province"));
            if (result.getCity() == null) result.setCity(extras.getString("city"));
            if (result.getDistrict() == null) result.setDistrict(extras.getString("district"));
        }
        if (result.getAddrStr() == null && result.getProvince() != null) {
            StringBuilder sb = new StringBuilder(result.getProvince());
            if (result.getCity() != null) sb.append(result.getCity());
            if (result.getDistrict() != null) sb.append(result.getDistrict());
            result.setAddrStr(sb.toString());
        }
    }
}
