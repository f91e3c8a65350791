/*
 * Holds the address screen and is registered on its map during onCreate.
 */
package ro.belrozo.taxidartex;

final class SetAddressMapListener2 implements com.google.android.gms.maps.g
{
	private final SetAddressActivity activity;

	SetAddressMapListener2(SetAddressActivity activity)
	{
		this.activity = activity;
	}

}
