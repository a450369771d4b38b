<#assign pk = pkMap?keys?first?lower_case>
package ${basepackage}.${package}.dao;

import java.util.List;
import java.util.Map;

/**
 * ${table_name} 数据访问接口（${currDate?string("yyyy-MM-dd")} 生成）
 * 字段：<#list list as c>${c.columnName}<#sep>, </#list>
 */
public interface ${object_name}Dao {

    List<Map<String, Object>> findAll();

    Map<String, Object> get(String ${pk});

    void save(Map<String, Object> row);

    void delete(String ${pk});
}
