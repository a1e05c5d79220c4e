/*
 * Walks a JNDI context's bindings under its own full name, logging one info line for each binding.
 */
package utility;

import org.apache.log4j.Logger;

public class ContextDebugger {

	@SuppressWarnings("unused")
	private static void printContext(javax.naming.Context ctx, Logger logger) {
		try {
			javax.naming.NamingEnumeration<javax.naming.Binding> bindings = ctx
					.listBindings(ctx.getNameInNamespace());
			while (bindings.hasMore()) {
				javax.naming.Binding bd = bindings
						.next();
				logger.info("QMB context: " + bd.toString());
			}
		} catch (javax.naming.NamingException ne) {
			// Any naming failure ends the walk, and only its message is logged.
			logger.error(ne.getMessage());
		}
	}

}
