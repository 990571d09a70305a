package com.evdazo.f3.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evdazo.f3.android.corea.ui.WelcomeUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, in Robolectric: the stand-in server, then the launcher activity
 * WelcomeUI on a phone that has logged in before; follows each activity it starts and prints the
 * screen reached with its texts. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        // The server is started before WelcomeUI is launched, so the requests the launch sets
        // going get answers.
        Robo.server();
        // WelcomeUI reads the device id, which needs READ_PHONE_STATE. FrameTest uses the same id
        // for a phone that logs in and goes home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        Activity screen = Robo.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeUI.class));
        // The loop ends when nothing new starts within ten seconds. nextStarted then fails with an
        // AssertionError.
        while (true) {
            System.out.println("== " + screen.getClass().getName());
            Intent next;
            try {
                next = Robo.nextStarted();
            } catch (AssertionError noMore) {
                break;
            }
            screen = Robo.launch(next);
        }
        // Only the last screen's texts are printed; earlier screens print just their class name.
        System.out.println(Robo.texts(screen.getWindow().getDecorView()));
    }
}
