<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>${table_name}</title></head>
<body>
<table>
<#list list as c>
    <tr><th>${c.columnComment!c.columnName}</th><td>${r"${row."}${c.columnName}}</td></tr>
</#list>
</table>
</body>
</html>
