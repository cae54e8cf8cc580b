// Stand-in for an image pipeline's request (not served under these names): a(id) or a(uri) starts it,
// a() gives the finished request: a drawable resource id or a Uri to show.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class b_2 {
	public final int resourceId;
	public final Uri uri;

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

	public b_2 a() {
		return this;
	}
}
