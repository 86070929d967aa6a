/*
 * Full-screen dialog that lists required and optional permission items, each inflated from an item
 * layout, and reports OK presses to a listener. Callers must set the items and app name before the
 * first show(), since onCreate reads them once to build the views; the public view fields stay
 * null until then. show() then posts a resize that stretches the root layout to the display's
 * width and height.
 */
package com.valmefen.templet.ui.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmefen.templet.R;

import java.util.ArrayList;

public class PermissionDialog extends Dialog {

    /**
     * Kept for the WindowManager lookup in show().
     */
    private Context context;

    public String appName;
    public RelativeLayout rootLayout;
    public TextView okView, noPermissionView, noOptionalPermissionView;
    public LinearLayout permissionList, optionalPermissionList;

    private PermissionDialogListener listener;
    /**
     * Both lists start empty, so a section that is never set shows its "no permission" text.
     */
    public ArrayList<PermissionItem> permissions = new ArrayList<>();
    public ArrayList<PermissionItem> optionalPermissions = new ArrayList<>();

    public interface PermissionDialogListener {
        void onAction(Dialog dialog, int resultCode);
    }

    public PermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates one row, using permissionList only for layout params without attaching, then adds
     * it to the optional or required container; those containers exist only after onCreate.
     */
    public void addItemView(PermissionItem item, boolean isOptional) {

        if (item == null)
            return;

        View itemView = getLayoutInflater().inflate(R.layout.view_permission_item, permissionList, false);
        ((TextView) itemView.findViewById(R.id.tv_perm_title)).setText(item.title);
        ((TextView) itemView.findViewById(R.id.tv_perm_desc)).setText(item.description);
        ((ImageView) itemView.findViewById(R.id.iv_perm_icon)).setImageResource(item.iconResId);

        if (isOptional)
            optionalPermissionList.addView(itemView);
        else
            permissionList.addView(itemView);
    }

    public void setAppName(String name) {
        appName = name;
    }

    /**
     * Stores the given list reference itself, and a null list keeps the previous one; changes made
     * after onCreate don't update rows already built.
     */
    public void setPermissionItems(ArrayList<PermissionItem> items, boolean isOptional) {

        if (items == null)
            return;

        if (isOptional)
            optionalPermissions = items;
        else
            permissions = items;
    }

    public void setListener(PermissionDialogListener dialogListener) {
        listener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this precedes both
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.view_permission_dialog);

        rootLayout = findViewById(R.id.rl_perm_root);
        permissionList = findViewById(R.id.ll_perm_list);
        noPermissionView = findViewById(R.id.tv_no_perm);
        optionalPermissionList = findViewById(R.id.ll_perm_opt_list);
        noOptionalPermissionView = findViewById(R.id.tv_no_perm_opt);
        okView = findViewById(R.id.tv_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presses before setListener is called are dropped.
                if (listener != null)
                    listener.onAction(PermissionDialog.this, 0);
            }
        });

        // For example, one required item and no optional ones gives one row in permissionList,
        // while optionalPermissionList is hidden behind its no-item text.
        if (permissions != null && permissions.size() > 0) {
            for (PermissionItem item : permissions) {
                addItemView(item, false);
            }
        } else {
            noPermissionView.setVisibility(View.VISIBLE);
            permissionList.setVisibility(View.GONE);
        }

        if (optionalPermissions != null && optionalPermissions.size() > 0) {
            for (PermissionItem item : optionalPermissions) {
                addItemView(item, true);
            }
        } else {
            noOptionalPermissionView.setVisibility(View.VISIBLE);
            optionalPermissionList.setVisibility(View.GONE);
        }

        // Without an app name the layout's default header and settings-path texts stay.
        if (!TextUtils.isEmpty(appName)) {
            ((TextView) findViewById(R.id.tv_perm_top)).setText(appName + " 앱 이용을 위한 권한 안내");
            ((TextView) findViewById(R.id.tv_change_perm)).setText("설정 > 애플리케이션 관리자 > " + appName);
        }
    }

    @Override
    public void show() {
        super.show();
        // Posted so the resize runs after show has returned and the views from onCreate are in
        // place; a Handler made this way uses the calling thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                // The root layout takes the display's pixel size, for example 1080 by 2340,
                // whatever size the layout file gives it.
                params.width = displayMetrics.widthPixels;
                params.height = displayMetrics.heightPixels;
                rootLayout.setLayoutParams(params);
            }
        });
    }
}
