// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	// centre on a point
	public static CameraUpdate a(LatLng target) {
		return new CameraUpdate(p -> new CameraPosition(target, p.zoom, p.tilt));
	}

	// zoom to a level
	public static CameraUpdate a(float zoom) {
		return new CameraUpdate(p -> new CameraPosition(p.b, zoom, p.tilt));
	}

	// go to a camera position
	public static CameraUpdate a(CameraPosition position) {
		return new CameraUpdate(p -> position);
	}
}
