package app.vote;

/** Posted after a page-set collection load, asking listeners to redraw; carries no data. */
public final class RenderEvent {
}
