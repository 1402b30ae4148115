/*
 * Posts a tag and a piece of text to the server as an up_info request. One lazily created instance
 * is reused.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;

/**
 * 把日志上报到服务器
 */
public class SystemService {
    private static SystemService instance;

    public static SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    /**
     * The result is not used: success does nothing, and errors go to the default onError, which is
     * empty, so callers never learn the outcome.
     */
    public void upInfoToServer(String tag, String info) {
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("up_info")
                .addParams("tag", tag)
                .addParams("info", info)
                .build()
                .execute(new CallBackAdapter<Object>(Object.class) {
                    @Override
                    protected void onNext(Object o) {
                    }
                });
    }
}
