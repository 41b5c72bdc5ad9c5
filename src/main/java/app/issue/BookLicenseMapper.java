/*
 * RxJava Function whose mode picks one of two mappings. Mode 0 turns a book that carries content
 * into a Single that obtains or refreshes its license. It chooses one of five routes from the
 * library item's license, stored state, expiry and content id. Every route is then mapped with
 * MultiplexFunction built from the book. Any other mode takes a list of feed items, collects their
 * articles into the provider, notifies it, and passes the list through unchanged.
 */
package app.issue;

import app.books3.LicensedBook;
import app.callbacks.MultiplexFunction;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookContent;
import app.feed2.ArticleItem;
import homefeed.FeedProvider;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import app.books.ResponseHandler;
import app.ads.BackgroundTask;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;

public final class BookLicenseMapper implements Function {
    public final int mode;
    public final Object owner;
    public final boolean flag;

    /**
     * The parameter order is owner, flag, mode; the owner is a BookLicenseController in mode 0 and
     * a FeedProvider otherwise.
     */
    public BookLicenseMapper(Object owner, boolean flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                BookLicenseController owner = (BookLicenseController) this.owner;
                boolean forceDownloadRenewal = this.flag;
                Book book = (Book) obj;
                jp.i_2.f(owner, "this$0");
                jp.i_2.f(book, "bookWithContent");
                // A null result means the book has no library item, which also means there is no
                // local license.
                LicensedBook myLibraryBookItemItem = owner.findLibraryItem(book);
                License localLicense;
                if (myLibraryBookItemItem != null) {
                    localLicense = myLibraryBookItemItem.license;
                } else {
                    localLicense = null;
                }
                Single singleOrderResult;
                // Without a local license, a new one is requested and passed to
                // LicenseLoadAndOpenMapper together with the item, which may be null.
                if (localLicense != null) {
                    // A stored item that is not forced to renew runs BackgroundTask on
                    // subscription and then flat-maps through LicenseLoadMapper; the expiry is not
                    // checked on this route.
                    if (myLibraryBookItemItem.isStored && !forceDownloadRenewal) {
                        BackgroundTask doExec = new BackgroundTask(owner, book, 1);
                        SingleFromCallable uploadBook = new SingleFromCallable(doExec);
                        singleOrderResult = new SingleFlatMap(uploadBook, new LicenseLoadMapper(owner, book, forceDownloadRenewal));
                    } else {
                        long now = Calendar.getInstance().getTime().getTime();
                        Date expirationDate = localLicense.getRights().getEnd();
                        // The license is renewed once it has expired
                        boolean renewLicense = now > (expirationDate != null ? expirationDate.getTime() : 0L);
                        if (renewLicense) {
                            // The license is recreated with no message, and a failure resumes
                            // through ResponseHandler.
                            Single renewLicenseRes = owner.createLicense(myLibraryBookItemItem, null);
                            ResponseHandler secondaryAdapter = new ResponseHandler(owner, myLibraryBookItemItem, 2);
                            singleOrderResult = new SingleResumeNext(renewLicenseRes, secondaryAdapter);
                        } else {
                            Book currentBook = myLibraryBookItemItem.book;
                            boolean contentChanged;
                            // Content counts as changed only when both the old and the new content
                            // ids exist and differ; a missing id on either side means unchanged.
                            if (currentBook != null) {
                                BookContent currentBookContent = currentBook.content;
                                if ((currentBookContent != null ? currentBookContent.getContentId() : null) != null) {
                                    BookContent newBookContent = book.content;
                                    if ((newBookContent != null ? newBookContent.getContentId() : null) != null) {
                                        contentChanged = !jp.i_2.a(currentBookContent.getContentId(), newBookContent.getContentId());
                                    } else {
                                        contentChanged = false;
                                    }
                                } else {
                                    contentChanged = false;
                                }
                            } else {
                                contentChanged = false;
                            }

                            if (contentChanged) {
                                // The stored copy is reset before the license is renewed for the new content
                                BackgroundLoadTask physicalResponse = new BackgroundLoadTask(owner, book, 0);
                                SingleFromCallable loadBookContent = new SingleFromCallable(physicalResponse);
                                singleOrderResult = new SingleFlatMap(loadBookContent, new BookRenewMapper(owner, myLibraryBookItemItem, localLicense));
                            } else {
                                // When the license is unexpired and the content is the same, the
                                // license is renewed and the result is mapped with the local
                                // license.
                                Single renewLicense2 = owner.renewLicense(myLibraryBookItemItem);
                                MultiplexFunction secondaryAction = new MultiplexFunction(localLicense, 9);
                                singleOrderResult = new SingleMap(renewLicense2, secondaryAction);
                            }
                        }
                    }
                } else {
                    Single licenseRequest = owner.requestLicense(book);
                    LicenseLoadAndOpenMapper bookProcessor = new LicenseLoadAndOpenMapper(owner, book, forceDownloadRenewal, myLibraryBookItemItem);
                    singleOrderResult = new SingleFlatMap(licenseRequest, bookProcessor);
                }
                // All five routes converge here, so whatever follows always receives the mapping
                // built from the book.
                MultiplexFunction followupPreparator = new MultiplexFunction(book, 8);
                return new SingleMap(singleOrderResult, followupPreparator);

            default:
                FeedProvider owner2 = (FeedProvider) this.owner;
                boolean isAddPosition = this.flag;
                List list1 = (List) obj;

                List feedItemList = list1;
                ArrayList articlesList = new ArrayList();
                Iterator iterator = feedItemList.iterator();
                // Entries that are not ArticleItem are skipped, and the order of the articles is
                // kept.
                while (iterator.hasNext()) {
                    Object obj2 = iterator.next();
                    if (obj2 instanceof ArticleItem) {
                        articlesList.add(((ArticleItem) obj2).article);
                    }
                }
                List list = articlesList;

                // True appends the batch and false inserts it at the front as one block. With
                // articles [A,B] and new [C,D], true gives [A,B,C,D] and false gives [C,D,A,B].
                if (isAddPosition) {
                    owner2.articles.addAll(list);
                } else {
                    owner2.articles.addAll(0, list);
                }

                owner2.notifyArticlesChanged();
                // The original feed list, not the extracted articles, is what the stream passes
                // on.
                return list1;
        }
    }
}
