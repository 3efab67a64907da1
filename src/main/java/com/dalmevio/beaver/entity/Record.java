/*
 * Carries a message, file metadata (format, size, last time) and a record URL. All of these are
 * strings; byetype is an int.
 */
package com.dalmevio.beaver.entity;

public class Record {
	private String msg;
	/**
	 * As a primitive int it reads 0 until setByetype is called, unlike the string fields, which
	 * read null.
	 */
	private int byetype;

	private String file_format;
	private String file_size;
	private String last_time;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getByetype() {
		return byetype;
	}

	public void setByetype(int byetype) {
		this.byetype = byetype;
	}

	public String getFile_format() {
		return file_format;
	}

	public void setFile_format(String file_format) {
		this.file_format = file_format;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getRecord_url() {
		return record_url;
	}

	public void setRecord_url(String record_url) {
		this.record_url = record_url;
	}

	/**
	 * Declared after its accessors. Field order has no effect on behaviour, and the field reads
	 * null until setRecord_url runs.
	 */
	private String record_url;

}
