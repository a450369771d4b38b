/*
 * Carries the logged-in user's account, roles and allowed menus as plain getters and setters. It
 * is Serializable so it can be kept as a session attribute, and UserManager builds one that holds
 * only the account.
 */
package com.norsatec.framework.common;

import java.io.Serializable;
import java.util.List;

/*****************************************************
 * 内容摘要  当前登录用户
 *****************************************************/
public class User implements Serializable {

    /**
     * A fixed serial version: if it changes, objects serialized under the old value can no longer
     * be read back.
     */
    private static final long serialVersionUID = 1L;

    private String account;// 登录帐号
    private List<String> roles;// 角色
    private List<String> allowedMenus;// 可访问的菜单

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public List<String> getAllowedMenus() {
        return allowedMenus;
    }

    public void setAllowedMenus(List<String> allowedMenus) {
        this.allowedMenus = allowedMenus;
    }
}
