/*
 * Holds a JSON element rendered to indented text through Gson pretty printing. It is shown as a
 * row with view type Integer.MAX_VALUE.
 */
package app.feed2;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public final class JsonDebugItem
    implements FeedItem
{
    public final String json;

    @Override
    public final int getViewType()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public final String getKey()
    {
        return null;
    }

    @Override
    public final long getItemId()
    {
        // The class does not override hashCode, so the id is the identity hash and differs per
        // instance.
        return (long)hashCode();
    }

    public JsonDebugItem(JsonElement jsonElement) {
        jp.i_2.f(jsonElement, "jsonElement");
        // The text is produced once, so later changes to the element do not alter json.
        String prettyJson = (new GsonBuilder()).setPrettyPrinting().create().toJson(jsonElement);

        jp.i_2.e(prettyJson, "gson.toJson(jsonElement)");

        json = prettyJson;
    }
}
