// Stand-in for the CSMaster aggregator's game action constants; not the real one.
package com.cs.master.contacts;

public enum CSMasterGameAction {
    CREATE_ROLE,
    ENTER_SERVER,
    LOGIN,
    LEVEL_UP,
    ROLE_LOGOUT
}
