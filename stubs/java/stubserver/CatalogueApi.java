package stubserver;

/**
 * The catalogue: home page, categories, products, reviews, offers, notifications and links.
 */
final class CatalogueApi {

    private final StubServer server;

    CatalogueApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
    }
}
