/*
 * Builds one JavaScript scope from the PAC helper functions and a given PAC script. For each URI,
 * select then calls the script's FindProxyForURL with the full URI and its host, and turns the
 * semicolon-separated answer into java.net.Proxy objects. The scope is the only state shared
 * between construction and select. Each use enters and exits a Context around its script work, so
 * a Context is bound to the calling thread only for that span.
 */
package util;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Chooses proxies by a PAC script: FindProxyForURL(url, host) is run with the usual PAC helper
 * functions, and its answer is read as a list of proxies.
 */
public class PacProxySelector {

	/** The PAC helpers that scripts call, in JavaScript; DNS goes through java.net. */
	private static final String HELPERS =
		"function dnsResolve(host) { try { return String(java.net.InetAddress.getByName(host).getHostAddress()); } catch (e) { return null; } }\n"
		+ "function myIpAddress() { try { return String(java.net.InetAddress.getLocalHost().getHostAddress()); } catch (e) { return '127.0.0.1'; } }\n"
		+ "function isResolvable(host) { return dnsResolve(host) != null; }\n"
		+ "function isPlainHostName(host) { return host.indexOf('.') < 0; }\n"
		+ "function dnsDomainIs(host, domain) { return host.length >= domain.length && host.substring(host.length - domain.length) == domain; }\n"
		+ "function localHostOrDomainIs(host, hostdom) { return host == hostdom || hostdom.lastIndexOf(host + '.', 0) == 0; }\n"
		+ "function dnsDomainLevels(host) { return host.split('.').length - 1; }\n"
		+ "function ipToNumber(ip) { var p = ip.split('.'); return ((p[0] * 256 + p[1] * 1) * 256 + p[2] * 1) * 256 + p[3] * 1; }\n"
		+ "function isInNet(host, pattern, mask) { var ip = /^\\d+\\.\\d+\\.\\d+\\.\\d+$/.test(host) ? host : dnsResolve(host); if (ip == null) return false;"
		+ " var m = ipToNumber(mask); return (ipToNumber(ip) & m) == (ipToNumber(pattern) & m); }\n"
		+ "function shExpMatch(str, shexp) { return new RegExp('^' + shexp.replace(/[.+^${}()|[\\]\\\\]/g, '\\\\$&').replace(/\\*/g, '.*').replace(/\\?/g, '.') + '$').test(str); }\n";

	private final Scriptable scope;

	public PacProxySelector(Reader pacScript) throws IOException {
		Context cx = Context.enter();
		try {
			scope = cx.initStandardObjects();
			// The helpers are evaluated before the PAC script, so the script's own top-level code
			// can already call them. A script that defines a function of the same name replaces
			// the helper.
			cx.evaluateString(scope, HELPERS, "pac-helpers", 1, null);
			cx.evaluateReader(scope, pacScript, "pac", 1, null);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Proxies in the script's order: "PROXY h:p" an HTTP proxy, "SOCKS h:p" a SOCKS proxy, "DIRECT"
	 * none.
	 */
	public List<Proxy> select(URI uri) {
		Context cx = Context.enter();
		String answer;
		try {
			Function find = (Function) scope.get("FindProxyForURL", scope);
			answer = Context.toString(find.call(cx, scope, scope,
					new Object[] { uri.toString(), uri.getHost() }));
		} finally {
			Context.exit();
		}
		List<Proxy> proxies = new ArrayList<Proxy>();
		// For the answer "PROXY proxy1:8080; DIRECT" the loop yields an HTTP proxy to proxy1 on
		// port 8080, then NO_PROXY. An entry with any other keyword or shape adds nothing, so an
		// answer with none of the three keywords gives an empty list.
		for (String entry : answer.split(";")) {
			String[] parts = entry.trim().split("\\s+");
			if (parts[0].equalsIgnoreCase("DIRECT")) {
				proxies.add(Proxy.NO_PROXY);
			} else if (parts.length == 2
					&& (parts[0].equalsIgnoreCase("PROXY") || parts[0].equalsIgnoreCase("SOCKS"))) {
				Proxy.Type type = parts[0].equalsIgnoreCase("PROXY") ? Proxy.Type.HTTP : Proxy.Type.SOCKS;
				// The last colon separates the port, so the host part keeps any earlier colons.
				// With no colon, substring(0, -1) throws, and a non-numeric port makes parseInt
				// throw.
				int colon = parts[1].lastIndexOf(':');
				proxies.add(new Proxy(type, new InetSocketAddress(
						parts[1].substring(0, colon), Integer.parseInt(parts[1].substring(colon + 1)))));
			}
		}
		return proxies;
	}
}
