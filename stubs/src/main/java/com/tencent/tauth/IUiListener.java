// Stand-in for the QQ login SDK's result listener (Tencent sign-in service, not served here); not the real one.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
