// Part of the stand-in for the app's backend (see BackendServer): its state and rules, all in memory.
// Accounts with their tokens and balances, offers and purchases, the ad bonus, the avowal catalogue
// and the avowals sent, like and follower orders and what each player did on them, push tokens and
// the app configuration. Each method answers one endpoint, or throws a Failure for an error reply.
package backend;

import backend.Model.Account;
import backend.Model.Answer;
import backend.Model.Offer;
import backend.Model.Order;
import backend.Model.Section;
import backend.Model.UserAnswer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Backend {

    /** An error reply: the HTTP status and the app's code (101 not enough, 102 bonus limit, ...). */
    static final class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).disableHtmlEscaping().create();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final List<UserAnswer> answers = new ArrayList<>();
    private final List<Offer> offers = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();
    private final Set<String> usedPurchaseTokens = new HashSet<>();
    /** Likes of the alternative mode, "liker>liked" by account id. */
    private final Set<String> profileLikes = new HashSet<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    final JsonObject config = new JsonObject();
    final JsonObject retention = new JsonObject();
    final JsonObject script = new JsonObject();
    private long nextOrderId = 1;
    private int nextAnswerId = 1;

    Backend() {
        Seed.fill(this);
    }

    // ----- accounts and balances

    /** POST accounts?hash= with Device-Id: creates the account or logs it in again, with a new token. */
    Account createAccount(JsonObject body, String hash, String deviceId) {
        if (isEmpty(hash) || isEmpty(deviceId)) throw new Failure(400, 400, "hash and Device-Id are required");
        String id = text(body, "id", null);
        if (isEmpty(id)) throw new Failure(400, 400, "id is required");
        Account account = accounts.get(id);
        if (account == null) {
            account = addAccount(id, "", "");
            account.coins = config.get("start_coins").getAsInt();
            account.likes = config.get("start_likes").getAsInt();
            account.followers = config.get("start_followers").getAsInt();
        }
        account.name = text(body, "name", account.name);
        account.avatar = text(body, "avatar", account.avatar);
        account.email = text(body, "email", account.email);
        account.languageCode = text(body, "language_code", account.languageCode);
        account.timeZone = (int) number(body, "time_zone", account.timeZone);
        account.deviceId = deviceId;
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account.accessToken, id);
        return account;
    }

    Account addAccount(String id, String name, String avatar) {
        Account account = new Account();
        account.id = id;
        account.name = name;
        account.avatar = avatar;
        accounts.put(id, account);
        return account;
    }

    /** The account of a bearer token, or null. */
    Account byToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    /** GET user?type= : the whole account; the type (how the user logged in) is kept. */
    Account user(Account caller, int type) {
        caller.loginType = type;
        return caller;
    }

    /** The balance, limited to the comma-separated fields (coins, likes, followers) when given. */
    JsonObject balance(Account account, String fields) {
        JsonObject all = new JsonObject();
        all.addProperty("coins", account.coins);
        all.addProperty("likes", account.likes);
        all.addProperty("followers", account.followers);
        if (isEmpty(fields)) return all;
        JsonObject some = new JsonObject();
        for (String field : fields.split(",")) {
            if (all.has(field.trim())) some.add(field.trim(), all.get(field.trim()));
        }
        return some.size() == 0 ? all : some;
    }

    /** POST accounts/info {"account_ids":[..]}: which of them use the app, and which got an avowal. */
    JsonObject accountsInfo(JsonObject body) {
        JsonArray inApp = new JsonArray();
        JsonArray hasPost = new JsonArray();
        JsonArray ids = body.has("account_ids") ? body.getAsJsonArray("account_ids") : new JsonArray();
        for (JsonElement element : ids) {
            String id = element.getAsString();
            if (accounts.containsKey(id)) inApp.add(element);
            for (UserAnswer answer : answers) {
                if (id.equals(answer.toId) && answer.isFake == 0) {
                    hasPost.add(element);
                    break;
                }
            }
        }
        JsonObject info = new JsonObject();
        info.add("in_app", inApp);
        info.add("has_post", hasPost);
        return info;
    }

    /** GET accounts/{id}: the account with the sections that already hold fake avowals. */
    JsonObject fbAccount(String id) {
        Account account = account(id);
        JsonObject json = new JsonObject();
        json.addProperty("id", toLong(id));
        json.addProperty("name", account.name);
        json.addProperty("have_fakes", account.fakeSections.isEmpty() ? 0 : 1);
        json.add("section_fakes", GSON.toJsonTree(account.fakeSections));
        return json;
    }

    /** POST user/ads-bonus: the reward in coins, up to the daily limit (then 102). */
    JsonObject adsBonus(Account caller) {
        JsonObject bonus = config.getAsJsonObject("ads_bonus");
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        if (!today.equals(caller.bonusDay)) {
            caller.bonusDay = today;
            caller.bonusCount = 0;
        }
        if (caller.bonusCount >= bonus.get("daily_limit").getAsInt()) {
            throw new Failure(429, 102, "the daily limit of ad bonuses is reached");
        }
        caller.bonusCount++;
        caller.coins += bonus.get("reward").getAsInt();
        return balance(caller, null);
    }

    // ----- offers and purchases

    List<Offer> offers(String type) {
        List<Offer> result = new ArrayList<>();
        for (Offer offer : offers) {
            if (isEmpty(type) || offer.type.equals(type)) result.add(offer);
        }
        return result;
    }

    void addOffer(String type, String storeId, String name, int count, double price) {
        offers.add(new Offer(offers.size() + 1, type, storeId, name, count, price));
    }

    /** POST purchases {product_id, purchase_token}: credits the offer once per token (else 103). */
    JsonObject purchase(Account caller, JsonObject body) {
        String productId = text(body, "product_id", "");
        String token = text(body, "purchase_token", "");
        Offer offer = null;
        for (Offer candidate : offers) {
            if (candidate.storeId.equals(productId)) offer = candidate;
        }
        if (offer == null || token.isEmpty()) throw new Failure(400, 103, "unknown product or no purchase token");
        if (!usedPurchaseTokens.add(token)) throw new Failure(409, 103, "this purchase is already credited");
        credit(caller, offer.type, offer.count());
        return balance(caller, null);
    }

    private void credit(Account account, String kind, int amount) {
        if (kind.equals("likes")) account.likes += amount;
        else if (kind.equals("followers")) account.followers += amount;
        else account.coins += amount;
    }

    // ----- avowals

    List<Section> sections() {
        return sections;
    }

    Section addSection(String name, String questionMale, String questionFemale, String answerMale,
                       String answerFemale) {
        Section section = new Section();
        section.id = sections.size() + 1;
        section.position = section.id;
        section.name = name;
        section.questionMale = questionMale;
        section.questionFemale = questionFemale;
        section.answerMale = answerMale;
        section.answerFemale = answerFemale;
        sections.add(section);
        return section;
    }

    void addAnswer(Section section, String nameMale, String nameFemale, int mayFake) {
        Answer answer = new Answer();
        answer.id = 1;
        for (Section each : sections) answer.id += each.answers.size();
        answer.nameMale = nameMale;
        answer.nameFemale = nameFemale;
        answer.mayFake = mayFake;
        answer.sectionId = section.id;
        section.answers.add(answer);
    }

    private Answer catalogueAnswer(int id) {
        for (Section section : sections) {
            for (Answer answer : section.answers) {
                if (answer.id == id) return answer;
            }
        }
        return null;
    }

    /** GET accounts/{id}/answers: the avowals sent to the account, the answer hidden until opened. */
    JsonArray answersTo(String accountId) {
        JsonArray result = new JsonArray();
        for (UserAnswer answer : answers) {
            if (answer.toId.equals(accountId)) result.add(answerJson(answer));
        }
        return result;
    }

    private JsonObject answerJson(UserAnswer answer) {
        JsonObject json = GSON.toJsonTree(answer).getAsJsonObject();
        if (answer.isOpen == 0) json.addProperty("answer_id", 0);
        return json;
    }

    /**
     * POST accounts/{recipient}/answers (a UserAnswer): stores the avowal from the caller, shown to
     * the recipient with the caller's name and picture, and pays the caller the answer cost in coins.
     */
    JsonObject sendAnswer(Account caller, String recipientId, JsonObject body) {
        UserAnswer answer = newAnswer(body, recipientId, 0);
        answer.fromId = caller.id;
        if (!caller.name.isEmpty()) answer.name = caller.name;
        if (!caller.avatar.isEmpty()) answer.profilePic = caller.avatar;
        caller.coins += config.get("answer_cost").getAsInt();
        return balance(caller, null);
    }

    /**
     * POST accounts/{id}/answers/fakes (a list of UserAnswer, each from a friend): stores those whose
     * answer may be faked as fake avowals to the account, and returns what it stored.
     */
    JsonArray addFakes(String accountId, JsonElement body) {
        Account account = account(accountId);
        JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) list.add(body);
        JsonArray result = new JsonArray();
        for (JsonElement element : list) {
            Answer catalogue = catalogueAnswer((int) number(element.getAsJsonObject(), "answer_id", 0));
            if (catalogue == null || catalogue.mayFake != 1) continue;
            UserAnswer answer = newAnswer(element.getAsJsonObject(), accountId, 1);
            account.fakeSections.add(answer.questionId);
            result.add(answerJson(answer));
        }
        return result;
    }

    private UserAnswer newAnswer(JsonObject body, String toId, int fake) {
        Answer catalogue = catalogueAnswer((int) number(body, "answer_id", 0));
        if (catalogue == null) throw new Failure(400, 400, "unknown answer_id");
        UserAnswer answer = new UserAnswer();
        answer.id = nextAnswerId++;
        answer.time = number(body, "time", System.currentTimeMillis() / 1000);
        answer.answerId = catalogue.id;
        answer.questionId = catalogue.sectionId;
        answer.toId = toId;
        answer.fromId = text(body, "from_id", "");
        answer.name = text(body, "name", "");
        answer.profilePic = text(body, "profile_pic", "");
        answer.sex = (int) number(body, "sex", 0);
        answer.isFake = fake;
        answers.add(answer);
        return answer;
    }

    /**
     * POST accounts/{id}/answers/{answerId}/open: the caller pays the open price in coins (101 when
     * short) and gets the answer revealed; an open answer costs nothing again.
     */
    JsonObject openAnswer(Account caller, String accountId, int answerId) {
        UserAnswer found = null;
        for (UserAnswer answer : answers) {
            if (answer.id == answerId && answer.toId.equals(accountId)) found = answer;
        }
        if (found == null) throw new Failure(404, 404, "no such answer");
        if (!accountId.equals(caller.id)) throw new Failure(403, 403, "only the recipient opens an answer");
        if (found.isOpen == 0) {
            int price = config.get("open_answer_price").getAsInt();
            if (caller.coins < price) throw new Failure(402, 101, "not enough coins");
            caller.coins -= price;
            found.isOpen = 1;
        }
        JsonObject result = new JsonObject();
        result.add("user", balance(caller, null));
        result.add("answer", answerJson(found));
        return result;
    }

    // ----- orders of likes and followers

    /**
     * POST order-likes / order-followers: a running order of the caller, paid from the balance of
     * its kind (101 when short). user_id is the owner of the object.
     */
    JsonObject createOrder(Account caller, String kind, JsonObject body) {
        int count = (int) number(body, "order_count", 0);
        long objectId = number(body, "object_id", 0);
        if (count <= 0 || objectId == 0) throw new Failure(400, 400, "order_count and object_id are required");
        if (count > (kind.equals("likes") ? caller.likes : caller.followers)) {
            throw new Failure(402, 101, "not enough " + kind);
        }
        credit(caller, kind, -count);
        Order order = addOrder(kind, caller.id, objectId, count);
        order.objectOwner = number(body, "user_id", 0);
        order.objectText = text(body, "object_text", null);
        order.objectImg = text(body, "object_img", null);
        order.objectUrl = text(body, "object_url", null);
        order.objectTime = text(body, "object_time", null);
        if (body.has("object_type") && !body.get("object_type").isJsonNull()) {
            order.objectType = body.get("object_type").getAsInt();
        }
        return wrapper(order, caller);
    }

    Order addOrder(String kind, String owner, long objectId, int count) {
        Order order = new Order();
        order.id = nextOrderId++;
        order.kind = kind;
        order.owner = owner;
        order.objectId = objectId;
        order.orderCount = count;
        order.status = 1;
        order.createdTime = System.currentTimeMillis() / 1000;
        orders.put(order.id, order);
        return order;
    }

    /** GET order-likes?page=&per-page= : the caller's orders of the kind, newest first, page from 1. */
    List<Order> ordersOf(Account caller, String kind, int page, int perPage) {
        List<Order> own = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.kind.equals(kind) && order.owner.equals(caller.id)) own.add(order);
        }
        own.sort(Comparator.comparingLong((Order order) -> order.id).reversed());
        int from = Math.max(page - 1, 0) * perPage;
        return own.subList(Math.min(from, own.size()), Math.min(from + perPage, own.size()));
    }

    /** PUT order-likes/{id} {"status":0|1}: pauses or resumes an order of the caller that is not finished. */
    Order setStatus(Account caller, String kind, long id, JsonObject body) {
        Order order = order(kind, id);
        if (!order.owner.equals(caller.id)) throw new Failure(403, 403, "not your order");
        int status = (int) number(body, "status", -2);
        if (status != 0 && status != 1) throw new Failure(400, 400, "status must be 0 or 1");
        if (order.status == 2) throw new Failure(409, 105, "the order is finished");
        order.status = status;
        return order;
    }

    /** GET object-likes / object-followers: the next order to play, or null when there is none. */
    Order next(Account caller, String kind) {
        Order best = null;
        for (Order order : orders.values()) {
            if (order.kind.equals(kind) && order.status == 1 && !order.owner.equals(caller.id)
                    && !String.valueOf(order.objectOwner).equals(caller.id) && !order.actions.containsKey(caller.id)
                    && (best == null || order.priority > best.priority)) {
                best = order;
            }
        }
        if (best != null) best.orderViews++;
        return best;
    }

    /**
     * POST object-likes/{orderId}/{done|skip|block}: done counts the order processed, finishes it at
     * its count and credits the caller one like or follower; skip passes it; block stops the order
     * (status -1, its owner may resume it). Each player acts once per order (104 after that).
     * Returns the next order and the balance. In the alternative mode the id is another user's, whose
     * profile done likes.
     */
    JsonObject act(Account caller, String kind, long id, String action) {
        if (kind.equals("likes") && !orders.containsKey(id) && accounts.containsKey(String.valueOf(id))) {
            // The alternative mode likes another user of the app by the user's Facebook id.
            if (action.equals("done")) profileLikes.add(caller.id + ">" + id);
            return wrapper(next(caller, kind), caller);
        }
        Order order = order(kind, id);
        if (order.actions.containsKey(caller.id)) throw new Failure(409, 104, "already " + order.actions.get(caller.id));
        if (order.owner.equals(caller.id)) throw new Failure(403, 403, "this is your own order");
        if (action.equals("done")) {
            if (order.status != 1) throw new Failure(409, 105, "the order is not running");
            order.orderProcessed++;
            if (order.orderProcessed >= order.orderCount) order.status = 2;
            credit(caller, kind, config.get("reward_per_action").getAsInt());
        } else if (action.equals("block")) {
            if (order.status == 1) order.status = -1;
        } else if (!action.equals("skip")) {
            throw new Failure(404, 404, "unknown action " + action);
        }
        order.actions.put(caller.id, action);
        return wrapper(next(caller, kind), caller);
    }

    private JsonObject wrapper(Order order, Account caller) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("object", GSON.toJsonTree(order));
        wrapper.add("user", balance(caller, null));
        return wrapper;
    }

    private Order order(String kind, long id) {
        Order order = orders.get(id);
        if (order == null || !order.kind.equals(kind)) throw new Failure(404, 404, "no such order");
        return order;
    }

    // ----- alternative mode: profiles to like, and mutual likes

    /** GET objects-for-likes?user= : the other users of the app. */
    JsonArray objectsForLikes(String user) {
        Set<String> ids = new LinkedHashSet<>(accounts.keySet());
        ids.remove(user);
        return facebookIds(ids);
    }

    /**
     * GET mutual-likes?user= : users who did a like order of the user's and whose like order the user
     * did, or who liked the user in the alternative mode and were liked back.
     */
    JsonArray mutualLikes(String user) {
        Set<String> likedByUser = new HashSet<>();
        Set<String> likedUser = new HashSet<>();
        for (Order order : orders.values()) {
            if (!order.kind.equals("likes")) continue;
            for (Map.Entry<String, String> entry : order.actions.entrySet()) {
                if (!entry.getValue().equals("done")) continue;
                if (entry.getKey().equals(user)) likedByUser.add(order.owner);
                if (order.owner.equals(user)) likedUser.add(entry.getKey());
            }
        }
        for (String like : profileLikes) {
            String[] pair = like.split(">");
            if (pair[0].equals(user)) likedByUser.add(pair[1]);
            if (pair[1].equals(user)) likedUser.add(pair[0]);
        }
        likedByUser.retainAll(likedUser);
        return facebookIds(likedByUser);
    }

    private JsonArray facebookIds(Set<String> ids) {
        JsonArray result = new JsonArray();
        for (String id : ids) {
            JsonObject object = new JsonObject();
            object.addProperty("facebook_id", toLong(id));
            result.add(object);
        }
        return result;
    }

    // ----- configuration and push tokens

    /**
     * GET app-configurations: the configuration, with "update" when the app-version header is below
     * the latest version (type 1, important, below version_min).
     */
    JsonObject configuration(String appVersion) {
        JsonObject result = config.deepCopy();
        JsonObject update = result.remove("latest").getAsJsonObject();
        long version = toLong(appVersion);
        if (version > 0 && version < update.get("version").getAsInt()) {
            update.addProperty("type", version < update.get("version_min").getAsInt() ? 1 : 0);
            result.add("update", update);
        }
        return result;
    }

    /** POST firebase-tokens, or PUT firebase-tokens/{old}: keeps the push token (of the caller, if known). */
    JsonObject fcmToken(String oldToken, JsonObject body, Account caller) {
        String token = text(body, "token", "");
        if (token.isEmpty()) throw new Failure(400, 400, "token is required");
        if (oldToken != null) fcmTokens.remove(oldToken);
        fcmTokens.put(token, caller == null ? "" : caller.id);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    /** The push tokens kept, each with its account's id (a copy). */
    Map<String, String> fcmTokens() {
        return new HashMap<>(fcmTokens);
    }

    // ----- helpers

    Account account(String id) {
        Account account = accounts.get(id);
        if (account == null) throw new Failure(404, 404, "no such account");
        return account;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** A string field; numbers are taken as their text. */
    static String text(JsonObject body, String key, String fallback) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    /** A number field; the app sends some numbers as strings ("order_count":"10"). */
    static long number(JsonObject body, String key, long fallback) {
        try {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? fallback : value.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            throw new Failure(400, 400, key + " must be a number");
        }
    }

    static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
