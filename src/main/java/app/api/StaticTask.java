/*
 * A Callable with three fixed jobs, offered as shared instances chosen by kind. Kind 0 parses a
 * built-in sample gift campaign into a Campaign. Kind 1 returns the default filter's categories
 * through FilterDataCache. Any other kind returns the JSON object {"ok": true}. No job reads
 * outside input, so the shared instances can be reused for every call.
 */
package app.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.catalog.Category;
import app.discussion.Campaign;
import app.filter.FilterDataCache;
import app.json.JsonUtils;
import logging.Logger;

public final class StaticTask implements Callable {

    /**
     * Each call() builds a fresh result (a new Campaign, list copy or JsonObject), so callers of
     * these shared tasks never share returned objects.
     */
    public static final StaticTask demoGift = new StaticTask(0);
    public static final StaticTask cachedNewspapers = new StaticTask(1);
    public static final StaticTask okResponse = new StaticTask(2);

    public final int kind;
    public StaticTask(final int i) {
        this.kind = i;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // The embedded JSON text is parsed again on every call. getAsJsonObject requires
                // the top level to be an object.
                final JsonObject content = new JsonParser().parse("{\n" +
                        "    \"campaignId\": 16815165,\n" +
                        "    \"giftItem\": {\n" +
                        "        \"giftType\": 1,\n" +
                        "        \"key\": \"9d16:20180501\",\n" +
                        "        \"claimKey\": \"9d16:20180501\",\n" +
                        "        \"cid\": \"9d16\",\n" +
                        "        \"issueKey\": \"9d162018050100000000001001\",\n" +
                        "        \"issueDate\": \"2018-05-01T00:00:00\",\n" +
                        "        \"firstPage\": {\n" +
                        "            \"width\": 567,\n" +
                        "            \"height\": 774\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"owner\": {\n" +
                        "        \"profileId\": \"DemoReader\",\n" +
                        "        \"nickname\": \"DemoReader\",\n" +
                        "        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n" +
                        "        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n" +
                        "    },\n" +
                        "    \"user\": {\n" +
                        "        \"claimed\": false,\n" +
                        "        \"hasAccess\": false,\n" +
                        "        \"following\": false,\n" +
                        "        \"canManage\": false,\n" +
                        "        \"canShare\": true\n" +
                        "    },\n" +
                        "    \"offer\": {\n" +
                        "        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n" +
                        "        \"text\": \"Please follow us on SampleNews and receive a gift\",\n" +
                        "        \"motto\": null\n" +
                        "    },\n" +
                        "    \"theme\": {\n" +
                        "        \"cover\": {\n" +
                        "            \"fileId\": null\n" +
                        "        },\n" +
                        "        \"colors\": {\n" +
                        "            \"background\": \"#ecb29c\",\n" +
                        "            \"text\": null,\n" +
                        "            \"buttons\": \"#7814df\"\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"claims\": {\n" +
                        "        \"remaining\": 9\n" +
                        "    },\n" +
                        "    \"status\": 40,\n" +
                        "    \"videoAd\": {\n" +
                        "        \"provider\": \"YouTube\",\n" +
                        "        \"parameters\": {\n" +
                        "            \"videoId\": \"Wdnk8F7nXIc\"\n" +
                        "        },\n" +
                        "        \"minWatchingTime\": 10\n" +
                        "    },\n" +
                        "    \"placement\": {\n" +
                        "        \"homeFeed\": true,\n" +
                        "        \"articleLanding\": true,\n" +
                        "        \"ownerChannel\": true\n" +
                        "    }\n" +
                        "}").getAsJsonObject();
                // The parsed tree passes through JsonUtils.prepare before the Campaign constructor
                // reads it.
                JsonUtils.prepare(content);
                return new Campaign(content);
            case 1:
                return loadCachedCategories();
            default:
                // Starts from the empty object held by JsonUtils.ObjectBuilder and adds ok=true.
                final JsonObject response = new JsonUtils.ObjectBuilder().object;
                response.addProperty("ok", Boolean.TRUE);
                return response;
        }
    }

    /**
     * Returns the default filter's categories. It loads them from catalogDb when the cache has
     * none or only an empty list, and returns a copy rather than the cached list.
     */
    private ArrayList<Category> loadCachedCategories() {
        final FilterDataCache filterDataCache = FilterDataCache.getInstance();
        // Locking the map makes the check, query and store one step for every thread that locks
        // the same map.
        synchronized (filterDataCache.extrasByFilter) {
            List<Category> result = filterDataCache.extrasByFilter.get(FilterDataCache.defaultFilter);
            // An empty cached list counts as missing, so an empty category result is queried again
            // on each call.
            if (result == null || result.isEmpty()) {
                result = filterDataCache.catalogDb.queryCategories(FilterDataCache.defaultFilter, false, false);
                try {
                    filterDataCache.extrasByFilter.put(FilterDataCache.defaultFilter, result);
                } catch (IllegalStateException e) {
                    Logger.report(e);
                    filterDataCache.extrasByFilter.remove(FilterDataCache.defaultFilter);
                }
            }
            // The copy is made under the lock, so later changes to the cached list don't reach the
            // caller.
            return new ArrayList<>(result);
        }
    }
}
