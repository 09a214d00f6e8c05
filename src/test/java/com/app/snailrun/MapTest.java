/*
 * Robolectric tests of the home map, which check the lists the map object holds, read by
 * reflection, instead of anything drawn, and drive it with raw touch events placed through the
 * map's own projection. showHome has to run first: it fills the home, mapView and map fields that
 * every other helper uses, and waits until five store markers are present so each test starts from
 * the same set. A store marker is one that carries a MapStoreInfoBean and is not removed, which
 * lets the tests follow the set as the map reloads stores for a new centre or a new position. The
 * card tests start from openWulinCard, and their dialogs are checked through dialogSaying or
 * getLatestDialog.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.app.snailrun.component.entity.rent.MapStoreInfoBean;
import com.app.snailrun.detail.store.StoreDetailActivity;
import com.app.snailrun.home.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The home map, locating, store markers, the store card and detail, calling and navigating. */
public class MapTest extends AppTest {
    /** 武林门店 (store 2), near the phone's position. */
    static final LatLng WULIN = new LatLng(30.277, 120.164);

    /**
     * Set by showHome; null in a test that has not called it.
     */
    private MainActivity home;
    private View mapView;
    private AMap map;

    private void showHome() throws Exception {
        home = AppTest.openHome();
        mapView = home.findViewById(R.id.mapHome);
        map = ((TextureMapView) mapView).getMap();
        // Five stores around the default centre, as the first load gives them.
        waitUntil(() -> storeIds().size() == 5);
    }

    /** What the map keeps (the stand-in draws nothing). */
    private <T> List<T> kept(String name) throws Exception {
        // Copied into a new list, so a map reload during a caller's loop cannot change what the
        // loop walks.
        return new ArrayList<>(AppTest.<List<T>>field(map, name));
    }

    private List<Marker> storeMarkers() throws Exception {
        List<Marker> out = new ArrayList<>();
        // Removed markers can stay in the map's list, so isRemoved filters them; markers whose
        // object is not a store bean are skipped too.
        for (Marker m : this.<Marker>kept("markers")) if (!m.isRemoved() && m.getObject() instanceof MapStoreInfoBean) out.add(m);
        return out;
    }

    private List<String> storeIds() throws Exception {
        List<String> ids = new ArrayList<>();
        // Ids come out in the map's list order, which the tests compare exactly.
        for (Marker m : storeMarkers()) ids.add(((MapStoreInfoBean) m.getObject()).getId());
        return ids;
    }

