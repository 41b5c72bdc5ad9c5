package app.api;

/**
 * The catalog requests (featured content, documents) that the publications hub makes through
 * the featured-content model; its request builders were inlined at their callers.
 */
public final class CatalogApi {
}
