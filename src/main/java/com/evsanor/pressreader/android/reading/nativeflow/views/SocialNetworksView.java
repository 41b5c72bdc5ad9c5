/*
 * Inflates the social_networks layout into this LinearLayout during construction. It then looks up
 * the facebook, twitter, google, web, email and phone views by id. Those views are held only in
 * local variables, so no view state survives the constructor.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.ledevoirandroid.R;

public class SocialNetworksView extends LinearLayout {

    /**
     * The only constructor takes an AttributeSet, which is the form the layout inflater calls when
     * this view is declared in XML.
     */
    public SocialNetworksView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.social_networks, this);
        View facebook = root.findViewById(R.id.communicate_facebook);
        View twitter = root.findViewById(R.id.communicate_twitter);
        View google = root.findViewById(R.id.communicate_google);
        View web = root.findViewById(R.id.communicate_web);
        View email = root.findViewById(R.id.communicate_email);
        View phone = root.findViewById(R.id.communicate_phone);
    }
}
