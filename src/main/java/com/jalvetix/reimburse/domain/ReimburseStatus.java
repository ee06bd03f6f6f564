/*
 * Lists the bill statuses, each with a Chinese display label in desc. Jackson turns a JSON string
 * into a status by matching the constant name through the lookup map built once when the class
 * loads.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 单据状态
 *
 */
public enum ReimburseStatus {

	/** 已提交 */
	CREATE("已提交"),
	
	/** 已撤回 */
	CANCEL("已撤回"),

	/** 已通过 */
	OK("已通过"),
	
	/** 已驳回 */
	NO("已驳回"),
	
	/** 已取消 */
	DELETE("已取消"),
	
	/** 暂存 */
	TEMP("暂存"),
	
	/** 已锁定 */
	LOCK("已锁定"),
	
	/** 待支付 */
	WAIT_PAY("待支付");
	
    public final String desc;
    
    private static Map<String, ReimburseStatus> ALL;
    
    static {
    	ALL = new HashMap<>();
    	ReimburseStatus[] statuses = ReimburseStatus.values();
    	for(ReimburseStatus status : statuses) {
    		ALL.put(status.name(), status);
    	}
    }
    
    @JsonCreator
    public static ReimburseStatus fromJson(String name) {
    	// Matching is exact and case-sensitive on the constant name, not desc; an unknown or null
    	// name yields null rather than an exception.
    	return ALL.get(name);
    }
    private ReimburseStatus(String desc) {
        this.desc = desc;
    }
}
