/*
 * Drives the sliding menu and the WebView's link handling of a PropertiesActivity started with
 * overlay permission. A tap clicks a view and then advances the main looper's clock. Page loads
 * are checked through the shadow WebView's last loaded URL, so each test reads what the activity
 * asked the WebView to load, not a rendered page.
 */
package com.valmefen.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valmefen.templet.ui.font.FontCache;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private PropertiesActivity activity;

    @Before
    public void startApp() {
        activity = Launch.start(true);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Advancing 400 ms lets delayed work posted by the click run before the test looks at the
        // menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private String loadedUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(activity.webView).getWebViewClient();
    }

    @Test
    public void indicatorOpensAndClosesTheMenu() {
        // The first tap opens the menu and changes the header: ivalpha appears and the search
        // button is removed. The second tap reverses both.
        tap(R.id.drawer_indicator);
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        assertTrue(activity.findViewById(R.id.menu_frame).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivalpha).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search).getVisibility());

        tap(R.id.drawer_indicator);
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ivalpha).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drawer_indicator).getVisibility());
    }

    @Test
    public void menuButtonsLoadTheirPagesAndCloseTheMenu() {
        // The two arrays are paired by index: tapping buttons[i] must load adminBaseUrl followed
        // by pages[i]. For example, home loads adminBaseUrl + "Main/Index".
        int[] buttons = {R.id.home, R.id.selectticket, R.id.dayselling, R.id.distancesell, R.id.productinfo, R.id.callendar};
        String[] pages = {"Main/Index", "TicketInfo/TicketInfo", "GoodsSales/Daily", "GoodsSales/Period",
                "GoodsInfo/GoodsInfo", "Calendar/Calendar"};
        // assertSame, not assertEquals, so the labels must share the exact Typeface object the
        // cache hands out for this font name.
        Typeface bold = FontCache.loadTypeface("Roboto-Bold.ttf", activity);
        assertSame(bold, ((TextView) activity.findViewById(R.id.tvname)).getTypeface());
        for (int i = 0; i < buttons.length; i++) {
            // Each tap closes the menu, so the menu is reopened before the next button.
            activity.showMenu();
            assertSame(bold, ((Button) activity.findViewById(buttons[i])).getTypeface());
            tap(buttons[i]);
            assertEquals(UrlConstants.adminBaseUrl + pages[i], loadedUrl());
            assertFalse(activity.getSlidingMenu().isMenuShowing());
        }

        activity.showMenu();
        // Closing with ivclose loads nothing, so the last URL is still the calendar page from the
        // final pass, which calendarUrl must equal.
        tap(R.id.ivclose);
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertEquals(UrlConstants.calendarUrl, loadedUrl());
    }

    @Test
    public void logoutAsksAndOnlyConfirmLoadsThePortal() {
        // A known page is loaded first so the test can show that the cancelled logout leaves it
        // untouched.
        activity.webView.loadUrl(UrlConstants.mainIndexUrl);
        activity.showMenu();
        tap(R.id.ivlogout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("로그아웃 하시겠습니까?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(UrlConstants.mainIndexUrl, loadedUrl());

        // The menu stays open after cancelling, so the logout button can be tapped again without
        // reopening it.
        tap(R.id.ivlogout);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertEquals(UrlConstants.adminBaseUrl, loadedUrl());
    }

    @Test
    public void searchLoadsGoodsInfo() {
        tap(R.id.search);
        assertEquals(UrlConstants.goodsInfoUrl, loadedUrl());
    }

    @Test
    public void autoLoginLinkFillsTheMenuAndIsConsumed() {
        // The custom-scheme link is consumed (true) instead of loaded. Its percent-encoded query
        // values are decoded, so bizname=Seoul%20Hall shows as Seoul Hall, and the portal root is
        // loaded afterwards.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView,
                "tadminapp://login?userid=kim01&bizname=Seoul%20Hall&username=Kim"));
        assertEquals("kim01", ((TextView) activity.findViewById(R.id.tvid)).getText().toString());
        assertEquals("Seoul Hall", ((TextView) activity.findViewById(R.id.tvdes)).getText().toString());
        assertEquals("Kim", ((TextView) activity.findViewById(R.id.tvname)).getText().toString());
        assertEquals(UrlConstants.adminBaseUrl, loadedUrl());
    }

    @Test
    public void ticketLinkOpensTheAppThatHandlesIt() {
        String link = "vendorticket://open?id=7";
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, link));
        // Activity checking is off here, so Robolectric records the start even though nothing
        // handles the scheme, and the intent can be read back as it was sent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
    }

    @Test
    public void ticketLinkWithoutAnAppFallsBackToItsUrlOrLinkParameter() {
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The vendorticket link itself therefore fails, and only a
        // registered fallback can open.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        // Each row holds the parameter name, its value as written in the link, and the URL
        // expected to open. The third row percent-encodes the whole URL, including its own query,
        // and expects it decoded back.
        String[][] cases = {
                {"url=", "https://tickets.example/t/4", "https://tickets.example/t/4"},
                {"link=", "https://tickets.example/t/5", "https://tickets.example/t/5"},
                {"link=", Uri.encode("https://tickets.example/url?id=7"), "https://tickets.example/url?id=7"}};
        for (String[] c : cases) {
            // Only the expected fallback URL resolves, to the made-up browser, so a start is
            // recorded only if the handler picked the right URL and decoded it.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(c[2])), browser);
            assertTrue(client().shouldOverrideUrlLoading(activity.webView, "vendorticket://open?" + c[0] + c[1]));
            assertEquals(c[2], shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // A fallback that nothing resolves still consumes the link but starts nothing.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "vendorticket://open?link=https://nowhere.example/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
