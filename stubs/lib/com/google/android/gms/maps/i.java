// Stand-in for Google Maps' camera-change listener (shrunk name i): a() is called when the camera moves.
package com.google.android.gms.maps;

public interface i {
	void a();
}
