/*
 * Lets one RxJava Action class run any of four unrelated UI callbacks, chosen by kind. The
 * constructor stores two untyped operands, and run casts them to the types that the selected case
 * expects.
 */
package accounts;

import android.app.ProgressDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import app.collection.CollectionFragment;
import app.filter2.PublicationViewModel;
import app.issue2.Article;
import app.purchase.ProfileRepository;

import io.reactivex.functions.Action;

public final class ActionRunnable implements Action {
	public final int kind;
	public final Object first;
	public final Object second;
	public ActionRunnable(Object first, Object second, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}
	@Override
	public final void run() {
		switch(kind) {
			// Hides the progress dialog and reports the account update, but only while the
			// fragment is not finishing. dismiss is called only if the dialog is still showing.
			case 0: {
				AccountsFragment accountsFragment = (AccountsFragment)first;
				ProgressDialog progressDialog = (ProgressDialog)second;
				if (!accountsFragment.isFinishing()) {
				if (progressDialog.isShowing()) {
				progressDialog.dismiss();
							}
				accountsFragment.onAccountUpdated();
							} 
			}break;
			case 1: {
				Main main = (Main)first;
				Service service = (Service)second;
				// The returned value is dropped, so nothing here waits for the profile reload to
				// finish.
				ProfileRepository profileRepository = main.userProfileRepository;
				profileRepository.getUserInfo(service, true, false);
			}break;
			
			case 2: {
				CollectionFragment collectionFragment = (CollectionFragment)first;
				Article article = (Article)second;
				collectionFragment.refreshArticle(article);
			}break;
			
			// Every kind other than 0 to 2 lands here, so this case needs first to be a
			// PublicationViewModel and second to be a String.
			default: {
				PublicationViewModel publicationViewModel = (PublicationViewModel)first;
				String string = (String)second;
				publicationViewModel.loadNewspaperInfo(string);
			}
		}
		
	}
	
}
