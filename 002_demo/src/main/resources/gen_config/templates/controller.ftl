<#assign pk = pkMap?keys?first?lower_case>
package ${basepackage}.${package};

import ${basepackage}.${package}.service.${object_name}Service;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ${table_name} 控制器（${currDate?string("yyyy-MM-dd")} 生成）
 */
public class ${object_name}Controller {
    private ${object_name}Service ${object_name?uncap_first}Service;
    private List<Map<String, Object>> rows;
    private Map<String, Object> row;
<#list list as c>
    private ${c.javaType} ${c.columnName}; // ${c.columnComment!}
</#list>

    public String index() {
        rows = ${object_name?uncap_first}Service.findAll();
        return "index";
    }

    public String view() {
        row = ${object_name?uncap_first}Service.get(${pk});
        return "view";
    }

    public String add() {
        return "add";
    }

    public String save() {
        Map<String, Object> r = new HashMap<String, Object>();
<#list list as c>
        r.put("${c.columnName}", ${c.columnName});
</#list>
        ${object_name?uncap_first}Service.save(r);
        return index();
    }
<#list list as c>

    public void set${c.columnName?cap_first}(${c.javaType} ${c.columnName}) {
        this.${c.columnName} = ${c.columnName};
    }
</#list>

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public Map<String, Object> getRow() {
        return row;
    }
}
