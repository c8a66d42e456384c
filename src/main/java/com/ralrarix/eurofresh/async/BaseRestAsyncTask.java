package com.ralrarix.eurofresh.async;

import android.os.AsyncTask;

import retrofit.RetrofitError;

/**
 * Runs a PetesFreshApiService call in doInBackground and hands its Result to onSuccess or
 * onFailure on the UI thread.
 */
public abstract class BaseRestAsyncTask<Params, T> extends AsyncTask<Params, Void, Result<T>> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result<T> result) {
        super.onPostExecute(result);
        if (result.getError() != null) {
            onFailure(result.getError());
        } else {
            onSuccess(result.getValue());
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(RetrofitError error);
}
