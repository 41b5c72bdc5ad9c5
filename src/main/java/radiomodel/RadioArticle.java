package radiomodel;

/**
 * One article of the radio content.
 */
public class RadioArticle {
    public app.issue2.Article article;
    public String id;
    public String url;
    public String shortUrl;
    public String slug;
    public int number;
}
