/*
 * Singleton controller for hotel requests, built with a HotelClientService for the current host.
 * call hands service.getMethodName() and the parameters to call2 and stores the future in
 * lastTask. A null instance, left when reflective creation fails, makes call throw
 * IllegalStateException.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.util.Constant;

public class HotelController extends SmeController {

    /**
     * Public, so other code can read the hotel controller directly.
     */
    public final static SmeController instance = SmeController.getInstance(HotelController.class);

    private HotelController() {
        super(new HotelClientService(Constant.CURRENT_HOST));
    }

    public final static void call(Boolean isOverride, HotelClientService.HotelServiceType service,
            ControllerListener listener, Object... params) {
        if (instance == null) {
            throw new IllegalStateException("instance has not been initialized");
        }
        lastTask = instance.call2(isOverride, service.getMethodName(), listener, params);
    }
}
