// Stand-in for Google Maps' UI settings, as c.c() returns them: two on/off settings and nothing drawn.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean first = true;
	private boolean second = true;

	public final boolean a() {
		return first;
	}

	public final void a(boolean enabled) {
		first = enabled;
	}

	public final boolean b() {
		return second;
	}

	public final void b(boolean enabled) {
		second = enabled;
	}
}
