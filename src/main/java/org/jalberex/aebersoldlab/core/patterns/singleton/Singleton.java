package org.jalberex.aebersoldlab.core.patterns.singleton;

/**
 * Generic singleton pattern implementation.
 *
 * @param <T> Type of the singleton object.
 */
public abstract class Singleton<T>
{
    private T instance;
    private boolean overwritable = true;


    /**
     * Constructs a new singleton instance.  Default constructor is protected so this class can be
     * subclassed.
     */
    protected Singleton()
    {
        this(true);
    }

    /**
     * Constructs a new singleton instance.  Default constructor is protected so this class can be
     * subclassed.
     *
     * @param createInstanceLazily If true instance will not be created unless requested.
     */
    protected Singleton(boolean createInstanceLazily)
    {
        if (!createInstanceLazily)
        {
            set();
        }
    }

    /**
     * Constructs a new singleton instance with the given instance and the default overwritability,
     * which allows the instance to be overwritten.  Default constructor is protected so this
     * class can be subclassed.
     */
    protected Singleton(T instance)
    {
        this.instance = instance;
    }

    /**
     * Constructs a new singleton instance with the given instance and the given overwritability.
     * Default constructor is protected so this class can be subclassed.
     */
    protected Singleton(T instance, boolean overwritable)
    {
        this.instance = instance;
        this.overwritable = overwritable;
    }


    /**
     * Returns true if 'set(T)' can be called.
     *
     * @return boolean
     */
    public synchronized boolean isOverwritable()
    {
        return overwritable;
    }

    /**
     * Sets whether 'set(T)' may be called.
     *
     * @param overwritable Whether 'set(T)' may be called.
     */
    public synchronized void setOverwritable(boolean overwritable)
    {
        this.overwritable = overwritable;
    }

    /**
     * Returns the singleton instance, automatically creating it, if possible, if it does not yet
     * exist.
     *
     * @return T instance of singleton class.
     */
    public synchronized T get()
    {
        if (this.instance == null)
        {
            set();
        }

        return this.instance;
    }

    /**
     * Creates and caches an instance of this Singleton if one does not already exist.
     */
    private synchronized void set()
    {
        if (this.instance == null)
        {
            try
            {
                this.instance = create();
            }
            catch (Exception ex)
            {
                throw new RuntimeException("Error creating singleton instance", ex);
            }
        }
    }

    /**
     * Manually sets the singleton instance.  This will replace the existing instance.  Be sure
     * you know what you're doing before you call this method!
     *
     * @param instance The instance with which to set the singleton.
     * @return The previous instance.
     * @throws RuntimeException if false was passed into the 'setOverwritable(boolean)' method,
     *                          i.e. if this Singleton is not configured to permit the call to
     *                          the 'set(T)' method.
     */
    public synchronized T set(T instance)
    {
        if (!this.overwritable)
        {
            throw new RuntimeException("set cannot be called because 'overwritable' is false");
        }
        else
        {
            T previous = this.instance;
            this.instance = instance;
            return previous;
        }
    }

    /**
     * Implement this method to create the singleton instance.
     *
     * @return An instance of the singleton object.
     */
    protected abstract T create();
}
