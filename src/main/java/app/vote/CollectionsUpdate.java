package app.vote;

/** Bus event telling open collection dialogs that the collections changed; it carries nothing. */
public final class CollectionsUpdate {
}
