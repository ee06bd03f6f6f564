package com.jalvetix.flight.sme.domain;

import java.io.Serializable;

/**
 * 购买保险信息
 */
public class Insurance implements Serializable {

}
