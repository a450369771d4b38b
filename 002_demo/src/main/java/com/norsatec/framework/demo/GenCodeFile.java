/*
 * Renders a fixed series of source and page files for one database table from FreeMarker
 * templates. gen loads gen_config/entity.properties from the classpath and copies every key into
 * one template model. It adds currDate, the column list and the primary-key map fetched through
 * GenDbColumnFile. For each artifact it loads the template named by a property and passes it, the
 * model, an output directory and a file name to FreemarkerHelper.mackFile. Controller, JSP and
 * Struts output is made only when its *_gen_flag property equals "true". Every template gets the
 * same model map, so each config key is visible to all of them.
 */
package com.norsatec.framework.demo;

import com.copj.modules.utils.template.freemarker.FreemarkerHelper;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates DAO, service, test, controller, JSP and Struts files for one table from FreeMarker
 * templates, driven by gen_config/entity.properties on the classpath.
 */
public class GenCodeFile {
    private static final Logger log = LoggerFactory.getLogger(GenCodeFile.class);
    /**
     * Output paths in this class are built with literal backslashes; FreemarkerHelper.mackFile
     * treats a backslash as a directory separator, so the layout is the same on every system.
     */
    private static final String SRC_PATH = "src\\main\\java";
    private static final String TEST_PATH = "src\\test\\java";

