/* Part of the stand-in travel backend (see Server): Trains. */
package com.jalvetix.stub;

class TrainHandler {
    private final Server server;

    TrainHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
