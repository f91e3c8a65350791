// Stand-in for the support library's action bar activity (shrunk name d): a framework Activity whose
// action bar and fragment manager hand on to the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class d extends Activity {

	// the action bar
	public ActionBar e() {
		return new ActionBar(getActionBar());
	}

	// the fragment manager
	public FragmentManager d() {
		return new FragmentManager(getFragmentManager());
	}
}
