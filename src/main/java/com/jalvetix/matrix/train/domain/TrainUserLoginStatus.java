/*
 * Lists the three outcomes a manual login call can report back to the client.
 */
package com.jalvetix.matrix.train.domain;

public enum TrainUserLoginStatus {
	// 前台调用人工登录接口的结果定义如下
	/** 用户中心或在12306已使用过此用户 */
	USER_IKA, 
	/** 用户先注册，再登录 */
	USER_12306, 
	/** 调用登录借口，返回此状态需要调用退出登录接口（此状态下app仍可正常请求火车票日历、班次、票价等接口） */
	LOGOUT,
}
