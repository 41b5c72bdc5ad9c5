package common;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * Positive button of a link confirmation dialog; kind picks the behaviour. Kind 5 opens the link
 * of an article text row outside the app, as the article popup's link dialog does.
 */
public final class LinkConfirmAction implements DialogInterface.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final String url;
    public final int kind;

    public LinkConfirmAction(RecyclerView.ViewHolder holder, String url, int kind) {
        this.holder = holder;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 5:
                try {
                    holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Logger.error(e);
                }
                return;
            default:
                throw new IllegalStateException("no action of kind " + kind);
        }
    }
}
