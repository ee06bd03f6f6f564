/*
 * Lombok-generated serializable station record holding code, name, initials, full and short
 * pinyin, and an int hotIndex.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

@lombok.Data
public class Station implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String acronym;	// 首字母
	
    private String namePinyin;	// 拼音
    
    private String nameShortPinyin;	// 简拼
    
	private int hotIndex;

}
