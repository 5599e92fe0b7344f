/*
 * Holds one user's login record as plain properties that fastjson fills and writes back through
 * bean getter and setter names. HttpConfig parses each element of the server's userInfo array into
 * this type, saves the chosen one to preferences as JSON, and later reads appSysMark and appToken
 * from it for every request. No method does more than read or write its own field, so renaming a
 * property changes the JSON key used both for parsing and for the saved copy.
 */
package com.caltario.immunology.common.bean;

public class LoginModel {

    private String ticket;
    private String unitName;
    /**
     * Kept as a long, unlike the String unitCode, so it stays 0 when the parsed JSON omits it.
     */
    private long upUnitCode;
    private String empCode;
    private String sysNames;
    private String unitCode;
    private String unitSimpname;
    private String upUnitSimpname;
    private String empName;
    /**
     * oldPassword and password get no special handling here; any non-null value set is included
     * when HttpConfig writes this model out with JSON.toJSONString.
     */
    private String oldPassword;
    private String password;
    private String httpPath;
    private String userNo;
    private String publicKey;
    /**
     * An int that stays 0 when absent from the parsed JSON.
     */
    private int landing;
    private String tokenUserNo;
    private String zoneLevCode;
    private String zoneName;
    /**
     * Another long; like upUnitCode it is 0 until parsed or set.
     */
    private long zoneGb;
    private String storageString;
    private String idc;
    private String unitTypeCode;
    private String zoneTypeCode;
    private String identify;
    private String key;
    /**
     * Passed as the token value by HttpConfig.getRequestParams on every request built from it.
     */
    private String appToken;
    private String tokenAuth;
    private String sysCodes;
    private String upUnitName;
    /**
     * Passed as the sysMark value by HttpConfig.getRequestParams on every request built from it.
     */
    private String appSysMark;
    private String linkUris;
    private String menuIcons;

    /**
     * Getter and setter names must keep the bean pattern, since fastjson finds properties through
     * them both when parsing userInfo and when saving the model.
     */
    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }
    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getUpUnitSimpname() {
        return upUnitSimpname;
    }

    public void setUpUnitSimpname(String upUnitSimpname) {
        this.upUnitSimpname = upUnitSimpname;
    }

    public long getUpUnitCode() {
        return upUnitCode;
    }

    public void setUpUnitCode(long upUnitCode) {
        this.upUnitCode = upUnitCode;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getSysNames() {
        return sysNames;
    }

    public void setSysNames(String sysNames) {
        this.sysNames = sysNames;
    }

    public String getUnitSimpname() {
        return unitSimpname;
    }

    public void setUnitSimpname(String unitSimpname) {
        this.unitSimpname = unitSimpname;
    }

    public String getZoneTypeCode() {
        return zoneTypeCode;
    }

    public void setZoneTypeCode(String zoneTypeCode) {
        this.zoneTypeCode = zoneTypeCode;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
    public String getMenuIcons() {
        return menuIcons;
    }

    public void setMenuIcons(String menuIcons) {
        this.menuIcons = menuIcons;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getZoneGb() {
        return zoneGb;
    }

    public void setZoneGb(long zoneGb) {
        this.zoneGb = zoneGb;
    }

    public String getTokenUserNo() {
        return tokenUserNo;
    }

    public void setTokenUserNo(String tokenUserNo) {
        this.tokenUserNo = tokenUserNo;
    }

    public String getZoneLevCode() {
        return zoneLevCode;
    }

    public void setZoneLevCode(String zoneLevCode) {
        this.zoneLevCode = zoneLevCode;
    }

    public String getUpUnitName() {
        return upUnitName;
    }

    public void setUpUnitName(String upUnitName) {
        this.upUnitName = upUnitName;
    }

    public String getTokenAuth() {
        return tokenAuth;
    }

    public void setTokenAuth(String tokenAuth) {
        this.tokenAuth = tokenAuth;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getAppSysMark() {
        return appSysMark;
    }

    public void setAppSysMark(String appSysMark) {
        this.appSysMark = appSysMark;
    }

    public String getUnitTypeCode() {
        return unitTypeCode;
    }

    public void setUnitTypeCode(String unitTypeCode) {
        this.unitTypeCode = unitTypeCode;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    public String getLinkUris() {
        return linkUris;
    }

    public void setLinkUris(String linkUris) {
        this.linkUris = linkUris;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Returns the raw int; this class gives no meaning to particular values.
     */
    public int getLanding() {
        return landing;
    }

    public void setLanding(int landing) {
        this.landing = landing;
    }

    public String getSysCodes() {
        return sysCodes;
    }

    public void setSysCodes(String sysCodes) {
        this.sysCodes = sysCodes;
    }

    /**
     * Read afresh on each getRequestParams call, so changing it on the cached model affects the
     * next request but not the copy already saved in preferences.
     */
    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getStorageString() {
        return storageString;
    }

    /**
     * Stores the string as given; nothing here parses or splits it.
     */
    public void setStorageString(String storageString) {
        this.storageString = storageString;
    }

}
