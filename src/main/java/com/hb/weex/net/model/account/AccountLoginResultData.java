/*
 * Carries the login response: account credentials, activation flag and the user's profile.
 */
package com.hb.weex.net.model.account;

import com.hb.weex.net.model.user.UserModel;

import java.io.Serializable;

public class AccountLoginResultData implements Serializable{

    private String account;
    private String password;
    /**0:未激活，1:已激活**/
    private int isActived;
    /**0:未完善信息，1:已完善信息**/
    private int isCompletionInfo;
    private UserModel userInfo;

    public int getIsActived() {
        return isActived;
    }

    public void setIsActived(int isActived) {
        this.isActived = isActived;
    }

    /**
     * Reads the value from the nested user profile, not from the isCompletionInfo field, so what
     * setIsCompletionInfo stores is not what this returns. A missing profile is created first.
     */
    public int getIsCompletionInfo() {
        return getUserInfo().getIsCompletionInfo();
    }

    public void setIsCompletionInfo(int isCompletionInfo) {
        this.isCompletionInfo = isCompletionInfo;
    }

    /**
     * Creates and keeps an empty UserModel when none was set, so this getter and
     * getIsCompletionInfo never see null.
     */
    public UserModel getUserInfo() {
        if (userInfo == null){
            userInfo = new UserModel();
        }
        return userInfo;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
