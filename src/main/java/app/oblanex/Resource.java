package app.oblanex;

/**
 * The status code and body of an HTTP response.
 */
public final class Resource {
    public final int statusCode;
    public final String body;

    public Resource(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
