/*
 * Typed row reporting view type 24, whose constructor passes a null entry type.
 */
package app.feed2;

public final class SpecialItem
    extends TypedItem
{
    @Override
    public final int getViewType()
    {
        return 24;
    }

    protected SpecialItem() {
        super(null);
    }
}
