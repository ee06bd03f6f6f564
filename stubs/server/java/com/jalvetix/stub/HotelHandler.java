/* Part of the stand-in travel backend (see Server): Hotels, domestic and international. */
package com.jalvetix.stub;

class HotelHandler {
    private final Server server;

    HotelHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
