// Stand-in for Google Maps' map (shrunk name c, also seen as GoogleMap): keeps the camera position and
// the UI settings, and calls the camera-change listener when the camera moves. It draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class c {
	private CameraPosition position = new CameraPosition(new LatLng(0, 0), 0, 0);
	private final UiSettings settings = new UiSettings();
	private i cameraChangeListener;

	// move the camera
	public final void a(CameraUpdate update) {
		position = update.apply(position);
		if (cameraChangeListener != null) {
			cameraChangeListener.a();
		}
	}

	// animate the camera: with nothing drawn, the same as moving it
	public final void b(CameraUpdate update) {
		a(update);
	}

	// move the camera
	public final void c(CameraUpdate update) {
		a(update);
	}

	// the current camera position
	public final CameraPosition b() {
		return position;
	}

	// the UI settings
	public final UiSettings c() {
		return settings;
	}

	// listeners that declare no callback: nothing to call
	public final void a(g listener) {
	}

	public final void a(h listener) {
	}

	// the camera-change listener
	public final void a(i listener) {
		cameraChangeListener = listener;
	}
}
