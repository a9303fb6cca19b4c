package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the rent payment gateway's hosted payment page (SabPaisa, a billing service that
 * can't be used here), which PayRentPaymentsActivity opens in its WebView through
 * payment.SabpaisaCheckout. It takes no payment: for a valid request it records the order as not
 * paid and answers a small page that goes straight back to the request's failure address with an
 * encrypted "query" whose spRespStatus is FAILED. Requests and answers are encrypted as
 * SabpaisaCheckout does it: AES/CBC/PKCS5Padding with the MD5 digests of the merchant's auth key
 * and IV (seed.json "rent_gateway"), Base64.
 */
final class RentGateway {

    private final StubServer server;
    private final RentApi rent;

    RentGateway(StubServer server, RentApi rent) {
        this.server = server;
        this.rent = rent;
    }

    void register(Router router) {
        router.add("GET", "SabPaisa/sabPaisaInit", this::paymentPage);
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        JsonObject merchant = server.state.seed.getAsJsonObject("rent_gateway");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5(merchant.get("auth_key").getAsString()), "AES"),
                new IvParameterSpec(md5(merchant.get("auth_iv").getAsString())));
        return cipher;
    }

    private static byte[] md5(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String head, String body) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Rent payment</title>"
                + head + "</head><body>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply refused(String message) {
        return new Reply(400, "text/html; charset=utf-8", html("", "<p>" + escape(message) + "</p>"));
    }

    /**
     * GET ?query=&lt;encrypted request&gt;&amp;clientCode=…: the request's fields are
     * clientTxnId (a payment order of RentApi), amount (the rent's charged amount), the payer's
     * names, email, mobileNo and address, and successUrl / failureUrl.
     */
    private Reply paymentPage(Request request) {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            String plain = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(request.str("query"))),
                    StandardCharsets.UTF_8);
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            return refused("This payment request is not valid.");
        }
        RentApi.PaymentOrder order = rent.orders.get(fields.get("clientTxnId"));
        if (order == null) {
            return refused("Unknown transaction.");
        }
        String amount = fields.getOrDefault("amount", "");
        if (!amount.matches("\\d+(\\.\\d+)?") || new BigDecimal(amount).compareTo(new BigDecimal(order.rent.get("charged_amount").getAsString())) != 0) {
            return refused("The amount does not match the transaction.");
        }
        order.gatewayStatus = "FAILED";

        String answer = "PGTxnNo=&SabPaisaTxId=SP" + order.orderId.substring(2) + "&issuerRefNo=&amount=" + amount
                + "&clientTxnId=" + order.orderId + "&firstName=" + fields.getOrDefault("firstName", "")
                + "&lastName=" + fields.getOrDefault("lastName", "") + "&payMode=&email=" + fields.getOrDefault("email", "")
                + "&mobileNo=" + fields.getOrDefault("mobileNo", "") + "&clientCode=" + fields.getOrDefault("clientCode", "")
                + "&transDate=" + WalletApi.now() + "&spRespStatus=FAILED&orgTxnAmount=" + amount;
        String encrypted;
        try {
            encrypted = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(answer.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // The app reads the query as it comes, turning only %2B back into '+'.
        String back = fields.getOrDefault("failureUrl", "") + "?query=" + encrypted.replace("+", "%2B");
        return new Reply(200, "text/html; charset=utf-8", html(
                "<meta http-equiv=\"refresh\" content=\"0;url=" + escape(back) + "\">",
                "<p>The payment was not completed.</p>"
                        + "<p><a id=\"return\" href=\"" + escape(back) + "\">Back to the app</a></p>"));
    }
}
