/*
 * Serializable holder of one insurance type's description link, with Lombok accessors.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A kind of train travel insurance; descUrl is the page that describes it.
 */
@Data
public class InsuranceType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String descUrl;
}
