/*
 * Carries no state; serialVersionUID is fixed at 1, so saved instances still deserialize after
 * edits that keep it.
 */
package com.jalvetix.matrix.train.domain;

import java.io.Serializable;

/**
 * One train with tickets left in a matrix train-sheet answer. No caller reads its fields; the
 * answer's other properties are ignored when it is read.
 */
public class AvailableTrainInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
