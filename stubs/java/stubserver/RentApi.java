package stubserver;

/**
 * Rent payments: rent types, landlords, charges, payment orders and their verification.
 */
final class RentApi {

    private final StubServer server;

    RentApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
    }
}
