/*
 * Constants in this order give FLIGHT ordinal 0 and TRAIN ordinal 1.
 */
package com.jalvetix.smeclient.common;

//行程的类型,分为飞机,火车
public enum Type {
    FLIGHT, TRAIN;
}
