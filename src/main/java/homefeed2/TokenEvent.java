/*
 * Token actions. Start is a stateless singleton. LastTokenProvided carries the token string that
 * HomeViewModel emits after fetching v1/homefeed/token. Its equality and hash depend only on that
 * string.
 */
package homefeed2;

import app.base.Action;

import jp.i_2;

public interface TokenEvent extends Action {

  final class Start implements TokenEvent {

    public static final Start INSTANCE = new Start();
  }

  final class LastTokenProvided implements TokenEvent {

    public final String lastToken;

    @Override
    public String toString() {
      return "OnLastTokenProvided(lastToken=" + lastToken + ')';
    }

    public LastTokenProvided(String lastToken) {
      i_2.f(lastToken, "lastToken");
      this.lastToken = lastToken;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof LastTokenProvided)) {
        return false;
      }
      LastTokenProvided that = (LastTokenProvided) other;
      if (!i_2.a(lastToken, that.lastToken)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Calls hashCode on lastToken, so the token must be non-null.
      return lastToken.hashCode();
    }
  }
}
