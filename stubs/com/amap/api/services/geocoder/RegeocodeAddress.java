// Stand-in for the AMap search SDK's RegeocodeAddress (reverse geocoding is a remote service, done
// here by the platform's Geocoder): the platform Address's first address line and locality.
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;

    /** An address the Geocoder did not find has neither. */
    RegeocodeAddress(Address address) {
        formatAddress = address != null && address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        city = address != null ? address.getLocality() : null;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }
}
