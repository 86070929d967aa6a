/*
 * Checks how PropertiesActivity reacts as pages start and finish. This covers the loading wheel,
 * the header and menu indicator, the screen-security flag, the login-redirect message,
 * pull-to-refresh, connection errors, the back key and page dialogs. WebView callbacks are called
 * by hand on the client taken from the shadow WebView, which does not run them itself.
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
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

    private static final String LOGIN = UrlConstants.adminBaseUrl + "Account/Login?ReturnUrl=%2FMain%2FIndex";
    private static final String LOGIN_ERROR = UrlConstants.adminBaseUrl + "Account/LoginError";

    private PropertiesActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startAppPastTheIntro() throws Exception {
        activity = Launch.start(true);
        webView = activity.webView;
        client = shadowOf(webView).getWebViewClient();
        // Waiting for the intro's loading thread and then idling lets its posted work finish, so
        // the tests start past the intro; wheelStaysHiddenWhileTheIntroIsUp skips this to cover
        // the other case.
        activity.loadingThread.join();
        Launch.idle();
    }

    private boolean secure() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void load(String url) {
        webView.loadUrl(url);
        // loadUrl on the shadow WebView only records the URL, so onPageStarted is called by hand
        // to run the activity's start-of-page handling.
        client.onPageStarted(webView, url, null);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener() throws Exception {
        // SwipeRefreshLayout has no getter for its refresh listener, so the private mListener
        // field is read by reflection; this ties the test to the library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.SwipeRefreshLayout1));
    }

    @Test
    public void rootPageIsSecuredAndOtherPagesShowTheirTitleAndTheIndicator() {
        load(UrlConstants.adminBaseUrl);
        // The wheel shows as soon as a page starts, and the portal root turns FLAG_SECURE on
        // before the page finishes.
        assertEquals(View.VISIBLE, visibility(R.id.v_loading));
        assertTrue(secure());
        client.onPageFinished(webView, UrlConstants.adminBaseUrl);
        // When the root page finishes, the wheel, menu indicator, search button and whole header
        // are hidden, and the WebView's history is cleared.
        assertEquals(View.GONE, visibility(R.id.v_loading));
        assertEquals(View.GONE, visibility(R.id.drawer_indicator));
        assertEquals(View.GONE, visibility(R.id.search));
        assertEquals(View.GONE, visibility(R.id.rlheader));
        assertTrue(shadowOf(webView).wasClearHistoryCalled());

        load(UrlConstants.ticketInfoUrl);
        // Any other page turns the flag off and shows the header, with the WebView's title as its
        // text.
        assertFalse(secure());
        client.onPageFinished(webView, UrlConstants.ticketInfoUrl);
        assertEquals(View.VISIBLE, visibility(R.id.rlheader));
        assertEquals(View.VISIBLE, visibility(R.id.drawer_indicator));
        assertEquals(View.VISIBLE, visibility(R.id.tvheader));
        assertEquals(webView.getTitle(), ((TextView) activity.findViewById(R.id.tvheader)).getText().toString());

        load(LOGIN_ERROR);
        // The login-error page is secured like the root, and finishing the activity clears the
        // flag.
        assertTrue(secure());
        activity.finish();
        assertFalse(secure());
    }

    @Test
    public void titleNamingTheSiteShowsTheLogo() {
        // The WebView passed in is a second one that loaded the vendor site, while the URL
        // argument is an ordinary page; the header then shows the logo image in place of the title
        // text.
        WebView titled = new WebView(activity);
        titled.loadUrl("https://www.ticketvendor.example/");
        client.onPageFinished(titled, UrlConstants.goodsInfoUrl);
        assertEquals(View.VISIBLE, visibility(R.id.imageView3));
        assertEquals(View.GONE, visibility(R.id.tvheader));
    }

    @Test
    public void wheelStaysHiddenWhileTheIntroIsUp() {
        PropertiesActivity fresh = Launch.start(true);
        // Without the setup's join and idle the intro is still up, and a page that starts must not
        // show the wheel over it.
        shadowOf(fresh.webView).getWebViewClient().onPageStarted(fresh.webView, UrlConstants.mainIndexUrl, null);
        assertEquals(View.GONE, fresh.findViewById(R.id.v_loading).getVisibility());
    }

    @Test
    public void loginRedirectShowsAutoLogoutUnlessReachedByPullToRefresh() throws Exception {
        load(LOGIN);
        // Finishing the login page shows the auto-logout message and hides the menu indicator.
        client.onPageFinished(webView, LOGIN);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("자동 로그아웃 되었습니다.", shadowOf(message).getMessage().toString());
        assertEquals(View.GONE, visibility(R.id.drawer_indicator));
        message.dismiss();

        // A refresh just before reaching the login page suppresses the message: the latest dialog
        // is still the old one, and the indicator stays visible.
        refreshListener().onRefresh();
        load(LOGIN);
        client.onPageFinished(webView, LOGIN);
        assertSame(message, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, visibility(R.id.drawer_indicator));
    }

    @Test
    public void pullToRefreshReloadsAndTheSpinnerStopsWhenThePageFinishes() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.SwipeRefreshLayout1);
        // The spinner is turned on by hand, as the pull gesture would do; onRefresh then reloads
        // the WebView once.
        swipe.setRefreshing(true);
        refreshListener().onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        client.onPageStarted(webView, UrlConstants.mainIndexUrl, null);
        // A page started during a refresh leaves the loading wheel hidden, and finishing it stops
        // the pull spinner.
        assertEquals(View.GONE, visibility(R.id.v_loading));
        client.onPageFinished(webView, UrlConstants.mainIndexUrl);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void connectionErrorOffersARetryOrQuits() {
        // The four-argument onReceivedError hides the WebView and asks whether to reconnect. Retry
        // dismisses the dialog, shows the WebView again and reloads the failed URL.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", UrlConstants.dailySalesUrl);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("서버 접속이 원활하지 않습니다.\n다시 접속 하시겠습니까?", shadowOf(retry).getMessage().toString());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(retry.isShowing());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(UrlConstants.dailySalesUrl, shadowOf(webView).getLastLoadedUrl());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", UrlConstants.dailySalesUrl);
        // Declining also shows the WebView again, then finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheMenuThenWalksHistoryAndAsksToQuitOnMainIndex() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is handled in order: an open menu is closed first, and the key is reported as
        // handled.
        activity.showMenu();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.getSlidingMenu().isMenuShowing());

        webView.loadUrl(UrlConstants.ticketInfoUrl);
        // The shadow reports no history by default, so canGoBack is forced true to reach the
        // goBack branch.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        webView.loadUrl(UrlConstants.mainIndexUrl);
        // On the main index, back asks to quit instead of going back even though canGoBack is
        // still true, so the goBack count stays at one. The looper is idled before the dialog is
        // looked up.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Launch.idle();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("앱을 종료 하시겠습니까?", shadowOf(quit).getMessage().toString());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Only confirming finishes the activity; while the dialog is up the activity keeps
        // running.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageAlertAndConfirmAreNativeDialogsWithScreenSecurityOffMeanwhile() {
        load(UrlConstants.adminBaseUrl);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        boolean[] confirmed = new boolean[1];
        // JsResult reports its outcome to the receiver given here, and confirmed[0] records
        // whether the page's alert was confirmed.
        JsResult alert = new JsResult(r -> confirmed[0] = r.getResult());
        // Returning true means the activity shows its own dialog for the page's alert. Screen
        // security is off while that dialog is up and back on once it is answered.
        assertTrue(chrome.onJsAlert(webView, UrlConstants.adminBaseUrl, "saved", alert));
        assertFalse(secure());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("saved", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertTrue(confirmed[0]);
        assertTrue(secure());

        JsResult confirm = new JsResult(r -> { });
        assertTrue(chrome.onJsConfirm(webView, UrlConstants.adminBaseUrl, "delete?", confirm));
        assertFalse(secure());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launch.idle();
        // Declining a page's confirm cancels its JsResult, and security is restored the same way.
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(secure());

        chrome.onReceivedTitle(webView, "Daily sales");
        assertEquals("Daily sales", ((TextView) activity.findViewById(R.id.tvheader)).getText().toString());
    }

    /** Refuses an overlay window without the draw-over-other-apps permission, as Android does. */
    @Implements(className = "android.view.WindowManagerImpl")
    public static class OverlayNeedsPermission extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Only application-overlay windows are checked; any other window type, or an overlay
            // when the permission is held, goes to the default shadow behaviour.
            if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && !Settings.canDrawOverlays(view.getContext())) {
                throw new WindowManager.BadTokenException("permission denied for window type 2038");
            }
            super.addView(view, params);
        }
    }

    @Test
    @Config(shadows = OverlayNeedsPermission.class)
    public void rootPageIsSecuredWhenTheOverlayPermissionIsWithdrawn() {
        // The permission is withdrawn after launch, so with this shadow any overlay window is
        // refused; the root page must still end up secured.
        ShadowSettings.setCanDrawOverlays(false);
        load(UrlConstants.adminBaseUrl);
        assertTrue(secure());
    }

    @Test
    public void screenSecurityAddsTheLabelOnceAndRemovesItOnRelease() {
        // Passing null asks for a new label. It is added to the window only after the looper is
        // idled.
        TextView label = ScreenSecurity.setScreenSecure(activity, null, true);
        Launch.idle();
        assertTrue(secure());
        assertTrue(label.isAttachedToWindow());
        // Securing again with the same label returns that label, so it is not added twice.
        assertSame(label, ScreenSecurity.setScreenSecure(activity, label, true));

        // Releasing returns null for the caller to store, and the label is detached once the
        // looper runs.
        assertNull(ScreenSecurity.setScreenSecure(activity, label, false));
        Launch.idle();
        assertFalse(secure());
        assertFalse(label.isAttachedToWindow());
        assertSame(label, ScreenSecurity.setScreenSecure(activity, label, false));
    }
}
