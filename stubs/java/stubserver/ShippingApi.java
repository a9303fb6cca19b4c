package stubserver;

/**
 * Courier shipments: serviceability, rates, orders, tracking and cancellation.
 */
final class ShippingApi {

    private final StubServer server;

    ShippingApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
    }
}
