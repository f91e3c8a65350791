// Stand-in for the support library's action bar, as d.e() returns it: hands on to the framework ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	// background
	public void a(Drawable background) {
		bar.setBackgroundDrawable(background);
	}

	// home as up
	public void a(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	// show home
	public void b(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	// home button
	public void c(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	// title from a string id
	public void a(int resId) {
		bar.setTitle(resId);
	}
}
