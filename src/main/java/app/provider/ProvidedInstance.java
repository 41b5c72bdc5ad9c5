package app.provider;

/** What SingletonProvider hands out: a fresh, stateless object on each call. */
public final class ProvidedInstance {
}
