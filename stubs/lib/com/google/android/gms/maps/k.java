// Stand-in for Google Maps' map fragment (shrunk name k): a framework Fragment that keeps a map's state
// and draws nothing. Its view comes from a(...), which subclasses may wrap.
package com.google.android.gms.maps;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return a(inflater, parent, savedInstanceState);
	}

	// makes the map's view
	public View a(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return new View(d());
	}

	// the activity
	public final Activity d() {
		return getActivity();
	}

	// the map
	public final GoogleMap B() {
		return map;
	}
}
