/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves. It holds the behind (menu) view and the content view in one frame: showMenu() shows the
 * menu and moves the content aside, showContent() moves it back and hides the menu, and the open
 * and close listeners run on each change. Touch dragging, shadows, fading and canvas transforms
 * are accepted and not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View menu;
	private View content;
	private int behindOffset;
	private boolean menuShowing;
	private OnOpenListener openListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (menuShowing) return;
		menuShowing = true;
		if (menu != null) menu.setVisibility(View.VISIBLE);
		// The content jumps straight to its open place; the library scrolls it there with an
		// animation.
		if (content != null) content.setTranslationX(Math.max(0, getWidth() - behindOffset));
		if (openListener != null) openListener.onOpen();
	}

	public void showContent() {
		if (!menuShowing) return;
		menuShowing = false;
		if (content != null) content.setTranslationX(0);
		if (menu != null) menu.setVisibility(View.GONE);
		if (closeListener != null) closeListener.onClose();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	/**
	 * Ignored here; the library uses the mode to put the menu left, right or on both sides.
	 */
	public void setMode(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(Drawable drawable) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	/**
	 * Ignored here; in the library, false stops the menu being dragged open or shut.
	 */
	public void setSlidingEnabled(boolean enabled) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
	}
}
