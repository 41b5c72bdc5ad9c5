package model;

import app.issue2.Article2;

/** An article's top image that is a video; the feed draws it with a play logo over the still. */
public class ArticleVideo extends Article2 {
}
