/*
 * Serializable type with no fields; ReportBean objects carry no data of their own.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * 报道条目：IspostionReportBaseBean的推荐位和列表项
 */
public class ReportBean implements Serializable {

	private static final long serialVersionUID = 6814203357519402213L;
}
