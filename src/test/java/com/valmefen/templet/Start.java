/*
 * Runs the app once from its launcher entry instead of naming an activity. The launcher intent is
 * resolved through the package manager, and that activity is built and driven to resumed. After
 * the intro, the visible view tree is printed and drawn into a PNG, with any showing dialog drawn
 * centred on top.
 */
package com.valmefen.templet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, on Robolectric as the Android host, prints what the screen
 * shows and saves it to target/screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher category, limited to this package, resolves to the activity the manifest
        // marks as the entry point.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        Thread.sleep(4000); // the intro's frames run out
        // Idling then runs whatever the intro posted to the main looper during the sleep.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("activity: " + activity.getClass().getName() + ", title: " + activity.getTitle());
        View screen = activity.getWindow().getDecorView();
        print(screen, "  ");
        System.out.println("WebView loaded: " + shadowOf(((PropertiesActivity) activity).webView).getLastLoadedUrl());
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw put
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog up:");
            View window = dialog.getWindow().getDecorView();
            print(window, "  ");
            // Centres the dialog window over the screen: a 1080×1920 screen and a 900×600 dialog
            // shift the canvas by (90, 660) before drawing.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view returns before its children are visited, so nothing under it
        // is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id have a non-positive id and are skipped, because getResourceEntryName
        // needs a real resource id; their children are still visited.
        if (view.getId() > 0) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the tree prints as a flat list.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
