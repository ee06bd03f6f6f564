/*
 * Serializable generic holder that carries a single value of any type.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Wrapper<T> implements Serializable {

    private T data;
}
