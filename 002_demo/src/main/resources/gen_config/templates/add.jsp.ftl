<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>${table_name}</title></head>
<body>
<form action="${object_name?uncap_first}!save.action" method="post">
<#list list as c>
    <label>${c.columnComment!c.columnName}</label> <input type="${c.htmlType}" name="${c.columnName}"/><br/>
</#list>
    <input type="submit" value="保存"/>
</form>
</body>
</html>
