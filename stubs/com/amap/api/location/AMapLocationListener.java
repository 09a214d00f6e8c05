// Stand-in for the AMap location SDK's AMapLocationListener (location is a device, read here
// through the platform's LocationManager): receives each fix or failure.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
