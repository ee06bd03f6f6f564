/*
 * Wraps a list with a separately held count, exposed through Lombok accessors.
 */
package com.jalvetix.common.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class ListWrapper<T> implements Serializable {

	private int count;
	private List<T> data = new ArrayList<T>();

	/**
	 * Checks only data and ignores count, so a count of 5 with no items still reports empty.
	 */
	public boolean isEmpty() {
		return data == null || data.isEmpty();
	}
}
