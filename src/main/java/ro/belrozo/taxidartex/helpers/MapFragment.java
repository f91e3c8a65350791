/*
 * Wraps the view created by SupportMapFragment in a MapTouchLayout and returns the wrapper as the
 * fragment's view. Every touch on the map therefore passes through that layout first, and both
 * views stay reachable through public fields.
 */
package ro.belrozo.taxidartex.helpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends SupportMapFragment {
    public View mapView;
	public MapTouchLayout container;

	// wraps the map view so touches on the map can be reported to the activity
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {    
    	mapView = super.onCreateView(inflater, parent, savedInstanceState);					
    	container = new MapTouchLayout(getActivity());		
		container.addView(mapView);		
    	return container;
    }	
}
