/*
 * Hosts the admin web app in a WebView inside a sliding-menu activity, and keeps the native
 * header, menu button, loading indicators and screen security in step with the page being loaded.
 * On create, the views are bound, the WebView gets TAdminWebViewClient and AlertChromeClient, and
 * a background thread animates the intro before a handler message hides it. The first page load
 * waits for onResume, and only when no permission dialog is showing. Page callbacks drive the
 * rest: onPageStarted sets screen security and the spinner, onPageFinished records currentUrl and
 * calls updateMenuVisibility, and onReceivedError stores errorUrl for a retry dialog. The
 * refreshing flag and pendingAction are shared between these callbacks, the key handler and the
 * dialog listeners.
 */
package com.valmefen.templet;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valmefen.templet.example.fragments.SampleListFragment;
import com.valmefen.templet.example.widget.DialogActionListener;
import com.valmefen.templet.example.widget.DialogUtils;
import com.valmefen.templet.example.widget.MessageDialog;
import com.valmefen.templet.example.widget.ProgressWheel;
import com.valmefen.templet.example.widget.TintedBackground;
import com.valmefen.templet.ui.permission.PermissionDialogManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import common.log.Logger;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

/**
 * Menu taps arrive through onMenuItemSelected, and confirm-dialog show, hide and dismiss events
 * arrive through the DialogActionListener callbacks, which keep dialogShowing current.
 */
public class PropertiesActivity extends MainMenuActivity implements SampleListFragment.MenuListener, DialogActionListener {

    public PropertiesActivity() {
        super(R.string.properties);
    }

    public WebView webView;
    private ProgressWheel loadingWheel;
    private TextView headerTitle;
    private TintedBackground tintedBackground;
    private ImageView alphaView;
    private ImageView searchButton;
    private ImageView drawerIndicator;
    private RelativeLayout introView;
    private RelativeLayout headerLayout;
    private ImageView loadingImage;
    private ImageView logoImage;
    private SwipeRefreshLayout refreshLayout;
    private MessageDialog messageDialog;
    private RelativeLayout revealTarget;
    private TextView secureTextView;
    private PopupWindow popupWindow;

    /**
     * Set only in onPageFinished, so it stays null until the first page finishes, and
     * updateMenuVisibility dereferences it.
     */
    private String currentUrl;
    /**
     * Failing URL from the most recent onReceivedError, which the retry button of dialog type 3
     * loads again.
     */
    private String errorUrl;
    /**
     * Hypotenuse of the view, used as the reveal's end radius so a circle grown from one corner
     * covers the whole view; for example, 300 by 400 gives 500.
     */
    static float diagonalLength(int width, int height) {
        return (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    }

    private void enableCrashReporting() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }


    // 확인 다이얼로그 표시 상태와 대기 중인 동작
    private boolean dialogShowing = false;
    /**
     * Read when a confirm dialog is dismissed or a key is pressed while it shows: 4 finishes the
     * activity, and 5 closes the menu and loads adminBaseUrl. Any other value, including the
     * initial 0, triggers nothing.
     */
    private int pendingAction = 0;
    public void setPendingAction(int action) {this.pendingAction = action;}
    public int getPendingAction() {return  this.pendingAction;}

    // 웹뷰 새로고침 확인을 위한 변수
    private boolean refreshing = false;

    // 자동로그인 확인을 위한 변수
    private boolean hasUserInfo;

    /**
     * Guards onResume so that adminBaseUrl is loaded automatically only once per activity
     * instance.
     */
    public boolean initialLoadDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("title Android TAdmin");
        super.onCreate(savedInstanceState);
        Logger.info("note over App : UI init");

        // Runs before the views are built, so collection is enabled for any crash during
        // initViews.
        enableCrashReporting();

