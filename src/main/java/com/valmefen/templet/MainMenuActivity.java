/*
 * Hosts a sliding menu whose behind view holds a SampleListFragment, and checks for
 * draw-over-other-apps permission on each resume through OverlayPermissionHelper. On Android 6.0
 * and later the check runs unless a permission dialog is already showing. On older versions the
 * dialog appears only while the stored FIRST_RUN flag is false; the flag is then set to true, so
 * later resumes skip it. The launcher's callback dismisses the dialog once the helper finds the
 * permission granted.
 */
package com.valmefen.templet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.valmefen.templet.example.fragments.SampleListFragment;
import com.valmefen.templet.ui.permission.OverlayPermissionHelper;
import com.valmefen.templet.ui.permission.PermissionDialogManager;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import common.log.Logger;

public class MainMenuActivity extends SlidingFragmentActivity {
	
	/**
	 * A field initializer registers the launcher during construction, which is before the activity
	 * starts, as registerForActivityResult requires.
	 */
	private final ActivityResultLauncher<Intent> permissionLauncher =
			registerForActivityResult(
					new ActivityResultContracts.StartActivityForResult(),
					result -> onPermissionResult(result)
			);

	private void onPermissionResult(ActivityResult result) {
		if (result == null) return;

		OverlayPermissionHelper.dismissDialogIfGranted(this);
	}
	
	protected SampleListFragment listFragment;
	private int titleRes;

	public MainMenuActivity(int titleRes) {
		this.titleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleRes);
		setBehindContentView(R.layout.menu_frame);
		// Only a fresh start creates the fragment. After recreation the fragment manager has
		// already restored it, so the field is read back from the frame instead of adding a second
		// copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_frame, (listFragment = new SampleListFragment()))
			.commit();
		} else {
			listFragment = (SampleListFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

	}

	@Override
	protected void onResume() {
		Logger.info("note over App : Show permission popup");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android 6.0 이상 권한 처리
			if (!PermissionDialogManager.getInstance().isShowing()) {
				OverlayPermissionHelper.checkOverlayPermission(this, permissionLauncher);
			}
		} else {
			// 첫 실행만 팝업 예외처리
			if(!FirstRunPrefs.isFirstRun(this)) {
				// 다른 앱 위에 그리기 팝업 띄우기
				if (!PermissionDialogManager.getInstance().isShowing()) {
					OverlayPermissionHelper.showPermissionDialog(this, permissionLauncher);
					FirstRunPrefs.setFirstRun(this, true);
				}
			}
		}
		
		super.onResume();
	}
}
