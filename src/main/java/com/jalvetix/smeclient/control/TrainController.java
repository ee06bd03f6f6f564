/*
 * Singleton controller for train requests, built with a TrainClientService for the current host.
 * call sends service.getMethodName(), the listener and the parameters to call2 and records the
 * future in the shared lastTask. When reflective creation at class load fails, instance is null
 * and call throws IllegalStateException.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.util.Constant;

public class TrainController extends SmeController {

    /**
     * Public and final; created once when this class initializes.
     */
    public final static SmeController instance = SmeController.getInstance(TrainController.class);

    private TrainController() {
        super(new TrainClientService(Constant.CURRENT_HOST));
    }

    public final static void call(boolean isOverride, TrainClientService.TrainServiceType service,
            ControllerListener listener, Object... params) {
        if (instance == null) {
            throw new IllegalStateException("instance has not been initialized");
        }
        lastTask = instance.call2(isOverride, service.getMethodName(), listener, params);
    }
}
