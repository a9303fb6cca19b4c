package stubserver;

/**
 * Money transfer for retailers: authorisation, wallet top-up requests, customers, beneficiaries and transfers.
 */
final class DmtApi {

    private final StubServer server;

    DmtApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
    }
}
