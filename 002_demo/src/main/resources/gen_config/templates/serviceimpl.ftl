<#assign pk = pkMap?keys?first?lower_case>
package ${basepackage}.${package}.service.impl;

import ${basepackage}.${package}.dao.${object_name}Dao;
import ${basepackage}.${package}.service.${object_name}Service;

import java.util.List;
import java.util.Map;

/**
 * ${table_name} 服务实现（${currDate?string("yyyy-MM-dd")} 生成）
 * 字段：<#list list as c>${c.columnName}<#sep>, </#list>
 */
public class ${object_name}ServiceImpl implements ${object_name}Service {
    private ${object_name}Dao ${object_name?uncap_first}Dao;

    public void set${object_name}Dao(${object_name}Dao ${object_name?uncap_first}Dao) {
        this.${object_name?uncap_first}Dao = ${object_name?uncap_first}Dao;
    }

    public List<Map<String, Object>> findAll() {
        return ${object_name?uncap_first}Dao.findAll();
    }

    public Map<String, Object> get(String ${pk}) {
        return ${object_name?uncap_first}Dao.get(${pk});
    }

    public void save(Map<String, Object> row) {
        ${object_name?uncap_first}Dao.save(row);
    }

    public void delete(String ${pk}) {
        ${object_name?uncap_first}Dao.delete(${pk});
    }
}
