package feeditems;

/**
 * Loading row of an empty list, filling the screen while the first page is fetched (view type -3,
 * listview_loading_full).
 */
public final class FirstPageLoadingItem extends LoadingItem {
    public FirstPageLoadingItem() {
        super(-3);
    }
}
