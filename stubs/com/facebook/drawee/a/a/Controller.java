// Stand-in for an image view's controller (not served under these names): holds the image request and the tap-to-retry flag.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.ImageRequest;

public class Controller {
	public final ImageRequest request;
	public final boolean tapToRetry;

	Controller(ImageRequest request, boolean tapToRetry) {
		this.request = request;
		this.tapToRetry = tapToRetry;
	}
}
