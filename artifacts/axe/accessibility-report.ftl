<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${projectName} accessibility report</title>
</head>
<body>
<h1>${projectName} accessibility report</h1>
<h2>Rules</h2>
<table border="1">
	<tr><th>Rule</th><th>Result</th><th>Description</th><th>Impact</th><th>Level</th><th>Category</th><th>Other levels</th><th>Help</th><th>Nodes</th></tr>
<#list axeDataPass?keys as key>
	<#assign rule = axeDataPass[key]>
	<tr>
		<td>${key?html}</td>
		<td>${(rule.id!"")?html}</td>
		<td>${(rule.description!"")?html}</td>
		<td>${(rule.impact!"")?html}</td>
		<td>${(rule.level!"")?html}</td>
		<td>${(rule.category!"")?html}</td>
		<td>${(rule.otherLevels!"")?html}</td>
		<td><a href="${(rule.helpUrl!"")?html}">${(rule.helpUrl!"")?html}</a></td>
		<td><#list rule.sourceNodes![] as node>${node?html}<br></#list></td>
	</tr>
</#list>
</table>
<h2>Counts per impact</h2>
<table border="1">
	<tr><th>Item</th><th>Impact</th><th>Count</th></tr>
<#list overAllAxeData?keys as item>
	<#list overAllAxeData[item]?keys as impact>
	<tr><td>${item?html}</td><td>${impact?html}</td><td>${overAllAxeData[item][impact]}</td></tr>
	</#list>
</#list>
</table>
</body>
</html>
