// Stand-in for an image pipeline's request builder (not served under these names): a(id) or a(uri), then a() builds the request.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class b_2 {
	private final int resourceId;
	private final Uri uri;

	private b_2(int resourceId, Uri uri) {
		this.resourceId = resourceId;
		this.uri = uri;
	}

	public static b_2 a(int resourceId) {
		return new b_2(resourceId, null);
	}

	public static b_2 a(Uri uri) {
		return new b_2(0, uri);
	}

	public ImageRequest a() {
		return new ImageRequest(resourceId, uri);
	}
}
