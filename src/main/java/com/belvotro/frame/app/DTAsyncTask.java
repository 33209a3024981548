package com.belvotro.frame.app;

import android.os.AsyncTask;

/**
 * The library's base background task.
 */
public abstract class DTAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
