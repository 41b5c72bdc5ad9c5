/*
 * Compound view that inflates the issues_remaining layout into itself and exposes its root and
 * three text views as final fields for callers to fill in.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;

public class IssuesRemaining extends LinearLayout {
	public final View issuesRemainingRoot;
	public final TextView text1;
	public final TextView text2;
	public final TextView text3;
	public IssuesRemaining(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Inflating with this view as root attaches the layout's views directly, so the lookups
        // below find them inside this view.
        LayoutInflater.from(context).inflate(R.layout.issues_remaining, this);
        issuesRemainingRoot = findViewById(R.id.issues_remaining_root);
        text1 = (TextView) findViewById(R.id.txtIssuesRemaining1);
        text2 = (TextView) findViewById(R.id.txtIssuesRemaining2);
		text3 = (TextView) findViewById(R.id.txtIssuesRemaining3);
	}
}
