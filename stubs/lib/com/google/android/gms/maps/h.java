// Stand-in for a Google Maps listener interface (shrunk name h) that declares no method.
package com.google.android.gms.maps;

public interface h {
}
