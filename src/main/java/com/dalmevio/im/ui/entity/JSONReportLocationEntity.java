package com.dalmevio.im.ui.entity;

public class JSONReportLocationEntity extends JSONMessageEntity<ReportLocationEntity> {
}
