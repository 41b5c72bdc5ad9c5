/*
 * Receives results for the account details screen, and kind picks how to apply them. Kind 0 stores
 * the social accounts and profiles, kind 1 pulls a URL out of a JSON reply, and any other kind
 * shows a short toast.
 */
package accounts;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;

import java.util.Map;

import io.reactivex.functions.Consumer;
import social.SocialResult;

public final class ResultConsumer implements Consumer {
	public final int kind;
	public final AccountDetailsFragment owner;
	public ResultConsumer(AccountDetailsFragment owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}
	 
	@Override
	public final void accept(Object Object) {
	
		switch(this.kind) {
			case 0: {
				
				AccountDetailsFragment accountDetailsFragment = this.owner;
				SocialResult socialResult = (SocialResult)Object;
				// The accounts map is replaced by a view of its values, and the sections are
				// redrawn only after both fields are set.
				accountDetailsFragment.socialAccounts = ((Map)socialResult.accounts).values();
				accountDetailsFragment.socialProfiles = (Map)socialResult.profiles;
				accountDetailsFragment.refreshSections();
				}
				break;
			case 1: {
				AccountDetailsFragment accountDetailsFragment = this.owner;
				JsonObject jsonObject = (JsonObject)Object;
				// Expects the shape {"params": {"url": ...}}. If params or url is missing, Gson
				// returns null and the chained call throws a NullPointerException.
				String url = jsonObject.getAsJsonObject("params").get("url").getAsString();
				accountDetailsFragment.loadDisplayName(url);
				}
				break;
			default: {
				AccountDetailsFragment accountDetailsFragment = this.owner;
				Toast.makeText(accountDetailsFragment.getContext(),
				R.string.last_account_for_signin, Toast.LENGTH_SHORT).show();
				}
		}
	} 
}
