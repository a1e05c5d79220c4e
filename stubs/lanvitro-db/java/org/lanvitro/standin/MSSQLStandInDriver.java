package org.lanvitro.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the MS SQL Server databases of the org.lanvitro.mrm server (the spectral-library
 * database "LanviTro" and the web-service-id table MRMWSID), which can't be had here.
 *
 * A JDBC driver for URLs {@code jdbc:lanvitro:<H2 URL part>} (e.g. {@code jdbc:lanvitro:mem:LanviTro;DB_CLOSE_DELAY=-1})
 * that hands every statement on to H2 (in-process, mode MSSQLServer) after rewriting the T-SQL forms H2 refuses:
 * <ul>
 * <li>{@code SELECT DISTINCT TOP n} becomes H2's {@code SELECT TOP n DISTINCT};</li>
 * <li>{@code [NOT] LIKE '…'} with a character class ({@code [^c]}, {@code [abc]}) becomes {@code [NOT] REGEXP '^…$'}.</li>
 * </ul>
 * The other T-SQL forms the beans use (three-part names LanviTro.dbo.x, correlated {@code IN (SELECT TOP n … ORDER BY …)},
 * string values against numeric columns, {@code != ''}, trailing {@code ;}) H2 takes as written.
 * On the first connection to a database without tables it runs {@code lanvitro-db/<database name>.sql}
 * from the class path (schema and a small made-up data set), if there is one.
 */
public class MSSQLStandInDriver implements Driver {

    public static final String PREFIX = "jdbc:lanvitro:";
    private static final Pattern DISTINCT_TOP = Pattern.compile("(?i)\\bSELECT\\s+DISTINCT\\s+TOP\\s+(\\d+)");
    private static final Pattern LIKE = Pattern.compile("(?i)\\b(NOT\\s+)?LIKE\\s+'((?:[^']|'')*)'");
    private static final Set<String> initialized = new HashSet<String>();
    private final Driver h2 = new org.h2.Driver();

    static {
        try {
            DriverManager.registerDriver(new MSSQLStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Turns the T-SQL forms H2 refuses into ones it runs; everything else is left as written. */
    public static String rewrite(String sql) {
        if (sql == null) return null;
        String out = DISTINCT_TOP.matcher(sql).replaceAll("SELECT TOP $1 DISTINCT");
        Matcher m = LIKE.matcher(out);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String pattern = m.group(2).replace("''", "'");
            String repl = m.group();
            if (pattern.indexOf('[') > -1) {
                String not = m.group(1) == null ? "" : "NOT ";
                repl = not + "REGEXP '" + likeToRegex(pattern).replace("'", "''") + "'";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(repl));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String likeToRegex(String like) {
        StringBuilder re = new StringBuilder("^");
        for (int i = 0; i < like.length(); i++) {
            char c = like.charAt(i);
            int close = like.indexOf(']', i + 1);
            if (c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else if (c == '[' && close > i + 1) {
                re.append('[');
                for (char k : like.substring(i + 1, close).toCharArray()) {
                    if (k == '\\' || k == '[' || k == '&') re.append('\\');
                    re.append(k);
                }
                re.append(']');
                i = close;
            } else if (Character.isLetterOrDigit(c)) re.append(c);
            else re.append('\\').append(c);
        }
        return re.append('$').toString();
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String h2Url = "jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=MSSQLServer";
        Connection conn = h2.connect(h2Url, info);
        synchronized (initialized) {
            if (initialized.add(h2Url)) load(conn, url.substring(PREFIX.length()));
        }
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, new Rewriting(conn));
    }

    private void load(Connection conn, String rest) throws SQLException {
        String name = rest.split(";")[0];
        name = name.substring(Math.max(name.lastIndexOf(':'), name.lastIndexOf('/')) + 1);
        String script = "lanvitro-db/" + name + ".sql";
        if (MSSQLStandInDriver.class.getClassLoader().getResource(script) == null) return;
        try (Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA'")) {
            rs.next();
            if (rs.getInt(1) == 0) st.execute("RUNSCRIPT FROM 'classpath:/" + script + "'");
        }
    }

    /** Rewrites the SQL text handed to a Connection or Statement, passes on everything else. */
    private static class Rewriting implements InvocationHandler {
        private final Object target;

        Rewriting(Object target) {
            this.target = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
                args[0] = rewrite((String) args[0]);
            }
            try {
                Object result = method.invoke(target, args);
                if (name.equals("createStatement")) {
                    return Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] {Statement.class}, new Rewriting(result));
                }
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
