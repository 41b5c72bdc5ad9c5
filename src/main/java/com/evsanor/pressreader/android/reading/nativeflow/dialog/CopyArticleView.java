/*
 * Inflates the copy-article layout into this LinearLayout, keeps its content text view in a public
 * field for callers, and attaches click handlers to the back and select-all views.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appboy.ui.inappmessage.d_2;
import com.evsanor.ledevoirandroid.R;

import app.callbacks.DialogClickDispatcher;

public class CopyArticleView extends LinearLayout {

   public static final int DEFAULT_STATE = 0;

   public interface OnBackListener {
   }


   public TextView contentView;
   
   public CopyArticleView(Context context, OnBackListener listener) {
      super(context);
      
      LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this);
      
      // The id comes from the com.appboy.ui R class, not the app's R, so article_copy_layout must
      // contain a view with that id; otherwise contentView is left null.
      contentView = (TextView) findViewById(com.appboy.ui.R.id.content);
      
      findViewById(R.id.dialog_back).setOnClickListener(new DialogClickDispatcher(listener, 18));
      
      findViewById(R.id.select_all).setOnClickListener(new d_2(this, 25));
   }

}
