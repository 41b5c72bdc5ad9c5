/*
 * Rx consumer that refreshes a block's bookmark state; the kind given at construction decides how
 * the emitted value is handled. Kind 0 expects an ArticleHolder and only refreshes. Any other kind
 * expects a JsonArray, stores it as the article's read ids, then refreshes.
 */
package app.reading.article;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;

import app.event.ArticleHolder;

import io.reactivex.functions.Consumer;

public final class ToolsBlockConsumer implements Consumer
{
    public final int kind;
    public final TalveRexBlock block;

    public ToolsBlockConsumer(final TalveRexBlock toolsBlock, final int type)
    {
        kind = type;
        block = toolsBlock;
    }

    @Override
    public final void accept(Object t)
    {
        switch (kind)
        {
            case 0:
                {
                    final TalveRexBlock cls = block;
                    final ArticleHolder holder = (ArticleHolder) t;
                    cls.refreshBookmarkAfterTransition();
                    break;
                }
            default:
            {
                final TalveRexBlock cls = block;
                // Every kind other than 0 reaches this branch, so its emitted value must be a
                // JsonArray or the cast throws ClassCastException.
                final JsonArray jsonArray = (JsonArray) t;
                cls.article.setReadIdsFromJson(jsonArray);
                cls.refreshBookmarkAfterTransition();

                break;
            }
        }

    }
}
