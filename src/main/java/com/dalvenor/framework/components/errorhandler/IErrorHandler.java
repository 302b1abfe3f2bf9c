/*
 * Callback that receives errors either as a numeric code or as an exception.
 */
package com.dalvenor.framework.components.errorhandler;

public interface IErrorHandler {

    public void onError(int errorCode);
    public void onError(Exception ex);

}
