// Stands in for Google Play services' client settings, under the name the code uses.
package common;

import android.accounts.Account;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Set;

import signinclient.ClientSignInOptions;

public final class ClientConfig {
    public final Account account;
    public final Set<Scope> scopes;
    public final Map<Api, Object> optionalApis;
    public final String packageName;
    public final String className;
    public final ClientSignInOptions signInOptions;

    public ClientConfig(Account account, Set<Scope> scopes, Map<Api, Object> optionalApis, String packageName,
            String className, ClientSignInOptions signInOptions) {
        this.account = account;
        this.scopes = scopes;
        this.optionalApis = optionalApis;
        this.packageName = packageName;
        this.className = className;
        this.signInOptions = signInOptions;
    }
}
