package com.evsanor.pressreader.android.reading.nativeflow.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.authorization.ui.AuthorizationFragment;
import app.navigation.Navigator;
import article.ArticleReaderJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

/**
 * Comments: a reader opens an article's thread signed out, signs in from its "write comment", writes
 * in the editor that shows and posts (articlecomments/PostComment); the thread shows the comment at once.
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

    private static RawCommentsThreadView threadView(View view) {
        if (view instanceof RawCommentsThreadView) {
            return (RawCommentsThreadView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RawCommentsThreadView found = threadView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aReaderSignedInFromTheThreadPostsACommentAndSeesItThere() throws Exception {
        // The comments part shows under an article that has comments already.
        serverRule.server.accounts.addComment(1202, 0, "fan@example.org", "Well played, harbour team!");
        ActivityController<Main> controller = ArticleReaderJobTest.startMain();
        ArticleReaderJobTest.openArticle(controller, "1202", "Well played, harbour team!");
        RawCommentsThreadView thread = threadView(controller.get().getWindow().getDecorView());
        assertTrue(ArticleReaderJobTest.shownTexts(controller.get().getWindow().getDecorView(), new ArrayList<>()).toString(), thread != null);

        // Signed out, "write comment" opens the sign-in screen.
        thread.findViewById(R.id.write_comment).performClick();
        idle();
        RouterFragment router = Navigator.getTopFragment(controller.get());
        AuthorizationFragment signIn = (AuthorizationFragment) router.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuthorizationFragment).findFirst().get();
        signIn.authorizationForm.authorizationUserName.getEditText().setText("reader@example.org");
        signIn.authorizationForm.authorizationPassword.getEditText().setText("harbour-2026");
        signIn.authorizationForm.authorizationClientName.getEditText().setText("Reader");
        signIn.authorizationForm.authorizationBtnAuthorize.performClick();
        for (int i = 0; i < 100 && !(thread.service != null && thread.service.isRegisteredUser()); i++) {
            idle();
        }

        // Signed in, the same tap shows the editor over the thread; the posted comment is in the thread at once.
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
    }
}
