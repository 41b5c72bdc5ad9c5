/*
 * Checks how a parsed v2 article-search JSON answer is mapped for a SearchViewModel. The mapper
 * returns the rows and also updates the view model's currentPage and queryTokens, which the tests
 * read back.
 */
package app.catalog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.feed2.ArticleItem;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import search2.SearchArticleParams;

/** How the v2 article search's answer becomes the search screen's rows and its next-page token. */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class ArticleSearchAnswerTest {
    /**
     * Builds the mapper from the view model and 8 and casts its result to a list; the same view
     * model instance is then inspected for the paging and query state.
     */
    private static List<?> map(SearchViewModel viewModel, String json) {
        return (List<?>) new com.appboy.ui.inappmessage.a_2(viewModel, 8).apply(JsonParser.parseString(json));
    }

    private static SearchViewModel searchFor(String text) {
        SearchViewModel viewModel = new SearchViewModel(true);
        // The filter's query text is what the query tokens start from, as the expected lists show.
        viewModel.filter = new SearchArticleParams(new query.SearchParams(text), 72);
        return viewModel;
    }

    @Test
    public void articlesBecomeRowsAndAnUnknownEntryIsSkipped() {
        SearchViewModel viewModel = searchFor("harbour");
        List<?> rows = map(viewModel, "{\"continuationToken\":2,\"queryTokens\":[\"harbours\"],\"items\":["
                + "{\"type\":1,\"data\":{\"id\":\"1201\",\"title\":\"Council approves new library\",\"shortContent\":\"The council voted.\"}},"
                + "{\"type\":9,\"data\":{}}]}");

        // The type 9 item gives no row, and only the type 1 article becomes an ArticleItem whose
        // lead block holds the title. The continuation token becomes currentPage, and the answer's
        // query tokens follow the searched text.
        assertEquals(1, rows.size());
        assertEquals("Council approves new library", ((ArticleItem) rows.get(0)).article.leadBlock.text);
        assertEquals(2, viewModel.currentPage);
        assertEquals(List.of("harbour", "harbours"), viewModel.queryTokens);
    }

    @Test
    public void anAnswerWithoutTokenOrItemsKeepsThePageAndGivesNoRows() {
        SearchViewModel viewModel = searchFor("harbour");
        // Without a continuation token the page set beforehand survives, and without query tokens
        // only the searched text remains.
        viewModel.currentPage = 72;

        assertTrue(map(viewModel, "{}").isEmpty());
        assertEquals(72, viewModel.currentPage);
        assertEquals(List.of("harbour"), viewModel.queryTokens);
    }
}
