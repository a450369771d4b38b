<#assign pk = pkMap?keys?first?lower_case>
package ${basepackage}.${package}.service;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * ${object_name}Service 单元测试（${currDate?string("yyyy-MM-dd")} 生成）
 */
public class ${object_name}ServiceTest {
    private ${object_name}Service ${object_name?uncap_first}Service;

    @Test
    public void testSaveAndGet() {
        Map<String, Object> row = new HashMap<String, Object>();
<#list list as c>
        row.put("${c.columnName}", null);
</#list>
        row.put("${pk}", "test");
        ${object_name?uncap_first}Service.save(row);
        assertEquals("test", ${object_name?uncap_first}Service.get("test").get("${pk}"));
        ${object_name?uncap_first}Service.delete("test");
    }
}
