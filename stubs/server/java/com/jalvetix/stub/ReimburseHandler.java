/* Part of the stand-in travel backend (see Server): Reimbursement. */
package com.jalvetix.stub;

class ReimburseHandler {
    private final Server server;

    ReimburseHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
