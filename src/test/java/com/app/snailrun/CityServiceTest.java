/*
 * Robolectric tests that drive the home screen and the screens it opens through their views,
 * reading back labels, map camera positions, dialogs and the intents the app starts. A screen
 * opened by a click is never launched directly: the intent the home activity queued is taken from
 * its shadow, checked for the expected class and then built with Robolectric, so the new screen
 * gets exactly the extras the app sent. Screens built through an ActivityController are torn down
 * by the test itself, pause then stop then destroy, after it has checked that the screen called
 * finish.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.app.snailrun.home.MainActivity;
import com.app.snailrun.home.change_city.ChangeCityActivity;
import com.app.snailrun.home.customer_service.CustomerServiceActivity;
import com.app.snailrun.home.renting_guide.RentingGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Change and search city, customer service FAQ and contact, renting guide, the second home tab. */
public class CityServiceTest extends AppTest {

    /**
     * Both city tests read the chosen city back through this label.
     */
    private static String label(Activity home) {
        return text(home, R.id.tvCurrentLocation);
    }

    /** The city label opens the change-city screen; its lifecycle is kept so it can end as the system ends it. */
    private static ActivityController<ChangeCityActivity> openChangeCity(MainActivity home) {
        click(home, R.id.tvCurrentLocation);
        // getNextStartedActivity removes the intent it returns, so a second call would see the
        // next queued start; the class assertion fails here if the label opened some other screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen begins locating and loading cities at
        // once.
        ActivityController<ChangeCityActivity> screen = Robolectric.buildActivity(ChangeCityActivity.class, next).setup();
        idle();
        return screen;
    }

    /** The system destroys a finished screen (its locating stops). */
    private static void ended(ActivityController<? extends Activity> screen) {
        // Fails here, rather than at a later label check, if the pick did not finish the screen.
        assertTrue(screen.get().isFinishing());
        // The same order the system uses when a finished activity goes away.
        screen.pause().stop().destroy();
        idle();
    }

    @Test
    public void changeCityFromTheListAndBackToTheCurrentCity() throws Exception {
        MainActivity home = openHome();
        ActivityController<ChangeCityActivity> city = openChangeCity(home);
        waitForText(city.get(), "上海");
        clickText(city.get(), "上海");
        ended(city);
        // Read only after the change-city screen is destroyed, so this is the value the home
        // screen keeps once that screen is gone.
        assertEquals("上海", label(home));
        // Picking a city also moves the home map: its camera latitude must match within 1e-6
        // degrees.
        assertEquals(31.230416, ((TextureMapView) home.findViewById(R.id.mapHome)).getMap().getCameraPosition().target.latitude, 1e-6);

        ActivityController<ChangeCityActivity> again = openChangeCity(home);
        // The current-city entry fills in only once locating answers, so the click waits for it;
        // an earlier click would hit whatever text is shown before that.
        waitUntil(() -> "杭州市".equals(text(again.get(), R.id.tvCurrentCity)));
        click(again.get(), R.id.tvCurrentCity);
        ended(again);
        assertEquals("杭州市", label(home));
    }

    @Test
    public void withoutALocationTheCurrentCityCannotBePicked() throws Exception {
        grantAll();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers disabled nothing can supply a position, which drives the screen into
        // its failure text and toast.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Built without an intent, as nothing from the home screen is needed here.
        ActivityController<ChangeCityActivity> screen = Robolectric.buildActivity(ChangeCityActivity.class).setup();
        ChangeCityActivity city = screen.get();
        waitUntil(() -> "定位失败".equals(text(city, R.id.tvCurrentCity)));
        waitForToast("定位失败，没有可用的定位服务");
        click(city, R.id.tvCurrentCity);
        // Tapping the failure entry must not pick it: the screen stays open.
        assertFalse(city.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void searchingACityListsOnlyTheMatches() throws Exception {
        ActivityController<ChangeCityActivity> screen = Robolectric.buildActivity(ChangeCityActivity.class).setup();
        Activity city = screen.get();
        waitForText(city, "南京");
        type(city, R.id.etSearchCity, "苏");
        ((TextView) city.findViewById(R.id.etSearchCity)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for 南京 to vanish shows the list was replaced by the results, not added to.
        waitUntil(() -> !screenText(city).contains("南京"));
        assertTrue(screenText(city).contains("苏州"));
        assertFalse(screenText(city).contains("上海"));
        screen.pause().stop().destroy();
    }

    @Test
    public void customerServiceFaqPagesToTheLastQuestion() throws Exception {
        MainActivity home = openHome();
        click(home, R.id.ivMyService);
        Activity service = follow(home);
        assertTrue(service instanceof CustomerServiceActivity);
        waitForText(service, "如何注册账号？");
        RecyclerView list = service.findViewById(R.id.rcQuestion);
        // Rows exist only for the scrolled-in part of the recycled list, so each retry scrolls to
        // the current last item again, in case more items have arrived since.
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return screenText(service).contains("余额如何提现？");
        });
        assertEquals(1 + 12, list.getAdapter().getItemCount());
    }

    @Test
    public void contactCustomerServiceByQqAndPhone() throws Exception {
        Activity service = start(CustomerServiceActivity.class);
        click(service, R.id.llIntentQQ);
        // The chat link is started after the click returns; peek waits without removing the
        // intent, then get takes it for the check.
        waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(service).getNextStartedActivity().getDataString());

        click(service, R.id.llIntentPhone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定给400-800-1234拨打电话?", ((TextView) dialog.findViewById(R.id.tvTipContent)).getText().toString());
        dialog.findViewById(R.id.tvYes).performClick();
        // The dial intent is read from the application's shadow rather than the service screen's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void rentingGuideShowsEachTabsGuide() throws Exception {
        MainActivity home = openHome();
        click(home, R.id.ivRentingGuide);
        Activity guide = follow(home);
        assertTrue(guide instanceof RentingGuideActivity);
        waitForText(guide, "租车流程");
        clickText(guide, "还车");
        waitForText(guide, "还车须知");
    }

    @Test
    public void secondHomeTabAsksToOpenTheOtherApp() throws Exception {
        MainActivity home = openHome();
        clickText(home, "换电");
        // The tab does not switch the screen; it shows a prompt, and getLatestDialog returns the
        // one shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否前往飞哥APP", ((TextView) dialog.findViewById(R.id.tvTipContent)).getText().toString());
    }
}
