/*
 * Submits a created role after a fresh login and finds the matching upload among the server's
 * recorded role data by its unique name. It then checks the action type and how each role field is
 * mapped into the JSON payload.
 */
package com.eltator.test;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class RoleDataTest extends SdkTest {
    @Test
    public void createdRoleReachesTheServerWithItsTypeAndFields() throws Exception {
        loggedIn();
        // nanoTime makes the name unique, since the static server is shared by every test class
        // and may already hold earlier uploads.
        String name = "hero" + System.nanoTime();
        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.setRoleName(name);
        role.setRoleId("r7");
        role.setGameLevel("12");
        role.setZoneId("z3");
        role.setVipLevel("2");
        sdk.submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, role);
        waitFor(() -> server.roleData().stream().anyMatch(m -> m.get("role_data").contains(name)));
        Map<String, String> sent = server.roleData().stream().filter(m -> m.get("role_data").contains(name)).findFirst().get();
        // CREATE_ROLE travels as data_type "2"; the VIP level arrives as a JSON number although it
        // was set as a string.
        assertEquals("2", sent.get("data_type"));
        JSONObject data = new JSONObject(sent.get("role_data"));
        assertEquals("r7", data.getString("roleID"));
        assertEquals("12", data.getString("roleLevel"));
        assertEquals("z3", data.getString("serverID"));
        assertEquals(2, data.getInt("vip"));
    }
}
