/*
 * Holds one role snapshot that TwAPI.submitExtendData sends as a whole. dataType goes out as its
 * own parameter, and Gson serialises every field into role_data, which is how fields without
 * getters still reach the server. The field names are therefore the JSON keys the server sees, so
 * renaming a field changes the request.
 */
package com.eltator.game.sdk;

/**
 * 角色数据，由 submitExtendData 整体上报
 */
public class TWUserExtraData {
    /**
     * Sent separately as data_type and also inside role_data; the meaning of each value is not
     * defined in this class.
     */
    private int dataType;
    /**
     * Gson leaves out fields that are still null by default, so a setter never called drops its
     * key from role_data, while unset int fields go out as 0.
     */
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Level, money and power are strings here, while vip, professionroleid and guildroleid are
     * ints. Gson writes the former as JSON strings and the latter as JSON numbers.
     */
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    /**
     * Serialised as a JSON number, unlike the string fields around it.
     */
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private String power;
    private String professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    private int vip;
    private int guildroleid;
    private String guildrolename;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }
}
