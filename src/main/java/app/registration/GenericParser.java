package app.registration;

/**
 * The parser that GenericParserProvider supplies; nothing asks it for one yet, so it has no members.
 */
public final class GenericParser {
}
