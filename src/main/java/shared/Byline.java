package shared;

/**
 * Names the part of an article a list check is made for; the name goes into the check's message.
 */
public interface Byline {
    String name();
}
