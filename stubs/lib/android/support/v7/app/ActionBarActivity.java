// Stand-in for the support library's ActionBarActivity: a framework Activity whose action bar and
// fragment manager hand on to the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		// Wraps the framework bar even when it is null, so its calls then throw
		// NullPointerException, while the support library's getSupportActionBar returns null when
		// there is no action bar.
		return new ActionBar(getActionBar());
	}

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
