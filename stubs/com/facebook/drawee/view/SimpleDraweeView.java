// Stand-in for an image library's view (not served under these names): an ImageView that shows its controller's resource, http(s) image or other Uri.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import com.facebook.drawee.a.a.Controller;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	private static final String TAG = "SimpleDraweeView";
	private Controller controller;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Controller getController() {
		return controller;
	}

	public void setController(final Controller controller) {
		this.controller = controller;
		if (controller == null || controller.request == null) return;
		final Uri uri = controller.request.uri;
		try {
			if (uri == null) {
				if (controller.request.resourceId != 0) setImageResource(controller.request.resourceId);
			} else if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
				// Every http(s) image is fetched anew on its own thread with no cache. Fresco, by
				// contrast, loads images through its image pipeline with memory and disk caches.
				new Thread(new Runnable() {
					@Override
					public void run() {
						load(controller, uri);
					}
				}).start();
			} else {
				setImageURI(uri);
			}
		} catch (Exception ex) {
			Log.w(TAG, "cannot show " + uri, ex);
		}
	}

	private void load(final Controller shown, Uri uri) {
		final Bitmap bitmap;
		try (InputStream in = new URL(uri.toString()).openStream()) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception ex) {
			Log.w(TAG, "cannot load " + uri, ex);
			return;
		}
		if (bitmap == null) {
			Log.w(TAG, "cannot decode " + uri);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (controller == shown) setImageBitmap(bitmap);
			}
		});
	}
}