        initViews();
    }

    private void initViews() {
        setSlidingActionBarEnabled(true);

        setContentView(R.layout.properties);

        webView = findViewById(R.id.mWebview);
        loadingWheel = findViewById(R.id.v_loading);
        headerTitle = findViewById(R.id.tvheader);
        alphaView = findViewById(R.id.ivalpha);
        searchButton = findViewById(R.id.search);
        introView = findViewById(R.id.introView1);
        headerLayout = findViewById(R.id.rlheader);
        revealTarget = findViewById(R.id.RelativeLayout1);
        loadingImage = findViewById(R.id.ivchange);
        logoImage = findViewById(R.id.imageView3);

        webView.setWebViewClient(new TAdminWebViewClient());
        configureWebView();

        refreshLayout = findViewById(R.id.SwipeRefreshLayout1);
        messageDialog = new MessageDialog(this);
        // Created here on the UI thread, so runnables posted from onMenuItemSelected run on the UI
        // thread; it stays null until this line runs.
        uiHandler = new Handler();

        drawerIndicator = findViewById(R.id.drawer_indicator);
        Resources resources = getResources();
        tintedBackground = new TintedBackground(resources);
        tintedBackground.setColor(resources.getColor(R.color.light_gray));

        // ---------------------------------------------------------------------------
        // 메뉴바 Action 정의
        // ---------------------------------------------------------------------------

        drawerIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSlidingMenu().isMenuShowing()) {
                    getSlidingMenu().showContent();
                } else {
                    showMenu();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods info page with the same reveal animation used by the menu items.
                webView.loadUrl(UrlConstants.goodsInfoUrl);
                playRevealAnimation();
            }
        });

        // 상단 메뉴 (디폴트 숨김)
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setTouchModeAbove(1);
        sm.setBehindScrollScale(0.0f);
        sm.setShadowDrawable(null);
        sm.setShadowWidth(0);
        sm.setFadeDegree(0.35f);
        sm.setFadeEnabled(true);
        sm.setSlidingEnabled(false);
        drawerIndicator.setVisibility(View.GONE);
        sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
            }
        });
        // 상단 메뉴 오픈/클로즈
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                alphaView.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
            }
        });
        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                alphaView.setVisibility(View.GONE);
                drawerIndicator.setVisibility(View.VISIBLE);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before reload so that the coming onPageStarted hides the loading wheel in
                // favour of the swipe spinner.
                refreshing = true;
                webView.reload();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        // A Thread can be started only once, so initViews must run only once per activity
        // instance.
        loadingThread.start();
    }

    @SuppressWarnings("deprecation")
    private void configureWebView() {
        WebSettings s = webView.getSettings();
        // LOAD_NO_CACHE sends every load to the network, and a text zoom of 100 keeps page text at
        // its own size whatever the system font scale is.
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setJavaScriptEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setUseWideViewPort(true);
        s.setTextZoom(100);

        // Initial scale is the current scale as a percentage; for example, a scale of 1.5 gives
        // 150.
        webView.setInitialScale((int) (100 * webView.getScale()));
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new TAdminWebViewClient());

        AlertChromeClient chromeClient = new AlertChromeClient();
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Secure is true for adminBaseUrl or adminRootUrl, with or without a trailing "#", and for
     * any LoginError URL. The returned view is kept for the next call. url must not be null.
     */
    private void updateScreenSecurity(String url) {
        boolean secure = url.equals(UrlConstants.adminBaseUrl) ||
                url.equals(UrlConstants.adminBaseUrl + "#") ||
                url.equals(UrlConstants.adminRootUrl) ||
                url.equals(UrlConstants.adminRootUrl + "#") ||
                url.contains("Account/LoginError");
        secureTextView = ScreenSecurity.setScreenSecure(this, secureTextView, secure);
    }

    /**
     * Applies the given state without looking at the URL. It is used to lift security before
     * native dialogs and on finish.
     */
    private void applyScreenSecurity(boolean secure) {
        secureTextView = ScreenSecurity.setScreenSecure(this, secureTextView, secure);
    }

    private void updateMenuVisibility() {
        // On the portal root or a login error page, all navigation is hidden. On a login redirect,
        // a swipe refresh only shows the menu button, while any other load is treated as a session
        // expiry and shows the auto-logout message. Any other page shows the menu button.
        if (currentUrl.endsWith("portal.example/") ||
                currentUrl.endsWith("portal.example/#") || currentUrl.contains("portal.example/Account/LoginError")) {
            getSlidingMenu().setSlidingEnabled(false);
            searchButton.setVisibility(View.GONE);
            drawerIndicator.setVisibility(View.GONE);
        } else if (currentUrl.contains("portal.example/Account/Login?ReturnUrl=")) {
            if (refreshing) {
                getSlidingMenu().setSlidingEnabled(false);
                drawerIndicator.setVisibility(View.VISIBLE);
            } else {
                getSlidingMenu().setSlidingEnabled(false);
                drawerIndicator.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                DialogUtils.showMessage(this, "자동 로그아웃 되었습니다.");
            }
        } else {
            getSlidingMenu().setSlidingEnabled(false);
            drawerIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void playRevealAnimation() {
        // Grows a circle from the bottom-right corner of revealTarget, from radius 0 to its
        // diagonal, over 1000 ms.
        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(revealTarget, revealTarget.getRight(), revealTarget.getBottom(), 0f, diagonalLength(revealTarget.getWidth(), revealTarget.getHeight()));
        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() { }

            @Override
            public void onAnimationEnd() { }

            @Override
            public void onAnimationCancel() { }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void onMenuItemSelected(final int item) {
        // The 400 ms delay lets the tap register before the page changes. Items 1000 to 1005 each
        // load one page, play the reveal and close the menu. Item 1006 opens the logout confirm
        // (type 2) and returns early, so the menu stays open behind it. Any other id only closes
        // the menu.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (item == 1000) {
                    webView.loadUrl(UrlConstants.mainIndexUrl);
                    playRevealAnimation();
                } else if (item == 1001) {
                    webView.loadUrl(UrlConstants.ticketInfoUrl);
                    playRevealAnimation();
                } else if (item == 1002) {
                    webView.loadUrl(UrlConstants.dailySalesUrl);
                    playRevealAnimation();
                } else if (item == 1003) {
                    webView.loadUrl(UrlConstants.periodSalesUrl);
                    playRevealAnimation();
                } else if (item == 1004) {
                    webView.loadUrl(UrlConstants.goodsInfoUrl);
                    playRevealAnimation();
                } else if (item == 1005) {
                    webView.loadUrl(UrlConstants.calendarUrl);
                    playRevealAnimation();
                } else if (item == 1006) {
                    showDialogForAction(2);
                    return;
                }
                getSlidingMenu().showContent();
            }
        }, 400);

    }

    @Override
    public void finish() {
        // Runs before super.finish, so every exit through finish turns screen security off first.
        applyScreenSecurity(false);
        super.finish();
    }

    @Override
    public void onDialogShown(Object dialog) {
        dialogShowing = true;
    }

    @Override
    public void onDialogHidden(Object dialog) {
        dialogShowing = false;
    }

    @Override
    public void onDialogDismissed(Object dialog) {
        // The action chosen before the dialog opened decides the outcome: for example, a back
        // press at the main page sets 4, so dismissing that exit dialog finishes the activity.
        dialogShowing = false;
        if (getPendingAction() == 4) {
            finish();
        } else if (getPendingAction() == 5) {
            getSlidingMenu().showContent(); // close menu
            webView.loadUrl(UrlConstants.adminBaseUrl);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("WebView.canGoBack() : %s", webView.canGoBack());
        Logger.debug("WebView.getUrl() : %s", webView.getUrl());
        Logger.debug("isMenuShowing : %s", getSlidingMenu().isMenuShowing());

        // Back handling order: an open menu closes first, then an open confirm dialog is resolved,
        // and only then is web history used.
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().showContent();
            return true;
        }

        // While a dialog shows, any key is consumed; 4 and 5 carry out their action as if
        // confirmed, and other values do nothing.
        if (dialogShowing) {
            if (getPendingAction() == 4) { // finish app
                DialogUtils.dismissDialog(this);
                finish();
            } else if (getPendingAction() == 5) {
                DialogUtils.dismissDialog(this);
                getSlidingMenu().showContent(); // close menu
                webView.loadUrl(UrlConstants.adminBaseUrl);
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // History is walked back everywhere except the main index page. There, or when there
            // is no history, the key asks to exit instead, with pendingAction set to 4 so that
            // confirming finishes.
            if (webView.canGoBack() && !webView.getUrl().equals(UrlConstants.mainIndexUrl)) {
                webView.goBack();
            } else {
                setPendingAction(4);
                DialogUtils.showConfirmDialog(this, "앱을 종료 하시겠습니까?", "확인", this);
            }
            return true;
        }
        // Keys other than back, when no menu or dialog is open, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Hides the wheel so it is not left showing when the activity comes back.
        loadingWheel.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the permission dialog shows, the first load is deferred to a later onResume.
        if (!initialLoadDone && !PermissionDialogManager.getInstance().isShowing()) {
            initialLoadDone = true;
            webView.loadUrl(UrlConstants.adminBaseUrl);
        }
    }

    /**
     * Built at field initialisation on the thread that creates the activity. Message code 6 from
     * loadingThread hides the intro overlay.
     */
    private Handler hideIntroHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                introView.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Swaps five loading frames 700 ms apart, so the intro lasts about 3.5 s. Image changes go
     * through runOnUiThread because views may only be touched on the UI thread.
     */
    Thread loadingThread = new Thread() {
        public void run() {
            try {
                sleep(700);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingImage.setImageResource(R.drawable.loading1);
                    }
                });
                sleep(700);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingImage.setImageResource(R.drawable.loading2);
                    }
                });
                sleep(700);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingImage.setImageResource(R.drawable.loading3);
                    }
                });
                sleep(700);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingImage.setImageResource(R.drawable.loading4);
                    }
                });
                sleep(700);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingImage.setImageResource(R.drawable.loading5);
                    }
                });
            } catch (InterruptedException e) {
                Logger.error(e);
            } finally {
                // In finally, so the intro is hidden even if a sleep is interrupted.
                Message msg = new Message();
                msg.what = 6;
                hideIntroHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Type 1 asks to exit, 2 asks to log out and 3 offers a retry after a load error; other values
     * show nothing. Each call reconfigures the single shared messageDialog, and nothing shows once
     * it is null or the activity is finishing.
     */
    public void showDialogForAction(int actionType) {
        if (messageDialog != null && !isFinishing()) {
            switch (actionType) {
                case 1 : {
                    messageDialog.setDialogTitle("알림");
                    messageDialog.setDialogMessage("앱을 종료하시겠습니까?");
                    messageDialog.setConfirmButton("???", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.closeDialog();
                            finish();
                        }
                    });
                    messageDialog.setCancelButton("취소", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.closeDialog();
                        }
                    });
                    messageDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // After the exit dialog closes by any route, the menu is closed as
                            // well.
                            getSlidingMenu().showContent(); // close menu
                        }
                    });
                    messageDialog.showDialog();
                    break;
                }
                case 2 : {
                    messageDialog.setDialogTitle("알림");
                    messageDialog.setDialogMessage("로그아웃 하시겠습니까?");
                    messageDialog.setConfirmButton("확인", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.closeDialog();
                            getSlidingMenu().showContent(); // close menu
                            // Logout works by loading adminBaseUrl, whose onPageFinished then
                            // hides the header and clears history.
                            webView.loadUrl(UrlConstants.adminBaseUrl);
                        }
                    });
                    messageDialog.setCancelButton("취소", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.closeDialog();
                        }
                    });
                    messageDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    messageDialog.showDialog();
                    break;
                }
                case 3 : {
                    messageDialog.setDialogTitle("알림");
                    messageDialog.setDialogMessage("서버 접속이 원활하지 않습니다.\n다시 접속 하시겠습니까?");
                    messageDialog.setConfirmButton("확인", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The WebView was made invisible by onReceivedError, so it is shown
                            // again before errorUrl is retried.
                            webView.setVisibility(View.VISIBLE);
                            messageDialog.closeDialog();
                            view.setVisibility(View.VISIBLE);
                            webView.loadUrl(errorUrl);
                        }
                    });
                    messageDialog.setCancelButton("취소", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling the retry also restores the WebView before leaving the
                            // activity.
                            webView.setVisibility(View.VISIBLE);
                            view.setVisibility(View.VISIBLE);
                            messageDialog.closeDialog();
                            finish();
                        }
                    });
                    messageDialog.showDialog();
                    break;
                }

            }
        }
    }

    public class TAdminWebViewClient extends WebViewClient {
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // With no request or URL, false lets the WebView load as usual.
            if (request == null || request.getUrl() == null) return false;
            return handleUrl(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        /**
         * Returns true when the URL is consumed here and false to let the WebView load it.
         */
        private boolean handleUrl(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading : %s", url);

            // 자동 로그인
            if (url.startsWith("tadminapp://")) {
                Uri uri = Uri.parse(url);
                // Uri.getQueryParameter returns null for an absent parameter, so missing fields
                // pass null into listFragment.
                listFragment.setUserId(uri.getQueryParameter("userid"));
                listFragment.setDescription(uri.getQueryParameter("bizname"));
                listFragment.setUserName(uri.getQueryParameter("username"));
                hasUserInfo = true;
                return true;
            }

            // 티켓 앱 링크 (실패 시 url/link 파라미터로 이동)
            if (url.startsWith("vendorticket://")) {
                Uri uri = null;
                // startActivity throws when no app handles the scheme. The catch then falls back
                // to the url or link parameter, percent-decoded.
                try {
                    uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    String link = "";
                    if (url.contains("url=")) {
                        // The link is everything after the first match, up to the end, later
                        // parameters included; for example, x?url=abc%20d&y=1 gives abc%20d&y=1,
                        // which decodes to abc d&y=1. url= is checked before link=.
                        link = url.substring(url.indexOf("url=") + 4);
                    } else if (url.contains("link=")) {
                        link = url.substring(url.indexOf("link=") + 5);
                    }
                    if (!TextUtils.isEmpty(link)) {
                        uri = Uri.parse(Uri.decode(link));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // If no app opens the fallback link either, the exception is ignored
                            // and nothing happens.
                            startActivity(intent);
                        } catch (ActivityNotFoundException notFound) {
                        }
                    }
                }
                // The scheme URL never reaches the WebView, even when no fallback link was found
                // or no app opens it.
                return true;
            }

            // All other URLs, including normal web links, load in the WebView.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug("onPageStarted : %s", url);

            // Screen security is recomputed and the reveal replayed on every page start.
            updateScreenSecurity(url);
            playRevealAnimation();

            // The wheel stays hidden during a swipe refresh, where the swipe spinner shows, and
            // while the intro overlay is still visible; otherwise it appears until onPageFinished.
            if (refreshing) {
                loadingWheel.setVisibility(View.GONE);
            } else {
                if (introView.getVisibility() == View.VISIBLE) {
                    loadingWheel.setVisibility(View.GONE);
                } else {
                    loadingWheel.setVisibility(View.VISIBLE);
                }
            }
            super.onPageStarted(view, url, favicon);
        }



        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug("onPageFinished : %s", url);

            // Every finished load ends the swipe spinner, including loads that did not come from a
            // swipe. The refresh state ends after updateMenuVisibility has read it.
            refreshLayout.setRefreshing(false);

            // On the root, login redirect and login error pages, the header is hidden and history
            // is cleared, so a later back press cannot walk back to these pages.
            if (url.equals(UrlConstants.adminRootUrl) || url.equals(UrlConstants.adminBaseUrl) || url.contains("portal.example/Account/Login?ReturnUrl=") || url.contains("portal.example/Account/LoginError")) {
                headerLayout.setVisibility(View.GONE);
                webView.clearHistory();
                if (loadingWheel.getVisibility() == View.VISIBLE) {
                    loadingWheel.setVisibility(View.GONE);
                }
            } else {
                headerLayout.setVisibility(View.VISIBLE);
            }

            // Must be stored before updateMenuVisibility, which reads it.
            currentUrl = url;
            updateMenuVisibility();
            refreshing = false;

            // A page title containing the vendor name swaps the text header for the logo image;
            // any other title is shown as text.
            if ((view != null) && (view.getTitle() != null)) {
                if (view.getTitle().contains("ticketvendor.example")) {
                    headerTitle.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                } else {
                    logoImage.setVisibility(View.GONE);
                    headerTitle.setVisibility(View.VISIBLE);
                    headerTitle.setText(view.getTitle());
                }
            }
            if (loadingWheel.getVisibility() == View.VISIBLE) {
                loadingWheel.setVisibility(View.GONE);
            }

            super.onPageFinished(view, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug("onReceivedError : " + errorCode + ", " + description + ", " + failingUrl);

            // The URL is kept so that the retry button in dialog type 3 can load it again. The
            // WebView stays invisible until one of that dialog's buttons is pressed.
            errorUrl = failingUrl;
            view.stopLoading();
            webView.setVisibility(View.INVISIBLE);

            if (!isFinishing()) {
                showDialogForAction(3);
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Assigned in initViews and used by onMenuItemSelected to post delayed work.
     */
    public Handler uiHandler;

    /**
     * Shows page alerts and confirms as native dialogs. Screen security is switched off while one
     * is open and recomputed from the page URL after a button is pressed.
     */
    class AlertChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            applyScreenSecurity(false);
            AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), android.R.style.Theme_Material_Light))
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                    updateScreenSecurity(view.getUrl());
                                }
                            })
                    .setCancelable(false)
                    .create();
            if (!isFinishing()) {
                alertDialog.show();
            }
            // Returning true tells the WebView the app shows the dialog itself. Because the dialog
            // cannot be cancelled, the page's script waits until the OK button completes the
            // result.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            applyScreenSecurity(false);
            AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), android.R.style.Theme_Material_Light))
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                    updateScreenSecurity(view.getUrl());
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                    updateScreenSecurity(view.getUrl());
                                }
                            })
                    .setCancelable(false)
                    .create();
            // If the activity is finishing, the dialog is never shown and the result is never
            // confirmed or cancelled.
            if (!isFinishing()) {
                alertDialog.show();
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles can arrive during a load; onPageFinished later decides whether this text or
            // the logo is visible.
            headerTitle.setText(title);
            super.onReceivedTitle(view, title);
        }
    }
}
