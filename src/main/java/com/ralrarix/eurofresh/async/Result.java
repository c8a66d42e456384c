/*
 * Carries the outcome of a background call to the UI thread: success stores the value with a null
 * error, failure stores the error with a null value. BaseRestAsyncTask branches on whether
 * getError() is non-null.
 */
package com.ralrarix.eurofresh.async;

import retrofit.RetrofitError;

/**
 * Outcome of one PetesFreshApiService call: either the parsed reply or the RetrofitError.
 */
public class Result<T> {

    private final T value;
    private final RetrofitError error;

    private Result(T value, RetrofitError error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> success(T value) {
        return new Result<T>(value, null);
    }

    public static <T> Result<T> failure(RetrofitError error) {
        return new Result<T>(null, error);
    }

    public T getValue() {
        return value;
    }

    public RetrofitError getError() {
        return error;
    }
}
