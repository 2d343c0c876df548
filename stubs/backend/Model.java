// Part of the stand-in for the app's backend (see BackendServer): the records it keeps in memory.
// Gson writes them with lower_case_with_underscores keys, the names the app's @SerializedName fields
// read; transient fields are the server's own bookkeeping and never leave it.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

    private Model() {
    }

    /** A user of the app, keyed by the Facebook id; the JSON form is the app's Account. */
    static final class Account {
        transient String id;
        transient String deviceId;
        transient int loginType;
        transient Set<Integer> fakeSections = new LinkedHashSet<>();
        transient String bonusDay = "";
        transient int bonusCount;
        String accessToken;
        String email = "";
        String avatar = "";
        String name = "";
        int coins;
        int likes;
        int followers;
        String languageCode = "";
        int timeZone;
    }

    /** An order of likes or followers; kind is "likes" or "followers". */
    static final class Order {
        transient String kind;
        transient String owner;
        /** Account id -> "done", "skip" or "block": each player acts on an order once. */
        transient Map<String, String> actions = new HashMap<>();
        long id;
        long createdTime;
        long objectId;
        String objectText;
        int orderCount;
        int orderViews;
        int orderProcessed;
        int status;
        long objectOwner;
        Integer objectType;
        String objectImg;
        String objectTime;
        String objectUrl;
        int priority;
    }

    /** An avowal sent to an account (to_id); question_id is the section of its answer. */
    static final class UserAnswer {
        int id;
        long time;
        int answerId;
        int questionId;
        String toId;
        String fromId;
        String name;
        String profilePic;
        int isOpen;
        int isFake;
        int sex;
    }

    static final class Offer {
        long id;
        String type;
        String storeId;
        String name;
        int coins;
        int likes;
        int followers;
        double price;

        Offer(long id, String type, String storeId, String name, int count, double price) {
            this.id = id;
            this.type = type;
            this.storeId = storeId;
            this.name = name;
            this.price = price;
            if (type.equals("likes")) likes = count;
            else if (type.equals("followers")) followers = count;
            else coins = count;
        }

        int count() {
            return coins + likes + followers;
        }
    }

    /** A question of the avowal catalogue with the answers that may be sent to it. */
    static final class Section {
        int id;
        String name;
        int position;
        int active = 1;
        String questionMale;
        String questionFemale;
        String answerMale;
        String answerFemale;
        List<Answer> answers = new ArrayList<>();
    }

    static final class Answer {
        int id;
        String nameMale;
        String nameFemale;
        int active = 1;
        int mayFake;
        int sectionId;
    }
}
