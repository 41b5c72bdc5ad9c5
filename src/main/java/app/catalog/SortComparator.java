/*
 * Compares objects in one of two ways chosen by mode, with context holding what each way needs: an
 * ordered cid list for mode 0 and a Collator for any other mode.
 */
package app.catalog;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

/**
 * Orders newspapers by the position of their cid in a list, or countries by name with "_i" first.
 */
public final class SortComparator implements Comparator
{
    public final Object context;

    public final int mode;

    public SortComparator(Object context, int mode)
    {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public int compare(Object o, Object o1)
    {
        int result;

        switch(this.mode)
        {
            case 0:
                List order = (List)this.context;
                // A cid missing from the list gets -1 and sorts before listed ones; for list [b,
                // a], b at 0 comes before a at 1. A null list makes every pair equal.
                int index1 = order != null ? order.indexOf(((Newspaper)o).cid) : -1;
                int index2 = order != null ? order.indexOf(((Newspaper)o1).cid) : -1;
                result = Integer.compare(index1, index2);
                break;

            default:
                Collator com = (Collator)this.context;

                // The "_i" country goes first; other countries compare by name using the
                // Collator's locale rules.
                if("_i".equals(((Country)o).isoCode))
                {
                    result = -1;
                }
                else if("_i".equals(((Country)o1).isoCode))
                {
                    result = 1;
                }
                else
                {
                    result = com.compare(((Country)o).name, ((Country)o1).name);
                }

                break;
        }

        return result;
    }
}
