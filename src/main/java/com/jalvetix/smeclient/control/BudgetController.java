/*
 * Singleton controller that sends budget requests through the shared SmeController machinery,
 * naming each remote method by the enum constant's name(). The instance is built reflectively when
 * the class is first loaded; if that fails it stays null and every call throws.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.budget.ClientService;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.smeclient.util.Constant;

public class BudgetController extends SmeController {

    /**
     * getInstance reaches the private constructor through reflection.
     */
    private static final SmeController instance = SmeController.getInstance(BudgetController.class);

    private BudgetController() {
        super(new ClientService(Constant.CURRENT_HOST));
    }

    public static void call(boolean isOverride, ClientService.SmeService service,
            ControllerListener listener, Object... params) {
        if (instance == null) {
            throw new IllegalStateException("instance has not been initialized");
        }

        // Kept in the shared lastTask so cancelLastTask can cancel it.
        lastTask = instance.call2(isOverride, service.name(), listener, params);
    }

}
