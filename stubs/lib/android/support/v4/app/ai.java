// Stand-in for the support library's notification builder (shrunk name ai): hands on to
// android.app.Notification.Builder, with a framework small icon so that the notification posts.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ai {
	private final Notification.Builder builder;

	public ai(Context context) {
		builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_info);
	}

	// title
	public ai b(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	// text
	public ai a(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	// ticker
	public ai c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	// content intent
	public ai a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	// auto-cancel
	public ai a() {
		builder.setAutoCancel(true);
		return this;
	}

	// only alert once
	public ai b() {
		builder.setOnlyAlertOnce(true);
		return this;
	}

	// show the time
	public ai c() {
		builder.setShowWhen(true);
		return this;
	}

	public Notification d() {
		return builder.build();
	}
}
