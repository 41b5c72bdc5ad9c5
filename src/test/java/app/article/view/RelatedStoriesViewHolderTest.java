/*
 * Checks that the related stories click listener passes a tapped story to the feed listener's
 * article click handler and makes no other call.
 */
package app.article.view;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.issue2.Article;
import articles.events.HomeFeedListener;

public class RelatedStoriesViewHolderTest {
    @Test
    public void aTappedRelatedStoryInTheFeedOpensItsArticle() {
        List<String> calls = new ArrayList<>();
        Article story = new Article();
        // A dynamic proxy records the name of every listener method called, marking a call whose
        // first argument is the story.
        HomeFeedListener listener = (HomeFeedListener) Proxy.newProxyInstance(HomeFeedListener.class.getClassLoader(),
                new Class<?>[]{HomeFeedListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args[0] == story ? "(story)" : ""));
                    return null;
                });

        // Exactly one recorded call shows the tap reaches onArticleClick with the same story
        // object.
        new RelatedStoriesViewHolder.RelatedStoriesClickListener(listener).onStoryClick(story);
        assertEquals(List.of("onArticleClick(story)"), calls);
    }
}
