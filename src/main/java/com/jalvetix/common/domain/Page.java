/*
 * Holds one page of results with its totals; no field is computed here.
 */
package com.jalvetix.common.domain;

import java.util.List;

public class Page<T> {

	public int totalRowNum;
	public int totalPageNum;
	public int pageIndex;
	public int pageSize;
	public List<T> pageContent;
}
