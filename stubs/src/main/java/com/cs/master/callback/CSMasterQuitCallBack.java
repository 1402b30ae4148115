// Stand-in for the CSMaster aggregator's quit callback; not the real one.
package com.cs.master.callback;

public interface CSMasterQuitCallBack {

    void quit();

    void cancel();
}
