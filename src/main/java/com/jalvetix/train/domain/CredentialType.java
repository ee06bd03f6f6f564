/*
 * Serializable code-and-name pair with Lombok accessors and a fixed serialVersionUID, so its
 * serialized form stays readable while the fields are unchanged.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A kind of identity document a passenger travels with: its code (as the server knows it) and
 * its display name.
 */
@Data
public class CredentialType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;
}
