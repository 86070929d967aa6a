/*
 * A Robolectric test that checks the app's launch. It resolves the launcher intent, starts the
 * activity it names and checks the first screen: the web view is shown, the menu fragment sits in
 * a hidden behind frame, crash collection is on, and the intro view is visible. After the
 * activity's loading thread ends and Launch.idle runs, it checks that the intro is gone.
 */
package com.valmefen.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valmefen.templet.example.fragments.SampleListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsThePortalWithTheMenuBehindAndTheIntroThatEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher entry must point at PropertiesActivity, so a manifest change that moves the
        // launcher would fail here.
        assertEquals(PropertiesActivity.class.getName(),
                app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

        PropertiesActivity activity = Robolectric.buildActivity(PropertiesActivity.class, launcher).setup().get();

        assertTrue(activity.findViewById(R.id.mWebview).isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof SampleListFragment);
        // The menu fragment is attached, yet its frame is GONE, so the menu starts closed.
        assertEquals(View.GONE, activity.findViewById(R.id.menu_frame).getVisibility());
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        View intro = activity.findViewById(R.id.introView1);
        assertEquals(View.VISIBLE, intro.getVisibility());

        // Waits for the loading thread to end before idling, so the checks below see its finished
        // result rather than a race.
        activity.loadingThread.join();
        Launch.idle();
        assertEquals(View.GONE, intro.getVisibility());
        ImageView frame = activity.findViewById(R.id.ivchange);
        // The frame image is matched by the resource id its drawable was created from, which must
        // be loading5.
        assertEquals(R.drawable.loading5, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }
}
