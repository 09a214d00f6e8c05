// Stand-in for the AMap search SDK's GeocodeSearch (reverse geocoding is a remote service): hands
// on to the platform's Geocoder, so the host can feed it, and answers the listener on the main
// thread with 1000 (success) or, when the Geocoder has no service, 1804 and no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // Unlike the SDK, which searches off the main thread, the Geocoder lookup runs in this
        // task on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = 1000;
                try {
                    List<Address> addresses = new Geocoder(context)
                            .getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                    result = new RegeocodeResult(new RegeocodeAddress(
                            addresses != null && !addresses.isEmpty() ? addresses.get(0) : null));
                } catch (IOException e) {
                    code = 1804;
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
