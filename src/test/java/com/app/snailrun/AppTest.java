package com.app.snailrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.lib_common.net.BaseResult;
import com.app.snailrun.home.MainActivity;
import com.app.lib_common.net.UrlConstant;
import com.app.snailrun.component.entity.AuthBean;
import com.app.snailrun.component.entity.user.OrderDetailBean;
import com.app.snailrun.component.net.RentApiHelper;
import com.app.snailrun.component.net.UserApiHelper;
import com.app.snailrun.component.utils.UserUtils;
import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * Base of the tests: one local stand-in server for the whole run, the app pointed at it, and
 * the means to drive screens as a user does (idle the main looper while the IO thread answers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowHostGeocoder.class)
public abstract class AppTest {
    /** Hangzhou, where the server's stores are. */
    public static final double LAT = 30.27415, LNG = 120.15515;
    /**
     * Static, so one server serves every test in the JVM.
     */
    public static ApiServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // On a device utilcodex's provider (declared in the manifest) does this at start-up;
        // Robolectric creates providers only when they are first asked for.
        Utils.init(RuntimeEnvironment.getApplication());
        // Started once. Later tests reuse it and its data, so each test signs up a phone number of
        // its own.
        if (server == null) server = ApiServer.start(0);
        // Set at the start of every test, before any screen or request of that test.
        UrlConstant.INSTANCE.setBASE_URL(server.baseUrl());
        UrlConstant.INSTANCE.setTRACK_URL(server.rootUrl());
        // utilcodex keeps its preferences across tests: each test starts logged out.
        loggedOut();
    }

    public static void loggedOut() {
        UserUtils.INSTANCE.loginOut();
    }

    /** Billing answers unpaid again; Robolectric leaves each test's screens alive, so a fresh EventBus keeps them out of the next test. */
    @After
    public void cleanUp() throws Exception {
        PayTask.setTestResultStatus("6001");
        // Clearing the private default instance makes getDefault build a new bus, so the last
        // test's subscribers are dropped.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while the IO thread talks to the server. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of wall time. The server answers on other threads, so advancing looper
        // time alone is not enough.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for the screen");
            // Sleeping 20 ms between idles gives the IO thread time to run.
            Thread.sleep(20);
        }
    }

    public static void waitForText(Activity activity, String text) throws Exception {
        waitUntil(() -> screenText(activity).contains(text));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the lifecycle callbacks posted to the main looper.
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the given one has just asked for, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        // The start may come only after a server reply, hence the wait.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Consumes the intent, so a later assertStarted on the same activity does not see it.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every shown text of the window, one per line, as a user reads the screen. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Skips hidden and gone views together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses at least 1×1, because createBitmap throws on a zero width or height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under target/ relative to the working directory, which must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The phone's position, as the device reports it. */
    public static void feedLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        address.setAddressLine(0, "杭州市上城区湖滨路");
        // The geocoder shadow returns this address for any coordinates.
        ShadowHostGeocoder.address = address;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- set-up through the app's own API, as the register/login/auth screens leave it

    /** Registers (with an invite code, or none) and logs in; returns the new user's own invite code. */
    public static String signUp(String phone, String inviteCode) {
        // The verification key comes from the request. The SMS code comes from the server's record
        // for this phone.
        String key = UserApiHelper.getUserApi().getVerificationCodes(phone).blockingFirst().getData().getKey();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", "secret123");
        params.put("password_confirmation", "secret123");
        params.put("verification_key", key);
        params.put("verification_code", server.lastCode(phone));
        // An empty string means the registration has no invite code.
        params.put("invite_code", inviteCode == null ? "" : inviteCode);
        // The data is read as a raw map, and the new user's invite_code is taken from it.
        Map<?, ?> user = (Map<?, ?>) UserApiHelper.getUserApi().userRegister(params).blockingFirst().getData();
        logIn(phone);
        return (String) user.get("invite_code");
    }

    public static void logIn(String phone) {
        Map<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", "secret123");
        AuthBean auth = UserApiHelper.getUserApi().userLogin(login).blockingFirst().getData();
        UserUtils.INSTANCE.saveUserToken(auth);
        // The token is saved first so the user-info request is sent with it.
        UserUtils.saveUserInfoBean(UserApiHelper.getUserApi().userInfo().blockingFirst().getData());
    }

    /** The logged-in user passes the real-name check. */
    public static void verify() {
        UserApiHelper.getUserApi().userAuth("张三", "330102199001011234").blockingFirst();
        // User info is loaded again so the saved copy holds the new real-name state.
        UserUtils.saveUserInfoBean(UserApiHelper.getUserApi().userInfo().blockingFirst().getData());
    }

    /** A paid deposit rental of the first idle car; returns the order id. */
    public static String depositOrder() {
        String id = rentIdleCar("deposit");
        server.markPaid(id);
        return id;
    }

    /** An unpaid rental of the first idle car, as the scan-and-rent screens make it; returns the order id. */
    public static String rentIdleCar(String orderType) {
        // Tries product ids 1 to 60 and takes the first one the server lets out. A refused car is
        // skipped, so repeated calls take later cars.
        for (int product = 1; product <= 60; product++) {
            Map<String, Object> params = new HashMap<>();
            params.put("product_id", String.valueOf(product));
            params.put("order_type", orderType);
            params.put("month", 1);
            BaseResult<OrderDetailBean> result =
                    RentApiHelper.getRentApi().rentCar(params).blockingFirst();
            if (result.getCode() == UrlConstant.REQUEST_SUCCESS) return result.getData().getId();
        }
        throw new AssertionError("no idle car left");
    }

    /** utilcodex shows its toasts as a platform Toast with its own view. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without a view of its own is read through its plain text.
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(toastText()));
    }

    /** The home screen, with every permission granted and the phone in Hangzhou. */
    public static MainActivity openHome() throws Exception {
        // Permissions and location are set before the start, so the screen finds them when it
        // asks.
        grantAll();
        feedLocation(LAT, LNG);
        MainActivity home = start(MainActivity.class);
        // The city appears once the fed location has been geocoded.
        waitForText(home, "杭州市");
        return home;
    }

    /** The home screen's drawer row with this label, and the screen it opens. */
    public static Activity fromDrawer(String label) throws Exception {
        Activity home = openHome();
        click(home, R.id.ivMenu);
        // Draws frames until the label shows, at most 20 of them, which is two seconds of
        // animation.
        for (int i = 0; i < 20 && find(home.getWindow().getDecorView(), label) == null; i++) settle(home);
        clickText(home, label);
        return follow(home);
    }

    /** A frame of the screen as the device draws it (animations such as the drawer's run on draws). */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Each frame advances looper time by 100 ms, which drives the animation clocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the control showing the text (or the row holding it), as a finger on it would. */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on the screen:\n" + screenText(activity));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly. contentEquals also compares styled text by its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the map stand-in keeps (it draws nothing, so a test looks at what it was given). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses, so the field
        // must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The host's reverse geocoder: answers with the address the device's location was fed with. */
    @Implements(Geocoder.class)
    public static class ShadowHostGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Empty until feedLocation sets an address, and then the same address for any
            // coordinates. The field is static, so it stays set for later tests in the JVM.
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }
}
