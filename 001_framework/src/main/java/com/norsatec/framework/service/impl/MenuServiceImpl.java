/*
 * Reads the menu table FS_MENU and its two grant tables, role-to-menu and person-to-menu, through
 * a JdbcTemplate built from the data source that Spring sets. setDataSource must come before any
 * query. Both grant lookups share loadPairs, which returns each matching row as a two-element
 * array.
 */
package com.norsatec.framework.service.impl;

import com.norsatec.framework.service.MenuService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/*****************************************************
 * 内容摘要  菜单服务实现类，读取菜单表及其授权表
 *****************************************************/
public class MenuServiceImpl implements MenuService {

    private JdbcTemplate jdbcTemplate;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List<Map<String, String>> getAll() {
        // 三列都是字符型，值即为 String
        return (List) jdbcTemplate.queryForList("SELECT CODE, NAME, LOCATION FROM FS_MENU");
    }

    /**
     * For example, if menu m01 is granted to role admin, this returns {{"m01", "admin"}}.
     */
    public String[][] loadRoleByMid(String menuCode) {
        return loadPairs("SELECT MENU_CODE, ROLE_ID FROM FS_ROLE_MENU_MAP WHERE MENU_CODE = ?", menuCode);
    }

    public String[][] loadUserByMid(String menuCode) {
        return loadPairs("SELECT MENU_CODE, ACCOUNT FROM FS_PSN_MENU_MAP WHERE MENU_CODE = ?", menuCode);
    }

    /**
     * 查询两列，每行一个数组
     */
    private String[][] loadPairs(String sql, String menuCode) {
        // menuCode is bound to the single ? in either query.
        List<String[]> rows = jdbcTemplate.query(sql, new RowMapper<String[]>() {
            public String[] mapRow(ResultSet rs, int rowNum) throws SQLException {
                return new String[] { rs.getString(1), rs.getString(2) };
            }
        }, menuCode);
        // When no row matches, the result is a zero-length array, not null; a null column becomes
        // a null element inside its pair.
        return rows.toArray(new String[rows.size()][]);
    }
}
