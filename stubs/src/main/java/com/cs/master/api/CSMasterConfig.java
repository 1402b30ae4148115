// Stand-in for the CSMaster aggregator's SDK configuration; not the real one.
package com.cs.master.api;

public class CSMasterConfig {

    private boolean landscape;

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
