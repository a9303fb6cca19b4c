package stubserver;

/**
 * Loan applications: terms, OTP, banks and purposes, the application and its service fee.
 */
final class LoanApi {

    private final StubServer server;

    LoanApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
    }
}
