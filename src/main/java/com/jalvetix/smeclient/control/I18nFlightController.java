/*
 * Singleton controller for international flight requests, built around an I18nClientService for
 * the current host. call forwards service.methodName(), the listener and the parameters to call2
 * and keeps the returned future in the shared lastTask. If reflective creation at class load
 * failed, call throws IllegalStateException.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.util.Constant;

public class I18nFlightController extends SmeController {

    /**
     * Private, so the only way in is the static call method.
     */
    private static SmeController instance = SmeController.getInstance(I18nFlightController.class);

    private I18nFlightController() {
        super(new I18nClientService(Constant.CURRENT_HOST));
    }

    public static void call(boolean isOverride, I18nClientService.SmeService service,
            ControllerListener listener, Object... params) {
        if (instance == null) {
            throw new IllegalStateException("instance has not been initialized");
        }

        lastTask = instance.call2(isOverride, service.methodName(), listener, params);
    }
}
