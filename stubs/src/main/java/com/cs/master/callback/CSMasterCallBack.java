// Stand-in for the CSMaster aggregator's result callback; not the real one.
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

public interface CSMasterCallBack<T> {

    void onSuccess(T result);

    void onFailed(CSMasterErrorInfo errorInfo);
}
