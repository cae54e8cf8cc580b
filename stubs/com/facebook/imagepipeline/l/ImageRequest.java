// Stand-in for an image pipeline's request (not served under these names): a drawable resource id or a Uri to show.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class ImageRequest {
	public final int resourceId;
	public final Uri uri;

	ImageRequest(int resourceId, Uri uri) {
		this.resourceId = resourceId;
		this.uri = uri;
	}
}
