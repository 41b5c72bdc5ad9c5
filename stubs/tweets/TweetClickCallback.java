// Stands in for the Twitter Kit listener told of a click on a tweet's author, under the name the code uses.
package tweets;

public interface TweetClickCallback {
    void onClick();
}