    /**
     * 读取配置文件参数对象
     * 
     * @param propPathFile
     *            配置文件所在classpath的路径
     * @return Properties 类型，包含查询的全部参数和参数取值
     */
    public Properties getConfigProperties(String propPathFile) {
        // The path is resolved from the classpath root, so it takes no leading slash. If the
        // resource is absent, in is null and Properties.load throws a NullPointerException, which
        // is not caught here.
        InputStream in =
 this.getClass().getClassLoader().getResourceAsStream(propPathFile);
        Properties prop = new Properties();
        try {
            prop.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return prop;
    }

    public List getDBInfo(String dbNameString) {
        DataSource dataSource = null;
        try {
            Connection conn = dataSource.getConnection();
            log.info("-----conn =" + conn);
            List list = new ArrayList();
            Statement stmt = conn.createStatement();
            // The condition matches no row, so the query returns only the column metadata read
            // below.
            String sql = "select * from " + dbNameString + " where 1!=1";
            ResultSet rs = stmt.executeQuery(sql);
            ResultSetMetaData metaData = rs.getMetaData();
            int columnCount = metaData.getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                System.out.println("\t " + metaData.getColumnName(i).toLowerCase() + metaData.getColumnTypeName(i) + " ");
                list.add(metaData.getColumnName(i).toLowerCase());
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 自定义代码生成的主方法部分
     */
    public static void gen() {
        String propPathFileString = "gen_config/entity.properties"; // 配置文件所在classpath的路径
        GenCodeFile gf = new GenCodeFile();
        Properties prop = gf.getConfigProperties(propPathFileString);
        String basepackage = prop.getProperty("basepackage");
        log.info("basepackage={}", basepackage);
        /* 将包名转成路径 */
        basepackage = StringUtils.replace(basepackage, ".", File.separator);
        log.info("11 basepackage={}", basepackage);
        Map root = new HashMap();
        // Every property is exposed to the templates under its own key, so templates can read any
        // setting, such as object_name or package, directly.
        for (Iterator iterator = prop.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            root.put(key, prop.getProperty(key));
        }
        root.put("currDate", new Date());
        // 设置模板和模板输出文件配置
        Configuration cfg = FreemarkerHelper.getConfig("jar", prop.getProperty("templetpathfreemark"));
        Template temp;
        try {
            String filepath = prop.getProperty("srcfilepath"); // 生成文件输出路径
            String testfilepath = prop.getProperty("testfilepath"); // 测试文件输出路径
            String object_name = prop.getProperty("object_name"); // 生成对象名字
            String pkgString = prop.getProperty("package");
            // The package property gets forward slashes, unlike basepackage: "sys.user" becomes
            // "sys/user". The replacement "\\/" is an escaped slash, giving a literal "/". A value
            // without dots is left as is.
            if (pkgString.indexOf(".") != -1) {
                Pattern pattern = Pattern.compile("[.]");
                Matcher matcher = pattern.matcher(pkgString);
                pkgString = matcher.replaceAll("\\/");
            }
            boolean flag = false;
            /* 读取表字段信息的操作 */
            List colList = GenDbColumnFile.getDBInfo(prop.getProperty("table_name"), prop.getProperty("table_catalog"), prop.getProperty("table_schemaPattern"));
            // Templates iterate "list" as maps with columnName, javaType, htmlType and the other
            // keys built in GenDbColumnFile.getDBInfo. The value is null if the metadata query
            // failed.
            root.put("list", colList);
            /* 取表的主键字段 */
            Map<String, String> pkMap = GenDbColumnFile.getDBPkInfo(prop.getProperty("table_name"));
            root.put("pkMap", pkMap);
            /* 生成Dao文件 */
            temp = cfg.getTemplate(prop.getProperty("temp_idao"));
            // Output directory example on Windows: srcfilepath "out", basepackage "com\acme",
            // package "sys.user" and object_name "Role" give "out\com\acme\sys/user\dao\" with the
            // file "RoleDao.java".
            flag = FreemarkerHelper.mackFile(temp, root, filepath + File.separator + basepackage + File.separator + pkgString + "\\dao\\", object_name + "Dao.java");
            if (flag) {
                log.info("---  dao java文件 " + filepath + File.separator + basepackage + "\\" + pkgString + "\\dao\\" + object_name + "Dao.java 完成");
            }
            /* 生成DaoImpl文件 */
            temp = cfg.getTemplate(prop.getProperty("temp_daoimpl"));
            flag = FreemarkerHelper.mackFile(temp, root, filepath + File.separator + basepackage + File.separator + pkgString + "\\dao\\impl\\", object_name + "DaoImpl.java");
            if (flag) {
                log.info("---  dao java文件 " + SRC_PATH + File.separator + basepackage + "\\" + pkgString + "\\dao\\impl\\" + object_name + "DaoImpl.java 完成");
            }
            //******************** 生成manager Java文件************start********************
            /* 生成Manager文件 */
            temp = cfg.getTemplate(prop.getProperty("temp_imanager"));
            flag = FreemarkerHelper.mackFile(temp, root, filepath + File.separator + basepackage + "\\" + pkgString + "\\service\\", object_name + "Service.java");
            if (flag) {
                log.info("---  service java文件 " + filepath + File.separator + basepackage + "\\" + pkgString + "\\service\\" + object_name + "Service.java 完成");
            }
            // * 生成ManagerImpl文件
            temp = cfg.getTemplate(prop.getProperty("temp_manager"));
            flag = FreemarkerHelper.mackFile(temp, root, filepath + File.separator + basepackage + "\\" + pkgString + "\\service\\impl\\", object_name + "ServiceImpl.java");
            if (flag) {
                log.info("---  service java文件 " + filepath + File.separator + basepackage + "\\" + pkgString + "\\service\\impl\\" + object_name + "ServiceImpl.java 完成");
            }
            //******************** 生成manager Java文件*************end*******************
            //********************生成 test/java下的单元测试类 Java文************start********************
            // * 生成ManagerTest文件
            temp = cfg.getTemplate(prop.getProperty("temp_manager_test"));
            // The test class mirrors the service package layout, but it is rooted at testfilepath
            // instead of srcfilepath.
            flag = FreemarkerHelper.mackFile(temp, root, testfilepath + File.separator + basepackage + "\\" + pkgString + "\\service\\", object_name + "ServiceTest.java");
            if (flag) {
                log.info("---  managerTest java文件 " + testfilepath + File.separator + basepackage + "\\" + pkgString + "\\service\\" + object_name + "ServiceTest.java 完成");
            }
            //******************** 生成test/java下的单元测试类 Java文*************end*******************
            // 如果控制器设置为true,生成对应的Controller类文件
            if (root.get("control_gen_flag").equals("true")) {
                temp = cfg.getTemplate(prop.getProperty("temp_controller"));
                // The controller is written straight into the package directory, not into a
                // subfolder like dao or service.
                flag = FreemarkerHelper.mackFile(temp, root, filepath + File.separator + basepackage + "\\" + pkgString + "\\", object_name + "Controller.java");
                if (flag) {
                    log.info("--- Controller类java文件 " + filepath + File.separator + basepackage + "\\" + pkgString + "\\" + object_name + "Controller.java 完成");
                }
            }
            /* 以下可生成对应的jsp文件 */
            String outfilepath = prop.getProperty("jspfilepath");
            if (root.get("jsp_gen_flag").equals("true")) {
                // 生成jsp
                temp = cfg.getTemplate(prop.getProperty("tempsuccess"));
                // All three JSPs go to jspfilepath\<package path> and are named from filepre, e.g.
                // filepre "role" gives role-index.jsp, role-add.jsp and role-view.jsp.
                flag = FreemarkerHelper.mackFile(temp, root, outfilepath + "\\" + pkgString, (String) root.get("filepre") + "-index.jsp");
                if (flag) {
                     System.out.println("--- jsp  文件 " + outfilepath + "\\" + root.get("filepre") + "-index.jsp 完成");
                }
                // 生成jsp
                temp = cfg.getTemplate(prop.getProperty("tempinputp"));
                flag = FreemarkerHelper.mackFile(temp, root, outfilepath + "\\" + pkgString, (String) root.get("filepre") + "-add.jsp");
                if (flag) {
                     System.out.println("--- jsp  文件 " + outfilepath + "\\" + pkgString + "\\" + root.get("filepre") + "-add.jsp 完成");
                }
                
                // 生成jsp
                temp = cfg.getTemplate(prop.getProperty("tempview"));
                flag = FreemarkerHelper.mackFile(temp, root, outfilepath + "\\" + pkgString, (String) root.get("filepre") + "-view.jsp");
                if (flag) {
                     System.out.println("--- jsp  文件 " + outfilepath + "\\" + pkgString + "\\" + root.get("filepre") + "-view.jsp 完成");
                }
            }
            
            /* 生成Struts xml文件 */
            if (root.get("struts_gen_flag").equals("true")) {
                temp = cfg.getTemplate(prop.getProperty("struts_temp_name")); // 获取模板
                // The Struts file location comes only from struts_file_dir and struts_file_name;
                // neither basepackage nor package is applied.
                flag = FreemarkerHelper.mackFile(temp, root, (String) root.get("struts_file_dir"), (String) root.get("struts_file_name"));
                if (flag) {
                    log.info("--- strus2 xml 文件 " + root.get("struts_file_dir") + "\\" + root.get("struts_file_name") + " 完成");
                }
            }
        } catch (IOException e) {
            // A missing template or a write failure stops the remaining steps. Files produced
            // earlier in this run are not removed here.
            throw new IllegalStateException("代码生成失败", e);
        }
    }
    
    public static void main(String[] args) {
        gen();
    }
}
