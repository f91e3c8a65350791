// Stand-in for the support library's fragment manager, as d.d() returns it: hands on to the framework one.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentManager {
	private final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	// the fragment with that id
	public Fragment a(int id) {
		return manager.findFragmentById(id);
	}
}
