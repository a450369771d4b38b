/*
 * Wipes target/gen and runs GenCodeFile.gen, then checks that exactly the expected generated files
 * appear, each mentioning the table's columns. A second test reads the table's column types,
 * comments and primary key through GenDbColumnFile.
 */
package com.norsatec.framework.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * 代码生成器和字段读取，使用示例库的 FS_ORG_ROLE_PSN_MAP 表（gen_config/entity.properties）
 */
public class GenCodeFileTest {

    private static final String JAVA = "src/main/java/com/norsatec/demo/sys/role/";
    private static final String JSP = "src/main/webapp/WEB-INF/jsp/sys/role/orgrolepsn-";
    /**
     * Ten paths, relative to target/gen. Index 1 is the DAO implementation and index 5 the
     * controller, which the last two assertions open.
     */
    private static final String[] FILES = {
        JAVA + "dao/OrgRolePsnDao.java", JAVA + "dao/impl/OrgRolePsnDaoImpl.java",
        JAVA + "service/OrgRolePsnService.java", JAVA + "service/impl/OrgRolePsnServiceImpl.java",
        "src/test/java/com/norsatec/demo/sys/role/service/OrgRolePsnServiceTest.java",
        JAVA + "OrgRolePsnController.java", JSP + "index.jsp", JSP + "add.jsp", JSP + "view.jsp",
        "src/main/resources/struts/struts-orgrolepsn.xml"
    };

    @Test
    public void genWritesEveryFileWithTheTableColumns() throws Exception {
        File out = new File("target/gen");
        // Deleting first makes the exact file count meaningful, since files left from an earlier
        // run would inflate it.
        FileUtils.deleteDirectory(out);
        GenCodeFile.gen();
        // 只有这些文件，且都在正确的目录里（路径中的 \ 已成为目录）
        assertEquals(FILES.length, FileUtils.listFiles(out, null, true).size());
        for (String name : FILES) {
            // Each generated file must mention the psn_account column; the path doubles as the
            // failure message.
            assertTrue(name, FileUtils.readFileToString(new File(out, name), "UTF-8").contains("psn_account"));
        }
        assertTrue(FileUtils.readFileToString(new File(out, FILES[1]), "UTF-8").contains("WHERE id = ?"));
        // The controller must declare create_date as a Date, matching the Date/date mapping
        // checked in the second test.
        assertTrue(FileUtils.readFileToString(new File(out, FILES[5]), "UTF-8").contains("Date create_date;"));
    }

    @Test
    public void readsColumnTypesCommentsAndPrimaryKey() {
        Map<Object, Map> columns = new HashMap<Object, Map>();
        // Columns are keyed by name so the checks below do not depend on the order in which they
        // come back.
        for (Object column : GenDbColumnFile.getDBInfo("fs_org_role_psn_map", "base_db", "base_db")) {
            columns.put(((Map) column).get("columnName"), (Map) column);
        }
        assertEquals(5, columns.size());
        assertEquals("String/text", columns.get("role_id").get("javaType") + "/" + columns.get("role_id").get("htmlType"));
        // org_id is a String in Java but is given a number input in HTML.
        assertEquals("String/number", columns.get("org_id").get("javaType") + "/" + columns.get("org_id").get("htmlType"));
        assertEquals("Date/date", columns.get("create_date").get("javaType") + "/" + columns.get("create_date").get("htmlType"));
        assertEquals("角色编号", columns.get("role_id").get("columnComment"));
        // The primary key map has a single entry, ID to ID.
        assertEquals(Collections.singletonMap("ID", "ID"), GenDbColumnFile.getDBPkInfo("fs_org_role_psn_map"));
    }
}
