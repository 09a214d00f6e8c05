package com.app.snailrun;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.snailrun.home.MainActivity;
import com.app.snailrun.home.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README's run command gives it: the launcher opens SplashActivity, which
 * forwards to MainActivity; the home map asks the local server for the stores around the phone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheHomeScreenWithStoresFromTheServer() throws Exception {
        grantAll();
        // Permissions and a fix come before launch, because the home map asks for the location as
        // it starts.
        feedLocation(LAT, LNG);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = start(SplashActivity.class, launch);
        // The splash only forwards, so it must already be finishing.
        assertTrue(splash.isFinishing());
        MainActivity home = (MainActivity) follow(splash);
        // 杭州市 is the city named for LAT and LNG, so its presence means the location reached the
        // home map.
        waitForText(home, "杭州市");
        System.out.println("== The home screen shows:\n" + screenText(home));
        System.out.println("== Screenshot: " + screenshot(home, "home").getAbsolutePath());
        assertTrue(screenText(home).contains("租车"));
    }
}
