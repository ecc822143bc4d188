// Stand-in for xUtils 2's BitmapUtils (outside code no registry serves): downloads a picture and shows it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** The last address asked for each view, so a reused list row shows only its own picture. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	/**
	 * Unlike xUtils, nothing is cached: every call downloads again.
	 */
	public void display(final ImageView view, final String url) {
		wanted.put(view, url);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(wanted.get(view))) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
