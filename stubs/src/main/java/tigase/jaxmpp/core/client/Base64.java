// Stand-in for tigase jaxmpp-core (tigase.jaxmpp.core.client.Base64), which is not on Maven Central.
package tigase.jaxmpp.core.client;

public class Base64 {

    private Base64() {
    }

    /**
     * Standard alphabet, padded, on one line.
     */
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Skips characters outside the alphabet, such as line breaks.
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
