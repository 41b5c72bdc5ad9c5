/*
 * Supplies reading header view models on request.
 */
package app.reading.header;

import javax.inject.Provider;

public final class ReadingViewModelProvider implements Provider {

    public static final class Holder {
        /**
         * Created when Holder is first accessed, giving one shared provider instance.
         */
        public static final ReadingViewModelProvider INSTANCE = new ReadingViewModelProvider();
    }

    @Override
    public final Object get() {
        // Each call builds a new view model instead of reusing one.
        return new ReadingViewModel();
    }
}
