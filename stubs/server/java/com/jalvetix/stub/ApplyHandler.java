/* Part of the stand-in travel backend (see Server): Travel applications and approvals. */
package com.jalvetix.stub;

class ApplyHandler {
    private final Server server;

    ApplyHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
