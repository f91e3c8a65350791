package ro.belrozo.taxidartex.helpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.k;

public class MapFragment extends k {
    public View mapView;
	public MapTouchLayout container;

	// wraps the map view so touches on the map can be reported to the activity
	@Override
    public final View a(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {    
    	mapView = super.a(inflater, parent, savedInstanceState);					
    	container = new MapTouchLayout(d());		
		container.addView(mapView);		
    	return container;
    }	
}
