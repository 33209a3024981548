/*
 * Startup hook that DTApplication calls with itself as the context.
 */
package com.belvotro.frame.app;

import android.content.Context;

public interface IApplicationParams {
	public void init(Context context);
}
