/* Part of the stand-in travel backend (see Server): Login, company, employees, notices, reference data, home trips and approval counts, route notes. */
package com.jalvetix.stub;

class AccountHandler {
    private final Server server;

    AccountHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
