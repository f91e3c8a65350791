/*
 * When playback completes, releases the player held by the order screen, using the screen passed
 * in at construction.
 */
package ro.belrozo.taxidartex;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener
{
	private final PlaceOrderActivity activity;
	
	SoundCompletionListener(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		activity.player.release();
	}
}
