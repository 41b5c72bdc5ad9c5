/*
 * A stateless filter shared through INSTANCE that accepts names beginning with pdf_,
 * case-sensitively, and ignores the directory.
 */
package app.download2;

import java.io.File;
import java.io.FilenameFilter;

public final class PdfCacheFileFilter implements FilenameFilter {
    public static final PdfCacheFileFilter INSTANCE = new PdfCacheFileFilter();

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("pdf_");
    }
}
