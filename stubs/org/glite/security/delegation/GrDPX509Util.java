/*
 * Stand-in for the gLite delegation library's GrDPX509Util (not served by any registry): file
 * reading and the PEM form of certificates and requests.
 */
package org.glite.security.delegation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class GrDPX509Util {

    public static byte[] getFilesBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** DER bytes as a PEM block of the given type, such as CERTIFICATE. */
    public static String toPem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    /** The DER bytes of the first PEM block in the text. */
    public static byte[] pemToDer(byte[] pem) {
        String text = new String(pem, StandardCharsets.US_ASCII);
        int begin = text.indexOf('\n', text.indexOf("-----BEGIN"));
        return Base64.getMimeDecoder().decode(text.substring(begin + 1, text.indexOf("-----END", begin)));
    }
}
