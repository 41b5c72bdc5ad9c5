package com.evsanor.pressreader.android.reading.nativeflow.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.authorization.ui.AuthorizationFragment;
import app.home.HomeFeedJobTest;
import article.ArticleFragment;
import article.ArticleReaderJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

/**
 * Comments: a reader opens a Home feed article's thread signed out, signs in from its "write comment" (the
 * form above the article, left once by its back arrow), leaves the editor that shows by its back, writes in it again and posts
 * (articlecomments/PostComment); the thread shows the comment at once, and one back leaves the article.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class CommentPostJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The comments thread of the details view that the article screen shows, or null. */
    private static RawCommentsThreadView thread(ArticleFragment article) {
        return article.articleDetailsView != null ? article.articleDetailsView.commentsThreadView : null;
    }

    private static List<String> threadTexts(ArticleFragment article) {
        return thread(article) == null ? new ArrayList<>() : ArticleReaderJobTest.shownTexts(thread(article), new ArrayList<>());
    }

    @Test
    public void aReaderSignedInFromTheThreadPostsACommentAndSeesItThere() throws Exception {
        // The comments part shows under a Home feed article that has comments already.
        serverRule.server.accounts.addComment(1202, 0, "fan@example.org", "Well played, harbour team!");
        Main main = ArticleReaderJobTest.startMain().get();
        ArticleFragment article = HomeFeedJobTest.openArticle(main, "Local team wins the cup");
        for (int i = 0; i < 100 && !threadTexts(article).contains("Well played, harbour team!"); i++) {
            idle();
        }
        assertTrue(ArticleReaderJobTest.shownTexts(article.getView(), new ArrayList<>()).toString(),
                threadTexts(article).contains("Well played, harbour team!"));
        RawCommentsThreadView thread = thread(article);

        // Signed out, "write comment" opens the sign-in screen above the article; the reader leaves it by its back
        // arrow and opens it again.
        thread.findViewById(R.id.write_comment).performClick();
        idle();
        ((AuthorizationFragment) main.getDialogRouterFragment().getTopFragment()).getBinding().registrationDialogToolbar.dialogBack.performClick();
        idle();
        thread.findViewById(R.id.write_comment).performClick();
        idle();
        List<Fragment> dialogs = main.getDialogRouterFragment().getChildFragmentManager().getFragments();
        assertTrue(dialogs.toString(), dialogs.indexOf(article) >= 0 && dialogs.get(dialogs.size() - 1) instanceof AuthorizationFragment);
        AuthorizationFragment signIn = (AuthorizationFragment) dialogs.get(dialogs.size() - 1);
        assertTrue(signIn.requireView().isShown());
        signIn.authorizationForm.authorizationUserName.getEditText().setText("reader@example.org");
        signIn.authorizationForm.authorizationPassword.getEditText().setText("harbour-2026");
        signIn.authorizationForm.authorizationClientName.getEditText().setText("Reader");
        signIn.authorizationForm.authorizationBtnAuthorize.performClick();
        for (int i = 0; i < 100 && main.findViewById(R.id.email_consent_done) == null; i++) {
            idle();
        }
        main.findViewById(R.id.email_consent_done).performClick();
        for (int i = 0; i < 100 && !(thread(article).service.isRegisteredUser() && threadTexts(article).contains("Well played, harbour team!")); i++) {
            idle();
        }
        thread = thread(article);

        // Signed in and the consent confirmed, write comment shows the editor over the thread; its back, the typed
        // text discarded, closes it, nothing posted.
        thread.findViewById(R.id.write_comment).performClick();
        idle();
        assertTrue(thread.addCommentView.isShown());
        thread.addCommentView.commentText.setText("Never mind");
        thread.findViewById(R.id.dialog_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(thread.addCommentView.isShown());
        assertTrue(thread.findViewById(R.id.write_comment).isShown());
        assertEquals(1, serverRule.server.accounts.commentsOf(1202).size());

        // The posted comment is in the thread at once.
        thread.findViewById(R.id.write_comment).performClick();
        idle();
        assertTrue(thread.addCommentView.isShown());
        thread.addCommentView.commentText.setText("Great final!");
        thread.postButton.performClick();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains("Great final!"); i++) {
            idle();
            shown = ArticleReaderJobTest.shownTexts(thread, new ArrayList<>());
        }
        assertEquals(2, serverRule.server.accounts.commentsOf(1202).size());
        assertEquals("Great final!", serverRule.server.accounts.commentsOf(1202).get(1).text);
        assertTrue(shown.toString(), shown.contains("Great final!") && shown.contains("Well played, harbour team!"));
        assertFalse(thread.addCommentView.isShown());

        // The sign-in screens went with their back stack entries: one back leaves the article.
        main.onBackPressed();
        idle();
        assertFalse(main.getDialogRouterFragment().getChildFragmentManager().getFragments().contains(article));
    }
}
