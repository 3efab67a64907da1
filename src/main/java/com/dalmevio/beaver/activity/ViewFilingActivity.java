package com.dalmevio.beaver.activity;

/**
 * 查看一条新房报备：报备列表与聊天中的报备卡片以 "url" 打开的报备页。
 */
public class ViewFilingActivity extends ToolSingleFilingActvity {
}
