package stubserver;

/**
 * Recharges, wallet top-ups, the margin table, membership packs and push tokens.
 */
final class RechargeApi {

    private final StubServer server;

    RechargeApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
    }
}
