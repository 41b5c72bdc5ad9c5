/*
 * Routes RxJava callbacks through one Consumer whose behavior is set by an integer kind fixed at
 * construction. Each accept call casts the object to the type its kind expects, so a value of
 * another type throws ClassCastException. Most kinds log a Throwable through Timber. Kind 1 sends
 * an HTTP request, kind 2 also reports the error, kind 7 writes a preference and kind 8 restores
 * reading position into an IssueContent.
 */
package app.analytics

import android.text.TextUtils
import app.di3.PressReaderApp
import app.state2.IssueContent
import app.db.radio.NewspaperRadioDbAdapter
import app.payment.PaymentData
import app.flow.ReaderModule as StatePrefs
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import io.reactivex.functions.Consumer
import timber.log.Timber

class ActionConsumer(private val kind: Int) : Consumer<Any> {

    @Throws(IOException::class)
    override fun accept(obj: Any) {
        when (kind) {
            0 -> Timber.Forest.d(obj as Throwable)
            1 -> {
                val url = obj as URL
                // Reading responseCode below is what connects and sends the request; an I/O
                // failure surfaces as the declared IOException.
                val connection = url.openConnection() as HttpURLConnection
                // A Timber tag applies only to the next log call, so it must stay directly before
                // the message.
                Timber.Forest.tag("KymAnalytics")
                Timber.Forest.d("Sent request to URL: $url Response Code: ${connection.responseCode}")
            }
            2 -> {
                val error = obj as Throwable
                PressReaderApp.getInstance().sessionProvider.recordException(error)
                Timber.e(error)
            }
            3 -> Timber.Forest.d(obj as Throwable)
            4 -> {
                Timber.Forest.tag("MyLibraryController")
                Timber.Forest.d(obj as Throwable)
            }
            5 -> Timber.e(obj as Throwable)
            6 -> Timber.Forest.d(obj as Throwable)
            7 -> {
                val paymentData = obj as PaymentData
                val subscription = paymentData.subscriptionPlans.firstOrNull()
                // Only the first plan is checked, and with no plans nothing is written. Inside
                // this branch isRecurring is false, so the stored flag is false.
                if (subscription != null && !subscription.isRecurring) {
                    val settings = PressReaderApp.getInstance().getServerConfig()
                    StatePrefs.putBoolean(settings.statePrefs, "is_trial_available", subscription.isRecurring)
                }
            }
            8 -> {
                val content = obj as IssueContent
                val service = content.service
                if (service != null) {
                    // With no service nothing is restored; use closes the cursor even if reading
                    // throws.
                    NewspaperRadioDbAdapter.queryNewspaperRadio(service.serviceId, content)?.use { cursor ->
                        val indexArticle = cursor.getColumnIndex("current_article")
                        val indexSection = cursor.getColumnIndex("current_section")
                        val indexOpened = cursor.getColumnIndex("opened_articles")
                        // Each row overwrites both indexes, so the last row wins, while history
                        // collects entries from every row.
                        while (cursor.moveToNext()) {
                            content.articleIndex = cursor.getInt(indexArticle)
                            content.groupIndex = cursor.getInt(indexSection)
                            val openedArticles = cursor.getString(indexOpened)
                            // The first and last characters are dropped and the rest is split on
                            // commas without trimming: "[3,7]" adds "3" and "7", while "[]" has
                            // length 2 and is skipped.
                            if (!TextUtils.isEmpty(openedArticles) && openedArticles.length > 2) {
                                content.history.addAll(
                                    openedArticles.substring(1, openedArticles.length - 1).split(",").toList()
                                )
                            }
                        }
                    }
                }
            }
            else -> Timber.e(obj as Throwable)
        }
    }

    companion object {
        @JvmField
        val ACTION_0 = ActionConsumer(0)

        @JvmField
        val ACTION_1 = ActionConsumer(1)

        @JvmField
        val ACTION_2 = ActionConsumer(2)

        @JvmField
        val ACTION_3 = ActionConsumer(3)

        @JvmField
        val ACTION_4 = ActionConsumer(4)

        @JvmField
        val ACTION_5 = ActionConsumer(5)

        @JvmField
        val ACTION_6 = ActionConsumer(6)

        @JvmField
        val ACTION_7 = ActionConsumer(7)

        @JvmField
        val ACTION_8 = ActionConsumer(8)

        /**
         * Kind 9 has no case of its own, so it falls to the else branch and logs the Throwable as
         * an error.
         */
        @JvmField
        val ACTION_9 = ActionConsumer(9)

        /** The error consumer that records the exception for crash reporting. */
        @JvmField
        val crashHandler = ACTION_2
    }
}
