/* Part of the stand-in travel backend (see Server): Domestic flights. */
package com.jalvetix.stub;

class FlightHandler {
    private final Server server;

    FlightHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
