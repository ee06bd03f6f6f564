/*
 * Adds nothing to HybridActivity and runs as its own activity class.
 */
package com.jalvetix.smeclient.train;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

public class TrainResignWebActivity extends HybridActivity {
}
