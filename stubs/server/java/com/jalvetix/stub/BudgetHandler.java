/* Part of the stand-in travel backend (see Server): Budgets. */
package com.jalvetix.stub;

class BudgetHandler {
    private final Server server;

    BudgetHandler(Server server) {
        this.server = server;
    }

    void register() {
    }
}
