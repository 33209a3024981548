package com.belvotro.frame.http;

/**
 * The request parameters of the async client.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
