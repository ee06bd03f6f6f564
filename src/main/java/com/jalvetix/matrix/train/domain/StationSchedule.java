/*
 * Holds no fields; its fixed serialVersionUID keeps serialized instances readable while that value
 * stays unchanged.
 */
package com.jalvetix.matrix.train.domain;

import java.io.Serializable;

/**
 * One station on a train's route in a matrix schedule answer. No caller reads its fields; the
 * answer's other properties are ignored when it is read.
 */
public class StationSchedule implements Serializable {

	private static final long serialVersionUID = 1L;
}
