// Stand-in for Meituan Robust's hot-patch hook interface (the SDK is not served): a loaded patch implements it.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
