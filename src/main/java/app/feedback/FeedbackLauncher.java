/*
 * The static launch method builds one mail intent, fills in the recipient and subject from string
 * resources and starts it from the given activity; instance is a single shared object behind a
 * private constructor.
 */
package app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evsanor.ledevoirandroid.R;

import timber.log.Timber;

/**
 * Opens the user's mail app with a message to the feedback address, with a file (logs) attached
 * when one is given.
 */
public final class FeedbackLauncher {
    public static final FeedbackLauncher instance = new FeedbackLauncher();

    private FeedbackLauncher() {
    }

    public static void launch(Activity activity, Uri attachment) {
        // With an attachment, SEND with the rfc822 type carries the stream; without one, SENDTO
        // with a mailto uri targets mail apps.
        Intent intent = new Intent(attachment != null ? Intent.ACTION_SEND : Intent.ACTION_SENDTO);
        if (attachment != null) {
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            // The receiving app needs this grant to read the attached uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setData(Uri.parse("mailto:"));
        }
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.pref_feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        try {
            // If no app handles the intent, the error is logged and nothing is shown to the user.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }
}
