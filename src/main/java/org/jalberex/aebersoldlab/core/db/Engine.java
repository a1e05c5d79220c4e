/*
 * Describes each supported database engine by its display name, dialect, driver and XA data source
 * class names, and a test query, and builds a connection URL for it. asNameValueArray turns the
 * constants into label/value pairs for choosing an engine.
 */
package org.jalberex.aebersoldlab.core.db;

public enum Engine {

    /**
     * Supplies its own URL builder, since buildConnectionUrl is abstract and every constant must
     * implement it.
     */
    MYSQL5("MySQL 5", "org.hibernate.dialect.MySQL5Dialect", "com.mysql.jdbc.Driver", "com.mysql.jdbc.jdbc2.optional.MysqlXADataSource", "select 1 from dual") {
        public String buildConnectionUrl(String host, int port, String catalog) {
            StringBuilder url = new StringBuilder("jdbc:mysql://");
            url.append(host);
            if (port > 0) {
                url.append(':').append(String.valueOf(port));
            }
            url.append('/').append(catalog);
            return url.toString();
        }
    };
    
    
    
    public static String[][] asNameValueArray() {
        Engine[] engines = values();
        String[][] result = new String[engines.length][2];
        for (int i = 0; i < engines.length; i++) {
            Engine e = engines[i];
            // Each row holds the display name first and the enum name second, e.g. {"MySQL 5",
            // "MYSQL5"}; Engine.valueOf on the second entry gets the constant back.
            result[i] = new String[] { e.getDisplayName(), e.name() };
        }
        return result;
    }
    
    
    
    
    private final String displayName;
    private final String dialectClass;
    private final String driverClass;
    private final String dataSourceClass;
    private final String testQuery;
    
    Engine(String displayName, String dialectClass, String driverClass, String dataSourceClass, String testQuery) {
        
        this.displayName = displayName; 
        this.dialectClass = dialectClass; 
        this.driverClass = driverClass;
        this.dataSourceClass = dataSourceClass;
        this.testQuery = testQuery;
    }
    
    
    
    public String getDisplayName() {
        return this.displayName;
    }
    

    public String getDialectClass() {
        return this.dialectClass;
    }

    
    public String getDriverClass() {
        return this.driverClass;
    }

    
    public String getDataSourceClass() {
        return this.dataSourceClass;
    }
    
    
    public String getTestQuery() {
        return this.testQuery;
    }
    
    
    public abstract String buildConnectionUrl(String host, int port, String catalog);
}