    private void touch(int action, float x, float y) {
        // Down and up each get their own uptime; the event's down time and event time are equal,
        // and the final 0 is the meta state.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger tap just above the point (marker icons stand on their point). */
    private void tap(LatLng at) {
        // Converts the map coordinate to screen pixels at the current camera.
        Point p = map.getProjection().toScreenLocation(at);
        // Screen y grows downwards, so y - 4 is four pixels higher on screen.
        touch(MotionEvent.ACTION_DOWN, p.x, p.y - 4);
        touch(MotionEvent.ACTION_UP, p.x, p.y - 4);
        idle();
    }

    private void openWulinCard() throws Exception {
        showHome();
        tap(WULIN);
        // The store's address appearing means the card has loaded that store's data.
        waitForText(home, "杭州市下城区体育场路180号");
    }

    private static Dialog dialogSaying(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the dialog is showing, not only that one was created, before reading its
        // message.
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tvTipContent)).getText().toString());
        return dialog;
    }

    @Test
    public void homeMapShowsServiceAreasAndStores() throws Exception {
        showHome();
        // Two service-area polygons are added to the map.
        assertEquals(2, kept("polygons").size());
        // Compared as a list, so the order in which the stores were added is fixed too, not just
        // the set.
        assertEquals(Arrays.asList("2", "1", "4", "3", "5"), storeIds());
        assertTrue(screenText(home).contains("扫码租车"));
    }

    @Test
    public void refusingLocationOnTheHomeMapSaysSo() throws Exception {
        // Started without granting permissions, so the screen has to ask for them.
        home = start(MainActivity.class);
        waitUntil(() -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Same length as the request, every entry denied, as the system reports when each
        // permission is refused.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answers with the screen's own request code so the result reaches its permission
        // handling.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        waitForToast("未打开定位权限");
        // The label keeps its default text when no position is known.
        assertEquals("选择城市", text(home, R.id.tvCurrentLocation));
    }

    @Test
    public void locateMeMovesToThePhoneAndNamesItsCity() throws Exception {
        showHome();
        feedLocation(31.2317, 121.4726);
        Address shanghai = new Address(Locale.CHINA);
        shanghai.setLocality("上海市");
        // Set before the click, so the reverse lookup the click starts finds this locality.
        ShadowHostGeocoder.address = shanghai;
        click(home, R.id.ivStartLocation);
        waitForText(home, "上海市");
        // Around the new position only store 6 is near: the five stores loaded first are replaced.
        waitUntil(() -> storeIds().equals(Arrays.asList("6")));
        // The camera follows the fed position.
        assertEquals(31.2317, map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void draggingTheMapShowsTheStoresAroundTheNewCentre() throws Exception {
        showHome();
        List<Marker> before = storeMarkers();
        // Down at x 10, six moves at x 310, 610, 910, 1210, 1510 and 1810, then up at 1810, all at
        // y 200: a horizontal drag of 1800 pixels given to the view in steps, as a finger would.
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        for (int x = 310; x <= 1810; x += 300) touch(MotionEvent.ACTION_MOVE, x, 200);
        touch(MotionEvent.ACTION_UP, 1810, 200);
        // Four stores around the new centre, in a new order, and each old marker is removed rather
        // than kept.
        waitUntil(() -> storeIds().size() == 4);
        assertEquals(Arrays.asList("4", "1", "2", "3"), storeIds());
        for (Marker m : before) assertTrue(m.isRemoved());
    }

    @Test
    public void tappingAStoreMarkerShowsItsCard() throws Exception {
        openWulinCard();
        String screen = screenText(home);
        for (String s : new String[]{"武林门店", "08:30-21:00", "城市通勤版", "续航60km|可上牌", "可租2辆"}) {
            assertTrue(s, screen.contains(s));
        }
        // A tap at (5, 5), in the corner away from the markers, closes the card.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, home.findViewById(R.id.viewStoreInfo).getVisibility());
    }

    @Test
    public void storeDetailListsItsCarModels() throws Exception {
        openWulinCard();
        click(home, R.id.viewStore);
        Activity detail = follow(home);
        assertTrue(detail instanceof StoreDetailActivity);
        waitForText(detail, "杭州市下城区体育场路180号");
        assertTrue(screenText(detail).contains("武林门店"));
        RecyclerView list = detail.findViewById(R.id.rcStoreDetail);
        StringBuilder seen = new StringBuilder();
        // Rows scrolled off are recycled and their text leaves screenText, so the text is gathered
        // on each pass; each pass scrolls to the end until the last model has been seen.
        waitUntil(() -> {
            seen.append(screenText(detail));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return seen.indexOf("轻便踏板版") >= 0;
        });
        // Looked up in the gathered text, since these rows may no longer be on screen.
        for (String s : new String[]{"城市通勤版", "续航120km|双电池", "长续航版", "可租2辆"}) {
            assertTrue(s, seen.indexOf(s) >= 0);
        }
    }

    @Test
    public void callingAStoreAsksThenOpensTheDialer() throws Exception {
        openWulinCard();
        click(home, R.id.flStorePhone);
        // The call prompt must name the store's number before Yes is pressed.
        dialogSaying("确定给0571-86001002拨打电话?").findViewById(R.id.tvYes).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86001002", dial.getDataString());
    }

    @Test
    public void navigatingToAStoreOffersTheInstalledMapApps() throws Exception {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Only this one map app is installed, so the choice dialog hides the other two entries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        openWulinCard();
        click(home, R.id.flStoreLocation);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.tv_use_amap).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.tv_use_baidu).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.tv_use_tencent).getVisibility());
        choice.findViewById(R.id.tv_use_amap).performClick();
        Intent navigate = shadowOf(home).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // The destination is written with six decimals: 30.277 becomes 30.277000 and 120.164
        // becomes 120.164000.
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("&dlat=30.277000&dlon=120.164000&dname=杭州市下城区体育场路180号"));
        // Choosing an app closes the dialog.
        assertTrue(!choice.isShowing());
    }
}
