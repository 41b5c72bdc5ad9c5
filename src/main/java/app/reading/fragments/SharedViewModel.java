/*
 * A ViewModel holding one mutable Article reference, null until assigned.
 */
package app.reading.fragments;

import androidx.lifecycle.ViewModel;

import app.issue2.Article;

public final class SharedViewModel extends ViewModel {
    public Article article;
}
