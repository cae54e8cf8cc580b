// Stand-in for an image view's controller entry point (not served under these names): a.b() gives a builder; a(request).a(retry).a(old).c() builds a Controller.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public final class a_2 {
	public static final Entry a = new Entry();

	public static final class Entry {
		public Builder b() {
			return new Builder();
		}
	}

	/** The stand-in has no tap-to-retry and reuses no old controller, so a(retry) and a(old) change nothing. */
	public static final class Builder {
		private b_2 request;

		public Builder a(b_2 request) {
			this.request = request;
			return this;
		}

		public Builder a(boolean tapToRetry) {
			return this;
		}

		public Builder a(Controller oldController) {
			return this;
		}

		public Controller c() {
			return new Controller(request);
		}
	}
}
