// Stand-in for tigase jaxmpp-core (tigase.jaxmpp.core.client.JID), which is not on Maven Central.
package tigase.jaxmpp.core.client;

import java.io.Serializable;

/**
 * An XMPP address "local@domain/resource"; the local part and the resource are optional. The
 * resource is everything after the first "/", the local part what comes before "@" ahead of it.
 * Two JIDs are equal when all three parts are.
 */
public class JID implements Serializable {
    private final String localpart;
    private final String domain;
    private final String resource;

    private JID(String localpart, String domain, String resource) {
        this.localpart = localpart;
        this.domain = domain;
        this.resource = resource;
    }

    public static JID jidInstance(String jid) {
        int slash = jid.indexOf('/');
        String bare = slash >= 0 ? jid.substring(0, slash) : jid;
        String resource = slash >= 0 ? jid.substring(slash + 1) : null;
        int at = bare.indexOf('@');
        if (at < 0) {
            return new JID(null, bare, resource);
        }
        return new JID(bare.substring(0, at), bare.substring(at + 1), resource);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JID)) {
            return false;
        }
        JID other = (JID) o;
        return same(localpart, other.localpart) && domain.equals(other.domain) && same(resource, other.resource);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        String bare = localpart == null ? domain : localpart + "@" + domain;
        return resource == null ? bare : bare + "/" + resource;
    }
}
