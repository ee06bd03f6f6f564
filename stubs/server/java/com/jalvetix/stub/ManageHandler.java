/* Part of the stand-in travel backend (see Server): Travellers, employees, travel rules. */
package com.jalvetix.stub;

class ManageHandler {
    private final Server server;

    ManageHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
