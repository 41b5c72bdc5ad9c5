/*
 * Runs one deferred action selected by kind, casting target and arg to the types that branch
 * expects, so a kind paired with the wrong objects fails with ClassCastException only when run()
 * executes. Kinds 0 to 3 forward both objects to static calls, and 4 hands either a result or an
 * Auth0Exception to a callback. Kind 5 completes a pending provider, 6 wires a toolbar, 7 reports
 * how many list rows are visible, and every other kind reports a bookmark change.
 */
package app.dispatch3

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reading.fragments.ArticleFragment
import com.auth0.android.callback.Callback
import bo.app.b2_2
import bo.app.c2_2
import bo.app.p3
import com.appboy.Appboy
import com.auth0.android.Auth0Exception
import com.evsanor.ledevoirandroid.R
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import mylibrary.MyLibraryViewModel
import providers.EmptyProvider
import providers.PendingProvider
import reader.PageController
import relay.FailureTask

/**
 * Shared [Runnable]; [kind] selects which deferred action runs.
 */
class DeferredTask2(val target: Any?, val arg: Any?, val kind: Int) : Runnable {

    override fun run() {

        when(kind) {
            2 -> Appboy.z(target as Appboy, arg as Intent)

            3 -> Appboy.A(target as Appboy, arg as c2_2)

            1 -> Appboy.n(target as Appboy, arg as Activity)

            0 -> p3.b(target as p3, arg as b2_2)

            4 -> (target as com.auth0.android.request.internal.a_2).run {
                arg as Callback<*, *>
                // Only Auth0Exception is caught, so any other exception thrown by a() propagates
                // out of run().
                try {
                    val result = a()
                    e.a(androidx.lifecycle.j_2(arg, result, 5))
                } catch (error: Auth0Exception) {
                    e.a(FailureTask(arg, error, 3))
                }
            }

            5 -> (target as PendingProvider).run {
                arg as Provider<Any?>
                val callback: Deferred.DeferredHandler<Any?>?
                if (delegate !== EmptyProvider.INSTANCE) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is read and cleared together under the lock and is invoked only
                // after the lock is released.
                synchronized(this) {
                    callback = handler
                    handler = null
                    delegate = arg
                }
                callback!!.handle(arg)
            }

            6 -> (target as ArticleFragment).run {
                val article = arg as View
                articleDetailsView.setupCoordinator(article.findViewById<Toolbar>(R.id.toolbar))
            }

            7 -> (target as RecyclerView).run {
                arg as MyLibraryViewModel
                (layoutManager as LinearLayoutManager).run {
                    val min = findFirstVisibleItemPosition()
                    val max = findLastVisibleItemPosition()
                    // Both positions are valid only when at least one row is visible; for example,
                    // first 3 and last 7 give a count of 7 - 3 + 1 = 5.
                    if (min != RecyclerView.NO_POSITION && max != RecyclerView.NO_POSITION) {
                        arg.itemCountSubject.onNext(max - min + 1)
                    }
                }
            }

            else -> (target as PageController.BookmarkBridge).run {
                arg as Map<String, Any?>

                // The bookmark id is forwarded only when action equals "added"; any other or
                // missing action passes null alongside the artid value.
                outer.pageListener.onBookmarkChanged(arg["artid"] as String?, if ("added" == arg["action"]) arg["bookmarkId"] as String? else null)
            }
        }
    }
}
