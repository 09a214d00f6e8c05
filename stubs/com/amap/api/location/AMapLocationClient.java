// Stand-in for the AMap location SDK's AMapLocationClient (location is a device): hands on to the
// platform's LocationManager (last known fix, then updates from the GPS and network providers)
// and names the city through the platform's Geocoder, so the host can feed both. Results reach
// the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                providers.add(provider);
            }
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                post(last, 0, null);
                if (option.isOnceLocation()) {
                    return;
                }
            } else if (providers.isEmpty()) {
                post(null, 13, "没有可用的定位服务");
                return;
            }
            updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    report(location, 0, null);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                // Updates are requested with no minimum time or distance, and only isOnceLocation
                // is read from the option. The AMap client also honours the option's interval.
                manager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            post(null, 12, "缺少定位权限");
        }
    }

    public void stopLocation() {
        started = false;
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void post(final Location location, final int errorCode, final String errorInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(location, errorCode, errorInfo);
            }
        });
    }

    /** A fix (or failure) after stopLocation is dropped; a one-shot client stops after the first. */
    private void report(Location location, int errorCode, String errorInfo) {
        if (!started) {
            return;
        }
        AMapLocation result = new AMapLocation(location != null ? location : new Location("lbs"));
        if (errorCode != 0) {
            result.errorCode = errorCode;
            result.errorInfo = errorInfo;
        } else {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    result.city = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                // No geocoding service: the fix is reported without a city.
            }
        }
        if (option.isOnceLocation() || errorCode != 0) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }
}
