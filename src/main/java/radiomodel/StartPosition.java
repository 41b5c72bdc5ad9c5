package radiomodel;

/**
 * Where radio playback starts: an article id, or else an article number.
 */
public class StartPosition {
    public String articleId;
    public int articleNumber;
}
