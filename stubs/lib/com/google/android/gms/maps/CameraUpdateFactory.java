// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(p -> new CameraPosition(target, p.zoom, p.tilt));
	}

	public static CameraUpdate zoomTo(float zoom) {
		// Zoom is kept as given here, unlike a real map, which holds it between its minimum and
		// maximum zoom levels.
		return new CameraUpdate(p -> new CameraPosition(p.target, zoom, p.tilt));
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(p -> position);
	}
}
