/*
 * Single-method callback that hands one result of type T back.
 */
package com.jalvetix.smeclient.common;

/**
 * 获取结果的通用回调接口
 */
public interface OnReturn<T> {
    public void onComplete(T result);
}
