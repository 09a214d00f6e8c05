// Stand-in for the AMap location SDK's AMapLocation (location is a device, read here through the
// platform's LocationManager): a platform Location with the city the platform's Geocoder names
// for it, or an error code (0 = success) and message.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String city = "";

    AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#provider=" + getProvider()
                + "#city=" + city + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}
