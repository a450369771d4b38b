<#assign pk = pkMap?keys?first?lower_case>
package ${basepackage}.${package}.dao.impl;

import ${basepackage}.${package}.dao.${object_name}Dao;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * ${table_name} 数据访问实现（${currDate?string("yyyy-MM-dd")} 生成）
 */
public class ${object_name}DaoImpl implements ${object_name}Dao {
    private static final String COLUMNS = "<#list list as c>${c.columnName}<#sep>, </#list>";

    private JdbcTemplate jdbcTemplate;

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public List<Map<String, Object>> findAll() {
        return jdbcTemplate.queryForList("SELECT " + COLUMNS + " FROM ${table_name}");
    }

    public Map<String, Object> get(String ${pk}) {
        return jdbcTemplate.queryForMap("SELECT " + COLUMNS + " FROM ${table_name} WHERE ${pk} = ?", ${pk});
    }

    public void save(Map<String, Object> row) {
        jdbcTemplate.update("INSERT INTO ${table_name} (" + COLUMNS + ") VALUES (<#list list as c>?<#sep>, </#list>)"<#list list as c>, row.get("${c.columnName}")</#list>);
    }

    public void delete(String ${pk}) {
        jdbcTemplate.update("DELETE FROM ${table_name} WHERE ${pk} = ?", ${pk});
    }
}
