// Stand-in for an image view's controller (not served under these names): holds the image request.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public class Controller {
	public final b_2 request;

	Controller(b_2 request) {
		this.request = request;
	}
}
