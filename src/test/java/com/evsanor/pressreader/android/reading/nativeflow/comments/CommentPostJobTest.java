package com.evsanor.pressreader.android.reading.nativeflow.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.authorization.ui.AuthorizationFragment;
import app.di3.PressReaderApp;
import app.navigation.Navigator;
import article.ArticleReaderJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

/**
 * Comments: a reader signed in through the sign-in screen writes a comment under the opened article;
 * it is posted (articlecomments/PostComment), stored by the server and listed under the article.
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
    public void aSignedInReadersCommentIsStoredAndListed() throws Exception {
        // The comments part shows under an article that has comments already.
        serverRule.server.accounts.addComment(1202, 0, "fan@example.org", "Well played, harbour team!");
        ActivityController<Main> controller = ArticleReaderJobTest.startMain();
        RouterFragment router = Navigator.getCurrentFragment(controller.get());
        PressReaderApp.getInstance().getNavigator().openLogin(router);
        idle();
        AuthorizationFragment signIn = (AuthorizationFragment) router.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuthorizationFragment).findFirst().get();
        signIn.authorizationForm.authorizationUserName.getEditText().setText("reader@example.org");
        signIn.authorizationForm.authorizationPassword.getEditText().setText("harbour-2026");
        signIn.authorizationForm.authorizationClientName.getEditText().setText("Reader");
        signIn.authorizationForm.authorizationBtnAuthorize.performClick();
        for (int i = 0; i < 100 && !PressReaderApp.getInstance().getRouter().getDefaultService().isRegisteredUser(); i++) {
            idle();
        }

        ArticleReaderJobTest.openArticle(controller, "1202", "Local team wins the cup");
        idle();
        RawCommentsThreadView thread = threadView(controller.get().getWindow().getDecorView());
        assertTrue(ArticleReaderJobTest.shownTexts(controller.get().getWindow().getDecorView(), new java.util.ArrayList<>()).toString(), thread != null);
        thread.findViewById(R.id.write_comment).performClick();
        idle();
        thread.addCommentView.commentText.setText("Great final!");
        thread.postButton.performClick();
        List<String> shown = ArticleReaderJobTest.openArticle(controller, "1202", "Great final!");
        assertEquals(2, serverRule.server.accounts.commentsOf(1202).size());
        assertEquals("Great final!", serverRule.server.accounts.commentsOf(1202).get(1).text);
        assertTrue(shown.toString(), shown.contains("Great final!"));
    }
}
