/*
 * Declares one operation that turns a link, a URL and a date into a new link string.
 */
package app.drm;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface RichMediaLinkExtender {

   /**
    * Every declared exception comes from the java.security and javax.crypto key and cipher APIs,
    * so callers must handle cryptographic failure.
    */
   String extendRichMediaLink(String link, String url, Date date) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
