/*
 * Receives one of two answers for a request: the result, or an error message.
 */
package com.talviren.ttzc.http;

public interface HttpCallback<T> {
    void onSuccess(T t);

    void onError(String error);
}
