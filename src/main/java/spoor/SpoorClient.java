package spoor;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * The Spoor analytics client: the ids every event carries, and the encoder and HTTP client that
 * send the events. instance stays null until the client is set up, and events are not sent before.
 */
public final class SpoorClient {
    public static SpoorClient instance;
    public String spoorId;
    public String serviceRefNumber;
    public final Gson gson = new Gson();
    public final OkHttpClient httpClient = new OkHttpClient();
}
