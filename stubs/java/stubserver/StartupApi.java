package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * What the launcher fetches before anything else: the config payload (model.ConfigDataModel's
 * fields) and the data it stores for later screens (the loan terms texts and the payment status
 * sounds). An area's endpoints go in a class like this one, registered in StubServer.start.
 */
final class StartupApi {

    private final StubServer server;

    StartupApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
        router.add("GET", "config", this::config);
        router.add("GET", "loan-terms-and-conditions-1", this::loanTerms);
        router.add("GET", "loan-terms-and-conditions-2", this::loanTerms);
        router.add("GET", "get-app-audio", this::appAudio);
    }

    /**
     * The ConfigDataModel fields at the top level: the URLs are this server's own base URL, so every endpoint the app builds comes back
     * here; encryption_key is the key made at this start; the other fields are seed.json's "config".
     */
    private Reply config(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("staging_url", server.baseUrl());
        data.addProperty("prod_url", server.baseUrl());
        data.addProperty("staging_base_url", server.baseUrl());
        data.addProperty("prod_base_url", server.baseUrl());
        data.addProperty("encryption_key", server.encryptionKey());
        for (Map.Entry<String, JsonElement> setting : server.state.seed.getAsJsonObject("config").entrySet()) {
            data.add(setting.getKey(), setting.getValue());
        }
        return Reply.json(data);
    }

    /**
     * data: the HTML text of the terms the path names, "-1" or "-2" (seed.json "loan_terms").
     */
    private Reply loanTerms(Request request) {
        int number = request.path.charAt(request.path.length() - 1) - '0';
        JsonArray terms = server.state.seed.getAsJsonArray("loan_terms");
        return Reply.ok("Loan terms and conditions " + number, terms.get(number - 1));
    }

    /**
     * data: [{module_type, file_path}], one sound per payment status; file_path is made absolute
     * against this server's base URL.
     */
    private Reply appAudio(Request request) {
        JsonArray data = new JsonArray();
        for (JsonElement element : server.state.seed.getAsJsonArray("app_audio")) {
            JsonObject sound = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("module_type", sound.get("module_type").getAsString());
            item.addProperty("file_path", server.baseUrl() + sound.get("file_path").getAsString());
            data.add(item);
        }
        return Reply.ok("App audio", data);
    }
}
