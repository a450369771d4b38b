<#assign pk = pkMap?keys?first?lower_case>
<#assign jsp = "/WEB-INF/jsp/" + package?replace(".", "/") + "/" + filepre>
<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE struts PUBLIC "-//Apache Software Foundation//DTD Struts Configuration 2.0//EN" "http://struts.apache.org/dtds/struts-2.0.dtd">
<!-- ${table_name}：<#list list as c>${c.columnName}<#sep>, </#list>；主键 ${pk} -->
<struts>
    <package name="${package}" namespace="/${package?replace(".", "/")}" extends="struts-default">
        <action name="${object_name?uncap_first}" class="${basepackage}.${package}.${object_name}Controller">
            <result name="index">${jsp}-index.jsp</result>
            <result name="add">${jsp}-add.jsp</result>
            <result name="view">${jsp}-view.jsp</result>
        </action>
    </package>
</struts>
