package model;

import app.issue2.ArticleImage;

/** An article's top image that is a video; the feed draws it with a play logo over the still. */
public class ArticleVideo extends ArticleImage {
}
