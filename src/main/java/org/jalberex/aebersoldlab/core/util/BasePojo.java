package org.jalberex.aebersoldlab.core.util;

/**
 * Base class for Plain Old Java Objects with properties that
 * define identity.  This class provides an implementation
 * of methods such as equals() and hashCode() based on
 * property values.  Subclasses should override
 * getIdentityPropertyValues().
 * 
 */
public abstract class BasePojo
{
    /**
     * Test another object for equality with this one.  This method
     * compares two instances of BasePojo on the basis of their property
     * values, rather than by object reference.  If the object passed in
     * is not of a BasePojo subclass, a simple reference equality will
     * take place.
     *
     * @param obj	The object to test.  Should be an instance of a BasePojo subclass
     * @return	True if the identity property values of the 2 objects are equal.
     * @see isTypeCompatible
     */
	@Override
	public boolean equals( final Object obj ) {
		boolean result = ( this == obj );
		if( !result && (obj != null) ){
			if( isTypeCompatible(obj) ){
			    result =  LangUtils.nullOrEqual(
			        getIdentityPropertyValues(),
			        ((BasePojo)obj).getIdentityPropertyValues(),
			        true );
            }
		}
		return result;
	}

    /**
     * Tests whether two objects' types are compatible for purposes of
     * the equals() method.  By default, test whether their classes
     * are equal.
     *
     * @param obj The object to test for compatibility.
     * @return True if compatible, false otherwise.
     */
    protected boolean isTypeCompatible( final Object obj ){
        if( this.getClass() == obj.getClass() ){
            return true;
        }
        return false;
    }

    @Override
	public int hashCode(){
		return LangUtils.hashCode(this.getIdentityPropertyValues());
	}
	
	@Override
	public String toString() {
        return LangUtils.shortName(this.getClass()) + "<" +
            LangUtils.toString( this.getIdentityPropertyValues(), "," ) + ">";
	}


	/**
	 * Subclasses should override to return an array of property values
	 * which make up this object's identity.  Arrays are allowed as well
	 * as single values.
	 *
	 * @return An array containing values for the identity properties of this object.
	 */
	protected Object[] getIdentityPropertyValues() {
		return null;
	}
}
