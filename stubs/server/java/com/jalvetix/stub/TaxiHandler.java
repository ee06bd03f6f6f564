/* Part of the stand-in travel backend (see Server): Ground transport (transfer car, charter, HeyCars). */
package com.jalvetix.stub;

class TaxiHandler {
    private final Server server;

    TaxiHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
