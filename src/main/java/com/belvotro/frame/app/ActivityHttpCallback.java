/*
 * Callback pair that receives a result map on success or on failure.
 */
package com.belvotro.frame.app;

import java.util.Map;

public interface ActivityHttpCallback {
	public void onSuccess(Map<String,Object> resultMap) ;
	public void onFailure(Map<String,Object> resultMap);
}
