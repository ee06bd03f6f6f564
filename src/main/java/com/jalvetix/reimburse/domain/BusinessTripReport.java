package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals and hashCode; every report field is a plain string
 * except the id.
 */
@Data
public class BusinessTripReport implements Serializable {
    private int id;
    private String code; //'出差报告编码',
    private String name; //'出差人员',
    private String post; //'职位',
    private String time; //'出差时间',
    private String address; //'出差地点',
    private String partner; //'同行人员',
    private String task; //'任务',
    private String work; //'已完成的工作',
    private String question; //'遇到问题',
    private String proposal; //'提交申请',
    private String newInfo; //'有无新消息',
}
