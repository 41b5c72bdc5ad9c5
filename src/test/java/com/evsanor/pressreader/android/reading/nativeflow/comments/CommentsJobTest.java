package com.evsanor.pressreader.android.reading.nativeflow.comments;

import static org.junit.Assert.assertTrue;


import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import article.ArticleReaderJobTest;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;

/**
 * Comments: an article's comments (articlecomments/GetArticleThread) are listed under the opened
 * article.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class CommentsJobTest {
    /**
     * The rule supplies the server whose accounts store the test fills before the app is started.
     */
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    @Test
    public void anArticlesCommentsAreListedUnderIt() throws Exception {
        // The comment is added before startMain runs, so it is already on the server when the app
        // first asks for the thread.
        serverRule.server.accounts.addComment(1202, 0, "reader@example.org", "Well played, harbour team!");
        // The helper gets the article id and the comment text, and returns the list of shown texts
        // that both assertions search.
        List<String> shown = ArticleReaderJobTest.openArticle(ArticleReaderJobTest.startMain(), "1202", "Well played, harbour team!");
        assertTrue(shown.toString(), shown.contains("Local team wins the cup"));
        assertTrue(shown.toString(), shown.contains("Well played, harbour team!"));
    }
}
