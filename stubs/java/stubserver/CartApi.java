package stubserver;

/**
 * The server's copy of the cart, addresses and orders.
 */
final class CartApi {

    private final StubServer server;

    CartApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
    }
}
