// Stand-in for the AMap search SDK's GeocodeResult (geocoding is a remote service): only its type
// is named, by the empty forward-geocoding callback.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
