/*
 * Tests of the my-cars list and a car's detail map, run against the test server. Each test signs
 * up its own number, rents cars through the app API and marks them paid on the server so they
 * count as the user's cars, and marks them finished in a finally block so the cars go back to the
 * stores whatever the outcome. The list test checks paging across a failed refresh; the detail
 * test compares the marker, the camera and the drawn track with what the APIs return for the same
 * car.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.app.lib_common.net.RetrofitHelper;
import com.app.lib_common.net.UrlConstant;
import com.app.snailrun.component.entity.rent.TrajectoryBean;
import com.app.snailrun.component.entity.user.MyCarDetailBean;
import com.app.snailrun.component.net.RentApi;
import com.app.snailrun.component.net.UserApiHelper;
import com.app.snailrun.mine.car.MyCarActivity;
import com.app.snailrun.mine.car.detail.MyCarDetailActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My cars, a car's place on the map and its track for a day. */
public class MyCarTest extends AppTest {

    @Test
    public void myCarsPageToTheLastCar() throws Exception {
        signUp("13911360701", null);
        verify();
        List<String> orders = new ArrayList<>();
        try {
            // Eleven rentals is one past a full page, so page 2 holds one row.
            for (int i = 0; i < 11; i++) { // the server's pages hold 10
                orders.add(rentIdleCar("free"));
                // markPaid runs right after each rental; an unpaid order would not be listed as a
                // car of the user.
                server.markPaid(orders.get(i));
            }
            Activity cars = fromDrawer("我的车辆");
            RecyclerView list = cars.findViewById(R.id.rcCar);
            // The first page alone fills the list with 10 rows.
            waitUntil(() -> list.getAdapter().getItemCount() == 10);
            // a pull-to-refresh that fails keeps the rows, and load more still asks for page 2
            SwipeRefreshLayout refresh = cars.findViewById(R.id.srfCar);
            // Nothing answers on port 1 of the loopback address, so the refresh request fails to
            // connect.
            UrlConstant.INSTANCE.setBASE_URL("http://127.0.0.1:1/api/v1/");
            // SwipeRefreshLayout keeps its listener in the private field mListener; calling it by
            // reflection starts a refresh without a swipe.
            Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
            waitUntil(() -> !refresh.isRefreshing());
            // Restored before load more, so page 2 comes from the test server.
            UrlConstant.INSTANCE.setBASE_URL(server.baseUrl());
            // Reaching row 9, the last of the 10, asks for the next page.
            list.scrollToPosition(9);
            waitUntil(() -> list.getAdapter().getItemCount() == 11);
            // Scrolling to the new last row must not load again: the count stays 11.
            list.scrollToPosition(10);
            idle();
            assertEquals(11, list.getAdapter().getItemCount());
            assertTrue(screenText(cars).contains("详情"));
        } finally {
            for (String id : orders) server.markFinished(id); // the cars go back to the stores
        }
    }

    @Test
    public void myCarShowsOnTheMapAndDrawsTheDaysTrack() throws Exception {
        signUp("13911360801", null);
        verify();
        String order = rentIdleCar("free");
        server.markPaid(order);
        try {
            grantAll();
            feedLocation(LAT, LNG);
            Activity cars = start(MyCarActivity.class);
            waitForText(cars, "详情");
            clickText(cars, "详情");
            Activity detail = follow(cars);
            assertTrue(detail instanceof MyCarDetailActivity);
            // Fetched straight from the user API, so the expected name and position do not come
            // from the screen itself.
            MyCarDetailBean car = UserApiHelper.getUserApi().myCarDetail(order).blockingFirst().getData();
            waitForText(detail, car.getCategory_info().getName());
            AMap map = ((TextureMapView) detail.findViewById(R.id.mapDetail)).getMap();
            LatLng at = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
            List<Marker> markers = field(map, "markers");
            // Exactly one marker, at the car's position, and the camera centred on it, both within
            // 1e-9 degrees.
            assertEquals(1, markers.size());
            assertNear(at, markers.get(0).getPosition(), 1e-9);
            assertNear(at, map.getCameraPosition().target, 1e-9);

            // Today's tab asks the track host for the car's points (from yesterday, as the tabs are built)
            clickText(detail, new SimpleDateFormat("dd日").format(new Date()));
            List<PolylineOptions> lines = field(map, "polylines");
            waitUntil(() -> !lines.isEmpty());
            Map<String, Object> query = new HashMap<>();
            query.put("machineNo", car.getCar_num());
            query.put("mapType", 1);
            // 86_400_000 ms is 24 hours, so startTime is yesterday's date and endTime today's,
            // both yyyy-MM-dd.
            query.put("startTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L)));
            query.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            // The same query sent to the track host gives the raw points the line is compared
            // with.
            List<TrajectoryBean> track = RetrofitHelper.INSTANCE.createApi(RentApi.class, UrlConstant.INSTANCE.getTRACK_URL())
                    .carHistoryTrajectory(query).blockingFirst().getData();
            // The polyline keeps its points in a private field named points.
            List<LatLng> drawn = field(lines.get(0), "points");
            assertEquals(track.size(), drawn.size());
            // More than one point, so an actual line was drawn.
            assertTrue(drawn.size() > 1);
            for (int i = 0; i < drawn.size(); i++) {
                LatLng raw = new LatLng(Double.parseDouble(track.get(i).getLat()), Double.parseDouble(track.get(i).getLon()));
                // Each drawn point must match its raw point within 1e-4 degrees, far looser than
                // the 1e-9 used for the marker.
                assertNear(raw, drawn.get(i), 1e-4);
            }
        } finally {
            server.markFinished(order);
        }
    }

    /**
     * Both axes must be strictly inside the tolerance; the message shows the two positions.
     */
    private static void assertNear(LatLng expected, LatLng actual, double tolerance) {
        assertTrue(expected + " vs " + actual, Math.abs(expected.latitude - actual.latitude) < tolerance
                && Math.abs(expected.longitude - actual.longitude) < tolerance);
    }
}
