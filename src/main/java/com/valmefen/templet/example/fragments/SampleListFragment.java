/*
 * Renders the side menu from R.layout.list, applies a bold font to its name label and buttons, and
 * turns each of eight clickable views into a numeric code passed to the host's MenuListener.
 * onAttach casts the host to MenuListener, and onCreateView inflates the view. onActivityCreated
 * then wires the font and click listeners, so it relies on rootView already being set. The
 * setUserName, setUserId and setDescription setters write straight into the inflated view, so they
 * work only after onCreateView has run.
 */
package com.valmefen.templet.example.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmefen.templet.R;
import com.valmefen.templet.ui.font.FontCache;

public class SampleListFragment extends Fragment implements View.OnClickListener {
	private Typeface typeface;
	private View rootView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The font is loaded once per activity creation and reused for the name label and all six
		// buttons.
		typeface = FontCache.loadTypeface("Roboto-Bold.ttf", getActivity());

		((TextView) rootView.findViewById(R.id.tvname)).setTypeface(typeface);
		((Button) rootView.findViewById(R.id.home)).setTypeface(typeface);
		((Button) rootView.findViewById(R.id.selectticket)).setTypeface(typeface);
		((Button) rootView.findViewById(R.id.dayselling)).setTypeface(typeface);
		((Button) rootView.findViewById(R.id.distancesell)).setTypeface(typeface);
		((Button) rootView.findViewById(R.id.productinfo)).setTypeface(typeface);
		((Button) rootView.findViewById(R.id.callendar)).setTypeface(typeface);

		rootView.findViewById(R.id.ivclose).setOnClickListener(this);
		rootView.findViewById(R.id.ivlogout).setOnClickListener(this);
		rootView.findViewById(R.id.home).setOnClickListener(this);
		rootView.findViewById(R.id.selectticket).setOnClickListener(this);
		rootView.findViewById(R.id.dayselling).setOnClickListener(this);
		rootView.findViewById(R.id.distancesell).setOnClickListener(this);
		rootView.findViewById(R.id.productinfo).setOnClickListener(this);
		rootView.findViewById(R.id.callendar).setOnClickListener(this);
	}

	/**
	 * Set in onAttach. It stays null when the host does not implement MenuListener, because the
	 * failed cast is only logged.
	 */
	MenuListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			listener = (MenuListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface MenuListener {
		void onMenuItemSelected(int itemSelected);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the container's layout parameters are not
		// applied to the root.
		rootView = inflater.inflate(R.layout.list, null);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The codes run from 1000 for home through 1001 ticket select, 1002 daily sales, 1003
		// period sales and 1004 product info, to 1005 for the calendar, then 1006 for logout and
		// 1007 for close. Any other id is ignored.
		switch (v.getId()) {
		case R.id.callendar: {
			listener.onMenuItemSelected(1005);
		}
			break;
		case R.id.dayselling: {
			listener.onMenuItemSelected(1002);
		}
			break;
		case R.id.distancesell: {
			listener.onMenuItemSelected(1003);
		}
			break;
		case R.id.home: {
			listener.onMenuItemSelected(1000);
		}
			break;
		case R.id.selectticket: {
			listener.onMenuItemSelected(1001);
		}
			break;
		case R.id.productinfo: {
			listener.onMenuItemSelected(1004);
		}
			break;
		case R.id.ivlogout: {
			listener.onMenuItemSelected(1006);
		}
			break;
		case R.id.ivclose: {
			listener.onMenuItemSelected(1007);
		}
			break;

		default:
			break;
		}
	}

	public void setUserName(String name) {
		((TextView) rootView.findViewById(R.id.tvname)).setText(name);
	}

	public void setUserId(String id) {
		((TextView) rootView.findViewById(R.id.tvid)).setText(id);
	}

	public void setDescription(String description) {
		((TextView) rootView.findViewById(R.id.tvdes)).setText(description);
	}
}
