// Stand-in for an image view's controller (not served under these names): holds the image request and the tap-to-retry flag.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public class Controller {
	public final b_2 request;
	public final boolean tapToRetry;

	Controller(b_2 request, boolean tapToRetry) {
		this.request = request;
		this.tapToRetry = tapToRetry;
	}
}
