/*
 * Carries the data returned by a login: the company, department and user identity, a phone number,
 * an app token plus a nested TokenEntity, an anonymous call number, several server address
 * strings, a ticket and a verification code. It is a plain Serializable bean with no logic, and
 * every value is returned exactly as it was set.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class LoginResultEntity implements Serializable {
    private String company_name;
    private String dept_name;
    private String dept_id;
    private String user_name;
    private String user_id;
    private String user_gender;
    private String phone;
    /**
     * app_token is a plain string separate from the token field below; the class does not keep the
     * two in step.
     */
    private String app_token;
    private String anonymous_call_number;
    /**
     * The server address fields keep their upper-case names in both field and accessors, for
     * example getBEAVER_BASE_URL; renaming one without the others breaks the getter and setter
     * pairing.
     */
    private String BEAVER_XMPP_DOMAIN;
    /**
     * The port is a String, so it must be parsed before use as a number; an empty or non-numeric
     * value is not rejected here.
     */
    private String BEAVER_XMPP_DOMAIN_PORT;
    private String BEAVER_BASE_URL;
    private String BEAVER_FML_BASE_URL;
    private String BEAVER_SHARE_URL;
    /**
     * token is null until set, so a chained getToken().getToken() call needs a null check first.
     */
    private TokenEntity token;
    /**
     * ticket and verify_code are stored as given, with no format or length checks.
     */
    private String ticket;
    private String verify_code;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getAnonymous_call_number() {
        return anonymous_call_number;
    }

    public void setAnonymous_call_number(String anonymous_call_number) {
        this.anonymous_call_number = anonymous_call_number;
    }

    public String getBEAVER_XMPP_DOMAIN() {
        return BEAVER_XMPP_DOMAIN;
    }

    public void setBEAVER_XMPP_DOMAIN(String BEAVER_XMPP_DOMAIN) {
        this.BEAVER_XMPP_DOMAIN = BEAVER_XMPP_DOMAIN;
    }

    public String getBEAVER_XMPP_DOMAIN_PORT() {
        return BEAVER_XMPP_DOMAIN_PORT;
    }

    public void setBEAVER_XMPP_DOMAIN_PORT(String BEAVER_XMPP_DOMAIN_PORT) {
        this.BEAVER_XMPP_DOMAIN_PORT = BEAVER_XMPP_DOMAIN_PORT;
    }

    public String getBEAVER_BASE_URL() {
        return BEAVER_BASE_URL;
    }

    public void setBEAVER_BASE_URL(String BEAVER_BASE_URL) {
        this.BEAVER_BASE_URL = BEAVER_BASE_URL;
    }

    public String getBEAVER_FML_BASE_URL() {
        return BEAVER_FML_BASE_URL;
    }

    public void setBEAVER_FML_BASE_URL(String BEAVER_FML_BASE_URL) {
        this.BEAVER_FML_BASE_URL = BEAVER_FML_BASE_URL;
    }

    public String getBEAVER_SHARE_URL() {
        return BEAVER_SHARE_URL;
    }

    public void setBEAVER_SHARE_URL(String BEAVER_SHARE_URL) {
        this.BEAVER_SHARE_URL = BEAVER_SHARE_URL;
    }

    public TokenEntity getToken() {
        return token;
    }

    /**
     * Stores the reference as given, so later changes to that TokenEntity object are seen through
     * getToken.
     */
    public void setToken(TokenEntity token) {
        this.token = token;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
