// Part of the stand-in server (see StandInServer): the user accounts it is given (users.json), the
// activations it hands out (device and signed-in), their access tokens, and what each user stores
// (favourite titles, collections, onboarding status, search history) and the comments, all kept
// in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class Accounts {
    public final List<User> users;
    public final Map<String, Activation> activations = new LinkedHashMap<>();
    public final Map<String, Activation> tokens = new LinkedHashMap<>();
    public final Map<String, Store> stores = new LinkedHashMap<>();
    public final Map<Long, List<Comment>> comments = new LinkedHashMap<>();
    private final AtomicLong nextNumber = new AtomicLong(1000);

    public static final class User {
        public String userName;
        public String password;
        public String firstName;
        public String lastName;
        public long accountNumber;
        public String nickname;
        public boolean allowNotification;
        public boolean allowNewsLetter;
        /** The titles delivered automatically (users.json "subscriptions"). */
        public List<Subscriptions.Entry> subscriptions;
        /** What the account has bought or may buy (users.json; see AccountStatus). */
        public JsonObject subscriptionStatus;
        public JsonArray userBundles;
        public boolean trialEligible;
    }

    public static final class Activation {
        public String number;
        public String id;
        public String serviceName;
        public String deviceName;
        public User user;
        public String clientNumber;
        public String clientName;
        public long createdAt;
        public long lastActiveAt;
        public final Set<String> issueIds = new LinkedHashSet<>();
        public final AtomicLong messageId = new AtomicLong(1);
        /** The device's push token (client-info's device-token), to which deliveries are pushed. */
        public volatile String pushToken;

        /** The key of what the activation's user stores: the account, else the device. */
        public String storeKey() {
            return user != null ? "user:" + user.userName : "device:" + deviceName;
        }
    }

    public static final class Store {
        public final Set<String> favoriteCids = new LinkedHashSet<>();
        public final List<CollectionData> collections = new ArrayList<>();
        public int onboardingStatus;
        /** The article searches asked, latest first. */
        public final List<String> searches = new ArrayList<>();
    }

    public static final class CollectionData {
        public String collectionId;
        public String displayName;
        public boolean isPublic;
        public boolean isDefault;
        public int type;
        public final Set<Long> articleIds = new LinkedHashSet<>();
    }

    public static final class Comment {
        public long id;
        public long articleId;
        public long parentId;
        public String author;
        public String text;
        public long date;
        public final Map<String, Integer> votes = new LinkedHashMap<>();
    }

    private Accounts(List<User> users) {
        this.users = users;
    }

    public static Accounts load(File dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "users.json").toPath(), StandardCharsets.UTF_8)) {
            List<User> users = new Gson().fromJson(reader, new TypeToken<List<User>>() { }.getType());
            return new Accounts(users != null ? users : new ArrayList<>());
        }
    }

    /** The account with this name and password; null for any other name or a wrong password. */
    public synchronized User checkPassword(String userName, String password) {
        if (userName == null || password == null) {
            return null;
        }
        for (User user : users) {
            if (user.userName.equalsIgnoreCase(userName.trim()) && user.password.equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The account of this name, whatever its password; null for an unknown name. */
    public synchronized User findUser(String userName) {
        for (User user : users) {
            if (userName != null && user.userName.equalsIgnoreCase(userName.trim())) {
                return user;
            }
        }
        return null;
    }

    public synchronized Activation activate(String serviceName, String deviceName, User user) {
        Activation activation = new Activation();
        activation.number = String.valueOf(nextNumber.incrementAndGet());
        activation.id = UUID.randomUUID().toString();
        activation.serviceName = serviceName;
        activation.deviceName = deviceName;
        activation.user = user;
        activation.createdAt = activation.lastActiveAt = System.currentTimeMillis() / 1000;
        activations.put(activation.number, activation);
        return activation;
    }

    public synchronized Activation findActivation(String number) {
        return number == null ? null : activations.get(number.trim());
    }

    public synchronized void remove(Activation activation) {
        activations.remove(activation.number);
        tokens.values().removeIf(a -> a == activation);
    }

    public synchronized String newToken(Activation activation) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, activation);
        return token;
    }

    public synchronized Activation findByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized Store store(Activation activation) {
        return stores.computeIfAbsent(activation.storeKey(), key -> new Store());
    }

    public synchronized Comment addComment(long articleId, long parentId, String author, String text) {
        Comment comment = new Comment();
        comment.id = nextNumber.incrementAndGet();
        comment.articleId = articleId;
        comment.parentId = parentId;
        comment.author = author;
        comment.text = text;
        comment.date = System.currentTimeMillis();
        comments.computeIfAbsent(articleId, key -> new ArrayList<>()).add(comment);
        return comment;
    }

    public synchronized Comment findComment(long id) {
        for (List<Comment> list : comments.values()) {
            for (Comment comment : list) {
                if (comment.id == id) {
                    return comment;
                }
            }
        }
        return null;
    }

    public synchronized List<Comment> commentsOf(long articleId) {
        return new ArrayList<>(comments.getOrDefault(articleId, new ArrayList<>()));
    }

    public synchronized long nextId() {
        return nextNumber.incrementAndGet();
    }
}
