/*
 * Result callback taking either a T or a DataError, with no params.
 */
package com.beltetec.reader.support.http;

public interface IResponseCallBack<T> {
    void onResponse(T response);

    void onErrorResponse(DataError error);
}
