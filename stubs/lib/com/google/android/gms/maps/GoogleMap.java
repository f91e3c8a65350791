// Stand-in for Google Maps' map under its public name: the same map as c.
package com.google.android.gms.maps;

public class GoogleMap extends c {
}
