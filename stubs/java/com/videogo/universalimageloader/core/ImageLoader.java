/*
 * Stand-in for the image loader bundled in the Ezviz camera SDK (ImageLoader): the SDK is a device
 * cloud that cannot be had here. Shows local "file://" images only; callable from any thread.
 */
package com.videogo.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	public void displayImage(String uri, final ImageView view, DisplayImageOptions options) {
		if (uri == null || !uri.startsWith("file://")) {
			return;
		}
		File file = new File(uri.substring("file://".length()));
		if (!file.isFile()) {
			return;
		}
		final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			return;
		}
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setImageBitmap(bitmap);
			}
		});
	}
}
