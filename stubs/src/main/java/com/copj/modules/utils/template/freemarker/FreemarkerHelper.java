/*
 * 替身（stand-in）：原 FreemarkerHelper 所在的库在任何仓库都取不到，
 * 这里只按调用方（GenCodeFile）用到的两个方法写了一个可用的最小实现，工作交给 FreeMarker。
 */
package com.copj.modules.utils.template.freemarker;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreemarkerHelper {
    private static final Logger log = LoggerFactory.getLogger(FreemarkerHelper.class);

    /**
     * 模板配置："jar" 从 classpath 的 path 下加载模板，其他类型从目录 path 加载
     */
    public static Configuration getConfig(String type, String path) {
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
        cfg.setDefaultEncoding("UTF-8");
        if ("jar".equals(type)) {
            cfg.setClassLoaderForTemplateLoading(FreemarkerHelper.class.getClassLoader(), path);
        } else {
            try {
                cfg.setDirectoryForTemplateLoading(new File(path));
            } catch (IOException e) {
                log.error("模板目录不可用: " + path, e);
            }
        }
        return cfg;
    }

    /**
     * 用模板生成文件 dir/fileName（UTF-8），dir 中的 \ 也当作目录分隔符
     */
    public static boolean mackFile(Template template, Map root, String dir, String fileName) {
        File file = new File(dir.replace('\\', '/'), fileName);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            template.process(root, out);
            return true;
        } catch (Exception e) {
            log.error("生成文件失败: " + file, e);
            return false;
        }
    }
}
