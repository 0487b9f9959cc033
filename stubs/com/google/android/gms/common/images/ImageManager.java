// Stand-in for Google Play services' image loader (a sign-in service, not rebuilt here): it opens
// the Uri through the ContentResolver and decodes it, calling back at once.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

public final class ImageManager {
	private final Context context;

	private ImageManager(Context context) {
		this.context = context;
	}

	public static ImageManager create(Context context) {
		return new ImageManager(context);
	}

	/** Calls back with a BitmapDrawable, or null when the Uri can't be read or decoded. */
	public void loadImage(OnImageLoadedListener listener, Uri uri) {
		Bitmap bitmap = null;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// unreadable: the callback gets null
		}
		listener.onImageLoaded(uri,
				bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap), true);
	}

	public interface OnImageLoadedListener {
		void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
	}
}
