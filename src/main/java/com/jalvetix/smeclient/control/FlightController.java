/*
 * Singleton controller for flight requests that names each remote method by service.methodName()
 * and records the returned future in the shared lastTask. The instance comes from
 * SmeController.getInstance at class load; if creation failed it is null and call throws
 * IllegalStateException.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.util.Constant;

public class FlightController extends SmeController {

    /**
     * Package-visible and not final, unlike the other controllers' instance fields.
     */
    static SmeController instance = SmeController.getInstance(FlightController.class);

    public final static void call(boolean isOverride, ClientService.SmeService service,
            ControllerListener listener, Object... params) {
        if (instance == null) {
            throw new IllegalStateException("instance has not been initialized");
        }

        lastTask = instance.call2(isOverride, service.methodName(), listener, params);
    }

    private FlightController() {
        super(new ClientService(Constant.CURRENT_HOST));
    }
}
