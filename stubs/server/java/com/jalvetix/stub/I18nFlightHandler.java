/* Part of the stand-in travel backend (see Server): International flights. */
package com.jalvetix.stub;

class I18nFlightHandler {
    private final Server server;

    I18nFlightHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
