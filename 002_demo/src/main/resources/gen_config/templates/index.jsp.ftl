<#assign pk = pkMap?keys?first?lower_case>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>${table_name}</title></head>
<body>
<a href="${object_name?uncap_first}!add.action">新增</a>
<table>
    <tr><#list list as c><th>${c.columnComment!c.columnName}</th></#list><th></th></tr>
    <c:forEach items="${r"${rows}"}" var="row">
    <tr><#list list as c><td>${r"${row."}${c.columnName}}</td></#list><td><a href="${object_name?uncap_first}!view.action?${pk}=${r"${row."}${pk}}">查看</a></td></tr>
    </c:forEach>
</table>
</body>
</html>
