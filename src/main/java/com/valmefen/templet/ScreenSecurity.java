/*
 * Turns FLAG_SECURE on or off for an activity's window and keeps a small overlay label in step
 * with it. setScreenSecure hands back the label it was given, unchanged, when the activity or
 * window is null or when the flag already matches the request. Turning security on creates the
 * label if needed and adds it as a 1x1 secure overlay window. Turning it off removes the label and
 * returns null, so callers keep the returned view and pass it back on the next call.
 */
package com.valmefen.templet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * FLAG_SECURE 플래그로 앱의 화면을 제한하면 capture, recording, screen share가 모두 제한됨.
 */
public class ScreenSecurity {
    public static TextView setScreenSecure(Activity activity, TextView secureTextView, boolean secure) {

        if (activity == null) {
            return secureTextView;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return secureTextView;
        }

        // The mask drops every other flag, so secureFlag is either FLAG_SECURE or 0.
        int secureFlag = window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE;

        if (secure) {
            if (secureFlag == WindowManager.LayoutParams.FLAG_SECURE) {
                return secureTextView;
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            if (secureFlag == 0) {
                return secureTextView;
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (secureTextView == null) {
            secureTextView = new TextView(activity);
            secureTextView.setText("보안 화면입니다.");
            secureTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            secureTextView.setTextColor(Color.BLACK);
            secureTextView.setBackgroundColor(Color.RED);
        }


        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // A removal that fails, for example on a label that was never attached, is ignored; the
        // null return tells the caller to drop its reference.
        if (!secure) {
            try {
                windowManager.removeView(secureTextView);
            } catch (Exception e) {
            }
            return null;
        }

        WindowManager.LayoutParams lp = null;
        // TYPE_APPLICATION_OVERLAY is the overlay window type from Android 8.0 on, and earlier
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp = new WindowManager.LayoutParams(
                    1, // width
                    1, // height
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            lp = new WindowManager.LayoutParams(
                    1, // width
                    1, // height
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        lp.gravity = Gravity.TOP | Gravity.LEFT;

        secureTextView.setVisibility(View.VISIBLE);

        // A label still attached from an earlier call is removed first, because adding a view that
        // already has a parent throws.
        if (secureTextView.getParent() != null) {
            windowManager.removeView(secureTextView);
        }
        // Without draw-over-other-apps permission the overlay is refused; FLAG_SECURE still holds.
        try {
            windowManager.addView(secureTextView, lp);
        } catch (WindowManager.BadTokenException e) {
        }


        return secureTextView;
    }
}
