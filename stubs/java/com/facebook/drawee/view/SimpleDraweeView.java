/*
 * Stand-in for Fresco's SimpleDraweeView: Fresco is served only as AARs with native code that a
 * Maven/Robolectric build can't load. A plain ImageView whose setImageURI decodes file URIs
 * itself and loads http(s) images off the main thread.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	// The last URI asked for: a late download for an older URI (recycled list rows) is dropped.
	private volatile Uri current;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(final Uri uri) {
		current = uri;
		String scheme = uri == null ? null : uri.getScheme();
		if ("file".equals(scheme)) {
			setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
			return;
		}
		if (!"http".equals(scheme) && !"https".equals(scheme)) {
			super.setImageURI(uri);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					post(new Runnable() {
						@Override
						public void run() {
							if (uri.equals(current)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// nothing is shown on failure
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
