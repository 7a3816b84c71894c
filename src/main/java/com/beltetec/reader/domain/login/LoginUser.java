package com.beltetec.reader.domain.login;

import java.io.Serializable;

/**
 * What a login, registration, password reset or third-party login sends. Serializable so it can
 * be passed between screens.
 */
public class LoginUser implements Serializable {

    private String user_name;
    private String pass_word;
    private String new_password;
    private String auth_code;
    /**
     * 0 for a phone account, 1 for an e-mail account.
     */
    private int account_type;

    /**
     * Third-party login: the platform's user id, the nickname there and the platform name.
     */
    private String userid;
    private String nickname;
    private String accountType;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPass_word() {
        return pass_word;
    }

    public void setPass_word(String pass_word) {
        this.pass_word = pass_word;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
