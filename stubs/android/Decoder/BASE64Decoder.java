// Working replacement of the Decoder library's BASE64Decoder for this app: only the members the app
// calls.
package Decoder;

import java.io.IOException;
import java.util.Base64;

/** Decodes Base64 text through java.util.Base64's MIME decoder, which skips line breaks. */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
