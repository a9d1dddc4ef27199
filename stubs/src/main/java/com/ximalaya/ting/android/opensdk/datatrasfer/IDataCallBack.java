// Stand-in for the audiobook/radio SDK's IDataCallBack: result callback of CommonRequest.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
