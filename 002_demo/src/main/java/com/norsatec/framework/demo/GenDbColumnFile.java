/*
 * Reads table column and primary-key metadata over one JDBC connection for use by the code
 * generator. Connection settings come from connection.ini, located by walking from the classpath
 * directory back to the project's src/main/webapp/WEB-INF/conf folder. The static self field
 * builds an instance when the class is first used, and its constructor opens the connection into
 * the static conn. That makes the static getDBInfo and getDBPkInfo usable without creating an
 * instance. Each column is returned as a map, with its JDBC type code mapped to a Java type name
 * and an HTML input type.
 */
package com.norsatec.framework.demo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenDbColumnFile {
    private static final Log log = LogFactory.getLog(GenDbColumnFile.class);
    /**
     * Class initialization runs the constructor, so conn is set before any static method runs. If
     * connecting fails, the error is only printed and conn stays null.
     */
    private static GenDbColumnFile self = new GenDbColumnFile();
    /**
     * Shared by every instance and static method; each new GenDbColumnFile replaces it with a
     * fresh connection.
     */
    private static Connection conn;
    private String dbuser;
    
    /**
     * 构造时初始化数据库连接
     */
    public GenDbColumnFile() {
        initConn();
    }
    
    /**
     * 读取配置文件参数对象
     * 
     * @param propPathFile
     *            WEB-INF/conf 下的配置文件名
     * @return Properties 类型，包含查询的全部参数和参数取值
     */
    public Properties getConfigProperties(String propPathFile) {
        // The classpath root is typically a build output folder such as
        // ".../proj/target/classes/".
        String path = GenDbColumnFile.class.getClassLoader().getResource(".").getPath();
        System.out.println(path);
        path = StringUtils.substringBefore(path, "target") + "src/main/webapp/WEB-INF/conf/" + propPathFile;
        System.out.println(path);
        InputStream in = null;
        Properties prop = new Properties();
        try {
            in = FileUtils.openInputStream(new File(path));
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop;
    }
    
    /**
     * 连接数据库初始化方法
     */
    public void initConn() {
        try {
            Properties connProp = getConfigProperties("connection.ini");
            Properties props = new Properties();
            props.put("user", connProp.getProperty("P3.user"));
            props.put("password", connProp.getProperty("P3.password"));
            // For drivers that honor this property, such as Oracle's, getColumns fills REMARKS,
            // which getDBInfo stores as columnComment.
            props.put("remarksReporting", "true");
            dbuser = connProp.getProperty("P3.user");
            Class.forName(connProp.getProperty("P3.driver"));
            // The settings are read from the P3.* keys of connection.ini.
            conn = DriverManager.getConnection(connProp.getProperty("P3.url"), props);
        } catch (ClassNotFoundException e) {
            System.out.println(e.toString());
        } catch (SQLException e) {
            System.out.println(e.toString());
        }
    }
    
    /**
     * 获取指定表字段信息，并返回符合条件的值。
     * 
     * @param dbNameString 表名
     * @param catalog 目录
     * @param schemaPattern 模式
     * @return List 类型
     */
    public static List getDBInfo(String dbNameString, String catalog, String schemaPattern) {
        try {
            List list = new ArrayList();// 返回字段List值
            DatabaseMetaData dbMeta = conn.getMetaData();
            // The tables found are only printed; they do not feed the returned list. catalog and
            // schemaPattern must be non-null because they are upper-cased.
            ResultSet tableSet = dbMeta.getTables(catalog.toUpperCase(), schemaPattern.toUpperCase(), "%", new String[] {
                "TABLE"
            });
            /* 检索表的名称 */
            while (tableSet.next()) {
                System.out.println(tableSet.getString("TABLE_NAME") + ",");
            }
            tableSet.close();
            System.out.println("");
            // Columns are matched by upper-cased table name in the given schema.
            ResultSet columnSet = dbMeta.getColumns(null, schemaPattern.toUpperCase(), dbNameString.toUpperCase(), "%");
            while (columnSet.next()) {
                /* 字段的基本信息 */
                String columnName = columnSet.getString("COLUMN_NAME");
                String columnComment = columnSet.getString("REMARKS");
                // DATA_TYPE is read once as text for sqlType and again as an int for the type
                // mappings. A VARCHAR column gives sqlType "12", javaType "String" and htmlType
                // "text".
                String sqlType = columnSet.getString("DATA_TYPE");
                String typeName = columnSet.getString("TYPE_NAME");
                int csize = columnSet.getInt("COLUMN_SIZE");
                Map column = new HashMap<>();
                // Names are lower-cased, e.g. "ROLE_ID" becomes "role_id".
                column.put("columnName", columnName.toLowerCase());// 字段名
                column.put("columnDisplaySize", csize);// 字段长度
                column.put("columnComment", columnComment);// 字段描述
                column.put("sqlType", sqlType); // sql类型代号
                column.put("typeName", typeName);// sql类型
                column.put("javaType", getFiledParaType(columnSet.getInt("DATA_TYPE")));// java类型
                column.put("htmlType", getFiledHtmlType(columnSet.getInt("DATA_TYPE")));// Html类型
                list.add(column);
            }
            columnSet.close();
            return list; // 返回字段列表
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returned after any SQLException, so callers must allow for a null list.
        return null;
    }
    
    /**
     * 获取表的主键值
     * 
     * @param dbNameString
     */
    public static Map<String, String> getDBPkInfo(String dbNameString) {
        try {
            Map<String, String> pkMap = new HashMap<String, String>(); // 主键Map暂存值
            DatabaseMetaData dbMeta = conn.getMetaData();
            // Only the table name is upper-cased; catalog is null and schema is "%".
            ResultSet columnSet = dbMeta.getPrimaryKeys(null, "%", dbNameString.toUpperCase());
            while (columnSet.next()) {
                /* 字段的基本信息 */
                String columnName = columnSet.getString("COLUMN_NAME");
                // Key and value are both the column name, in the case the driver reports. Unlike
                // getDBInfo, it is not lower-cased, so templates comparing the two must account
                // for case.
                pkMap.put(columnName, columnName);
            }
            columnSet.close();
            return pkMap;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 转换sql类型为java对象类型
     * 
     * @param type
     * @return
     */
    private static String getFiledParaType(int type) {
        // Any type without a case keeps the default, e.g. Types.INTEGER or Types.TIMESTAMP yields
        // "String". Only DATE and BLOB map to something other than "String".
        String result = "String";
        switch (type) {
        /* 对照 : varchar */
            case Types.VARCHAR: {
                result = "String";
                break;
            }
        /* 对照：number */
            case Types.DECIMAL: {
                result = "String";
                break;
            }
        /* Oracle=date*/
            case Types.DATE: {
                result = "Date";
                break;
            }
        /* 对照：BLOB */
            case Types.BLOB: {
                result = "byte[]";
                break;
            }
        }// switch
        return result;
    }
    
    private static String getFiledHtmlType(int type) {
        // Only DECIMAL and DATE change the default: DECIMAL gives "number", DATE gives "date", and
        // every other type gives "text".
        String result = "text"; // 默认原则
        switch (type) {
        /* 对照 : varchar */
            case Types.VARCHAR: {
                result = "text";
                break;
            }
        /* 对照：number */
            case Types.DECIMAL: {
                result = "number";
                break;
            }
        /* Oracle=date*/
            case Types.DATE: {
                result = "date";
                break;
            }
        /* 对照：BLOB */
            case Types.BLOB: {
                result = "text";
                break;
            }
        }// switch
        return result;
    }
    
    public static void main(String[] args) {
        // getDBInfo upper-cases the name, so the lookup uses "FS_ORG_ROLE_PSN_MAP".
        String db_tableName = "FS_org_role_psn_map";
        String db_catalog = "BASE_DB";
        String db_schemaPattern = "BASE_DB";
        List list = getDBInfo(db_tableName, db_catalog, db_schemaPattern);
        // If getDBInfo returned null after an SQLException, this loop throws a
        // NullPointerException.
        for (Object object : list) {
            System.out.println(object);
        }
    }
}
