// Stand-in for it.sauronsoftware.base64 (not served): hands on to java.util.Base64, no line breaks.
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
