package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;

/**
 * Stand-in for the app's backend server, which can't be had here. Serves, on 127.0.0.1 only,
 * GET /config (whose URLs point back at this server) and the endpoints the app calls, computing
 * every answer from the request and the in-memory State, which starts from stubs/seed.json (read
 * from the working directory, the repository root). Runs on its own
 * (java stubserver.StubServer [port], default 8089) or in-process: start(port) … stop().
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;
    static final Path SEED_FILE = Path.of("stubs", "seed.json");

    private final HttpServer http;
    final State state;
    /** Money transfer for retailers, with the admin's side that tests use (authorise, top-ups). */
    public final DmtApi dmt = new DmtApi(this);
    private final String encryptionKey;
    /** The wallet that every area's payments go through. */
    public final WalletApi wallet = new WalletApi(this);
    /** The cart, addresses and orders (tests read the server's copies there). */
    public final CartApi cart = new CartApi(this);
    /** Recharges, top-ups, memberships and push tokens (tests read the server's copies there). */
    public final RechargeApi recharge = new RechargeApi(this);

    private StubServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        this.encryptionKey = key.toString();
    }

    /**
     * Binds 127.0.0.1:port (0 = any free port) and starts serving.
     */
    public static StubServer start(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(SEED_FILE)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer server = new StubServer(http, new State(seed));
        Router router = new Router(server.state);
        new StartupApi(server).register(router);
        server.wallet.register(router);
        new AccountApi(server).register(router);
        new CatalogueApi(server).register(router);
        server.cart.register(router);
        server.recharge.register(router);
        new ShippingApi(server).register(router);
        new LoanApi(server).register(router);
        new RentApi(server).register(router);
        server.dmt.register(router);
        http.createContext("/", router);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:PORT/", the prod_url handed out in /config.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * The CryptLib key handed out in /config, new at every start.
     */
    public String encryptionKey() {
        return encryptionKey;
    }

    /**
     * Decrypts a field the app encrypted with CryptLib under encryptionKey(); throws Refused
     * (a failure reply) when it can't.
     */
    public String decrypt(String encrypted) {
        return FieldCrypt.decrypt(encrypted, encryptionKey);
    }

    public State state() {
        return state;
    }

    /**
     * The last OTP "sent" to mobile, or null.
     */
    public String lastOtp(String mobile) {
        return state.lastOtp(mobile);
    }

    /**
     * The wallet balance of the account with this mobile number, or null when there is none.
     */
    public BigDecimal walletBalance(String mobile) {
        synchronized (state) {
            User user = state.userByMobile(mobile);
            return user == null ? null : user.user_wallet_amount;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server at " + server.baseUrl() + " (config: " + server.baseUrl() + "config)");
    }
}
