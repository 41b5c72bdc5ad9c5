package document;

/**
 * An issue page shown as the cover.
 */
public interface CoverPage {
}
