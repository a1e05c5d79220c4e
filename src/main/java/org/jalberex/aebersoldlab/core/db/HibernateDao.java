/*
 * Wraps the session returned by HibernateUtil.getSession() in typed lookups, criteria,
 * named-query, HQL and filter helpers, plus persist, delete and refresh calls for one entity
 * class. The entity class is fixed at construction and serves as the default result type; most
 * public finders delegate to a protected overload that takes the result class, so subclasses can
 * query other types through the same code. No session is kept here: every call fetches it from
 * HibernateUtil, so transactions and session scope are handled outside this class.
 */
package org.jalberex.aebersoldlab.core.db;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.engine.Status;

public class HibernateDao<ID extends Serializable, T extends IEntity<ID>> {
    
    
    /**
     * Set by either constructor; stays null when the no-argument constructor runs on a class whose
     * generic superclass is not parameterized.
     */
    private Class<T> persistentClass;
    
    
    /**
     * Use this inside subclasses; the persistent class is taken from the
     * second type argument of the generic superclass.
     */
    @SuppressWarnings("unchecked")
    protected HibernateDao() {
        
        // Uses the runtime class, so the type arguments come from whatever class the object's own
        // class directly extends.
        Type type = this.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // Index 1 is the second type argument: for class UserDao extends HibernateDao<Long,
            // User>, this yields User.
            this.persistentClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[1];
            
        }
    }
    
    
    public HibernateDao( Class<T> type ) {
        this.persistentClass = type;
    }
    
    
    public Class<T> getPersistentClass() {
        return this.persistentClass;
    }
    
    
    @SuppressWarnings("unchecked")
    public T findById( ID id ) {
        // Session.load may return an uninitialized proxy without querying, so a missing row only
        // shows up as an exception when the proxy is first used.
        return (T) HibernateUtil.getSession().load( this.getPersistentClass(), id );
    }
    
    
    public List<T> findAll() {
        // Calls findByCriteria with no criteria, so every row of the persistent class is returned.
        return this.findByCriteria();
    }
    
    
    @SuppressWarnings("unchecked")
    public List<T> findByExample( T exampleInstance, String... excludeProperties ) {
        
        Criteria crit = HibernateUtil.getSession().createCriteria( this.getPersistentClass() );
        // Example matches on the instance's property values and by default ignores null-valued
        // properties; the names in excludeProperties are ignored as well.
        Example example = Example.create( exampleInstance );
        
        for ( String exclude : excludeProperties ) {
            example.excludeProperty( exclude );
        }
        
        crit.add( example );
        
        return (List<T>) crit.list();
    }
    
    
    public Criteria createCriteria() {
        return HibernateUtil.getSession().createCriteria( this.getPersistentClass() );
    }
    
    
    @SuppressWarnings("unchecked")
    protected List<T> findByCriteria( Criterion... criterion ) {
        
        Criteria crit = this.createCriteria();
        
        for ( Criterion c : criterion ) {
            crit.add( c );
        }
        return (List<T>) crit.list();
    }
    
    
    public List<T> findByNamedQuery( String queryName ) {
        
        // The class argument only fixes the generic type of the list; the named query itself
        // decides what the rows are.
        return this.findByNamedQuery( queryName, this.persistentClass );
    }
    
    
    @SuppressWarnings("unchecked")
    protected <A> List<A> findByNamedQuery( String queryName, Class<A> returnType ) {
        
        return (List<A>) HibernateUtil.getSession().getNamedQuery( queryName ).list();
    }
    
    
    public List<T> findByNamedQuery( String queryName, String paramName, Object paramValue ) {
        
        return this.findByNamedQuery( queryName, paramName, paramValue, this.persistentClass );
    }
    
    
    @SuppressWarnings("unchecked")
    protected <A> List<A> findByNamedQuery( String queryName, String paramName, Object paramValue, Class<A> returnType ) {
        
        return (List<A>) HibernateUtil.getSession().getNamedQuery( queryName ).setParameter( paramName, paramValue ).list();
    }
    
    
    public List<T> findByNamedQuery( String queryName, Map<String, Object> params ) {
        return this.findByNamedQuery( queryName, this.persistentClass, params );
    }
    
    
    @SuppressWarnings("unchecked")
    protected <A> List<A> findByNamedQuery( String queryName, Class<A> returnType, Map<String, Object> params ) {
        
        Query q = HibernateUtil.getSession().getNamedQuery( queryName );
        
        // A null map runs the query without binding any parameters.
        if ( params != null ) {
            for ( Map.Entry<String, ?> e : params.entrySet() ) {
                q.setParameter( e.getKey(), e.getValue() );
            }
        }
        
        return (List<A>) q.list();
    }
    
    @SuppressWarnings("unchecked")
    public Iterator<T> findByNamedQuery_Iterator( String queryName, String paramName, Object paramValue ) {
        return this.findByNamedQuery_Iterator( queryName, paramName, paramValue, this.persistentClass );
    }
    
    
    @SuppressWarnings("unchecked")
    protected <A> Iterator<A> findByNamedQuery_Iterator( String queryName, String paramName, Object paramValue, Class<A> returnType ) {
        // iterate() hands results out through an iterator instead of building the whole list at
        // once.
        return (Iterator<A>) HibernateUtil.getSession().getNamedQuery( queryName ).setParameter( paramName, paramValue ).iterate();
    }
    
    
    /**
     * Finds zero or one result.
     * @param queryName name of the named query
     * @return null if objects does not exist
     * @throws HibernateException thrown if more than one object is returned from the query
     */
    @SuppressWarnings("unchecked")
    public T findUniqueByNamedQuery( String queryName ) {
        return this.findUniqueByNamedQuery( queryName, this.persistentClass );
    }
    
    
    protected <A> A findUniqueByNamedQuery( String queryName, Class<A> returnType ) {
        
        // uniqueResult returns null for no row and throws if the query yields more than one.
        Object result = HibernateUtil.getSession().getNamedQuery( queryName ).uniqueResult();
        
        return ( result == null ? null : returnType.cast( result ) );
    }
    
    
    public T findUniqueByNamedQuery( String queryName, String paramName, Object paramValue ) {
        return this.findUniqueByNamedQuery( queryName, paramName, paramValue, this.persistentClass );
    }
    
    
    protected <A> A findUniqueByNamedQuery( String queryName, String paramName, Object paramValue, Class<A> returnType ) {
        
        Object result = HibernateUtil.getSession().getNamedQuery( queryName ).setParameter( paramName, paramValue ).uniqueResult();
        
        return ( result == null ? null : returnType.cast( result ) );
    }
    
    
    public T findUniqueByNamedQuery( String queryName, Map<String, Object> params ) {
        return this.findUniqueByNamedQuery( queryName, params, this.persistentClass );
    }
    
    
    protected <A> A findUniqueByNamedQuery( String queryName, Map<String, Object> params, Class<A> returnType ) {
        Query q = HibernateUtil.getSession().getNamedQuery( queryName );
        if ( params != null ) {
            for ( Map.Entry<String, ?> e : params.entrySet() ) {
                q.setParameter( e.getKey(), e.getValue() );
            }
        }
        
        // Class.cast passes null through, so no result gives null here too.
        return returnType.cast( q.uniqueResult() );
    }
    
    
    @SuppressWarnings("unchecked")
    public List<T> findByHql( String hql ) {
        return HibernateUtil.getSession().createQuery( hql ).list();
    }
    
    
    public List<T> findByHql( String hql, String paramName, Object paramValue ) {
        
        return this.findByHql( hql, paramName, paramValue, this.persistentClass );
    }
    
    
    protected <A> List<A> findByHql( String hql, String paramName, Object paramValue, Class<A> returnType ) {
        
        // returnType only sets the generic type; the list is returned without a per-element check.
        return HibernateUtil.getSession().createQuery( hql ).setParameter( paramName, paramValue ).list();
    }
    
    public List<T> findByHql_Limited( String hql, String paramName, Object paramValue, int maxResults ) {
        // setMaxResults caps the rows returned, e.g. maxResults 10 returns at most ten matches.
        return HibernateUtil.getSession().createQuery( hql ).setParameter( paramName, paramValue ).setMaxResults( maxResults ).list();
    }
    
    
    @SuppressWarnings("unchecked")
    public T findUniqueByHql( String hql ) {
        
        return this.findUniqueByHql( hql, this.persistentClass );
    }
    
    
    protected <A> A findUniqueByHql( String hql, Class<A> returnType ) {
        
        Object result = HibernateUtil.getSession().createQuery( hql ).uniqueResult();
        
        return ( result == null ? null : returnType.cast( result ) );
    }
    
    
    @SuppressWarnings("unchecked")
    public T findUniqueByHql( String hql, String paramName, Object paramValue ) {
        
        return this.findUniqueByHql( hql, paramName, paramValue, this.persistentClass );
    }
    
    
    @SuppressWarnings("unchecked")
    public <A> A findUniqueByHql( String hql, String paramName, Object paramValue, Class<A> returnType ) {
        
        Object result = HibernateUtil.getSession().createQuery( hql ).setParameter( paramName, paramValue ).uniqueResult();
        
        return ( result == null ? null : returnType.cast( result ) );
    }
    
    
    public List<T> limit( Collection<T> entities, int max ) {
        // An empty filter query keeps the collection's elements as they are, so this only applies
        // paging: limit(entities, 5) returns at most the first five.
        return this.filter( entities, "", max );
    }
    
    
    public List<T> limit( Collection<T> entities, int start, int max ) {
        return this.filter( entities, "", start, max );
    }
    
    
    public List<T> filter( Collection<T> entities, String query, int maxResults ) {
        return this.filter( entities, query, 0, maxResults );
    }
    
    
    public List<T> filter( Collection<T> entities, String query, int firstResult, int maxResults ) {
        
        // createFilter runs the query over the given collection in the session; firstResult 10
        // with maxResults 5 returns elements 10 through 14 of the filtered result.
        return HibernateUtil.getSession().createFilter( entities, query ).setFirstResult( firstResult ).setMaxResults( maxResults ).list();
    }
    
    
    public boolean isPersistent( T entity ) {
        
        Status status = HibernateUtil.getEntityStatus( entity );
        
        // A null status, or GONE or DELETED, counts as not persistent; every other status counts
        // as persistent.
        if ( status == null ) {
            return false;
            
        } else if ( Status.GONE == status || Status.DELETED == status ) {
            return false;
            
        } else {
            return true;
        
        }
    }
    
    public void makePersistent( Collection<T> entities ) {
        for ( T t : entities ) {
            this.makePersistent( t );
        }
    }
    
    public void makePersistent( T entity ) {
        
        Session s = HibernateUtil.getSession();
        
        // An entity that is not in this session but has an id is merged: its state is copied onto
        // a managed instance and the argument itself stays unattached. An entity with a null id,
        // or one the session already holds, goes to saveOrUpdate instead.
        if ( !s.contains( entity ) && entity.getId() != null ) {
            s.merge( entity );
            
        } else {
            s.saveOrUpdate( entity );
        
        }
    }
    
    
    public void makeTransient( T entity ) {
        HibernateUtil.getSession().delete( entity );
    }
    
    public void makeTransient( Collection<T> entities ) {
        for ( T t : entities ) {
            this.makeTransient( t );
        }
        
    }
    
    
    public void refresh( T entity ) {
        // Overwrites the entity's state with the current row from the database.
        HibernateUtil.getSession().refresh( entity );
    }
    
    
    public int executeHql( String hql ) {
        // executeUpdate returns the number of rows affected.
        return this.createQuery( hql ).executeUpdate();
    }
    
    
    public int executeHql( String hql, String argName, Object argValue ) {
        return this.createQuery( hql ).setParameter( argName, argValue ).executeUpdate();
    }
    
    
    public int executeHql( String hql, Map<String, Object> params ) {
        
        Query query = this.createQuery( hql );
        
        // Unlike the named-query helpers, there is no null check here, so params must be non-null.
        for ( String argName : params.keySet() ) {
            query.setParameter( argName, params.get( argName ) );
        }
        
        return query.executeUpdate();
    }
    
    
    /**
     * Each call creates a new Query on the current session.
     */
    public Query createQuery( String hql ) {
        return HibernateUtil.getSession().createQuery( hql );
    }
}
