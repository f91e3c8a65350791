/*
 * Loads a bitmap from a URL on the AsyncTask background thread and hands it to the given ImageView
 * in onPostExecute on the UI thread. The URL string comes as the first execute parameter. Any
 * failure is logged and returns null, which still reaches setImageBitmap.
 */
package ro.belrozo.taxidartex.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class ImageDownloadTask extends AsyncTask {
	
	ImageView imageView;
	
	public ImageDownloadTask(ImageView imageView) {	
		this.imageView = imageView;
	}

	private static Bitmap downloadBitmap(String... url) {
		
		String urlString = url[0];
		Bitmap bitmap = null;
        // Try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = new URL(urlString).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return bitmap;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return downloadBitmap((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	    this.imageView.setImageBitmap((Bitmap) result);
	}
}
