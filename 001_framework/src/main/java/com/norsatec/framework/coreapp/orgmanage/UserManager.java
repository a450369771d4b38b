/*
 * A singleton that looks up a user by login name in the FS_USER table through a JdbcTemplate.
 * Spring must call setDataSource before any lookup; until then jdbcTemplate is null and a lookup
 * throws NullPointerException.
 */
package com.norsatec.framework.coreapp.orgmanage;

import com.norsatec.framework.common.User;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/*****************************************************
 * 内容摘要  用户管理（单例），按登录名从用户目录取用户。
 * 示例库中用表 FS_USER 代替 NC 的用户目录，数据源由 Spring 设置。
 *****************************************************/
public class UserManager {

    private static final UserManager instance = new UserManager();

    private JdbcTemplate jdbcTemplate;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * 按登录名取用户，没有该用户时返回 null
     */
    public User getUserByLoginNameFromNc(String loginName) {
        // An unknown name gives an empty list, so the method returns null. If several rows match,
        // only the first account is used, and the User comes back with only its account set.
        List<String> accounts = jdbcTemplate.queryForList("SELECT ACCOUNT FROM FS_USER WHERE ACCOUNT = ?", String.class, loginName);
        if (accounts.isEmpty()) {
            return null;
        }
        User user = new User();
        user.setAccount(accounts.get(0));
        return user;
    }
}
