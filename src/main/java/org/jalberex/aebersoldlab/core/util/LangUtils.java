package org.jalberex.aebersoldlab.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

/**
 * Collection of static utility methods for working with classes
 * from the java.lang package.
 */
public final class LangUtils {
    /** # of bytes in a byte. */
    public static final int BYTE_SIZE = 1;
    /** # of bytes in a short. */
    public static final int SHORT_SIZE = 2;
    /** # of bytes in an integer. */
    public static final int INT_SIZE = 4;
    /** # of bytes in a long. */
    public static final int LONG_SIZE = 8;
    /** # of bytes in a float. */
    public static final int FLOAT_SIZE = 4;
    /** # of bytes in a double. */
    public static final int DOUBLE_SIZE = 8;

    /** Maximum value of an integer expressed as a BigInteger. */
    private static final BigInteger MAX_INT = new BigInteger(String.valueOf(Integer.MAX_VALUE));

    /**
	 * Create an instance of a class, wrapping checked exceptions in an
	 * unchecked exception.
	 *
	 * @param type Class type to instantiate.
	 * @return An instance of the specified class.
	 */
	public static <T> T create(Class<T> type){
		try
        {
			return type.newInstance();
		}
		catch(Exception ex)
        {
			throw new RuntimeException(ex);
		}
	}

    /**
     * Create an instance of a class, wrapping checked exceptions in an
     * unchecked exception.
     *
     * @param type          Class type to instantiate.
     * @param implClassName Actual class name.  If null, just instantiate type.
     * @return An instance of the specified class.
     */
    public static <T> T create(Class<T> type, String implClassName)
    {
        if( (implClassName == null) && type.isInterface() )
        {
            throw new IllegalArgumentException( "Cannot instantiate an interface" );
        }

        try
        {
            return (implClassName == null ? type : Class.forName( implClassName ).asSubclass( type )).newInstance();
        }
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Collect all superclasses and interfaces of a class.
     *
     * @param clazz The class to inspect.
     * @return A collection of all superclasses and interfaces, not including Object.class.
     */
    public static Collection<Class<?>> collectSupertypes(Class<?> clazz)
    {
        return collectSupertypes(clazz, Object.class);
    }

    /**
     * Collect all superclasses and interfaces of a class, up to the specified stop class.
     *
     * @param clazz     The class to inspect.
     * @param stopClass Classes from this one upward in the hierarchy will not be included.
     * @return A collection of all superclasses and interfaces below the stop class.
     */
    public static Collection<Class<?>> collectSupertypes(Class<?> clazz, Class<?> stopClass)
    {
        Set<Class<?>> types = new HashSet<Class<?>>();
        for (/* clazz defined above */; clazz != null && stopClass != clazz; clazz = clazz.getSuperclass())
        {
            types.add(clazz);
            collectInterfaces(clazz, types);
        }
        return types;
    }

    private static void collectInterfaces(Class<?> clazz, Collection<Class<?>> types)
    {
        for( Class<?> intf : clazz.getInterfaces() )
        {
            types.add(intf);
            collectInterfaces(intf, types);
        }
    }

    /**
     * Create an array of a generic type on the fly at runtime.
     *
     * @param type Class object representing the array's element type.
     * @param elts Array elements.
     * @param <T>  Array element type.
     * @return A new array whose elements are the supplied parameters.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] genericArray(Class<T> type, Object... elts)
    {
        T[] array = (T[])Array.newInstance(type, elts.length);
        System.arraycopy(elts, 0, array, 0, elts.length);
        return array;
    }

	/**
	 * Test two objects for equality, null safe.
	 * @param o1 The object on the left side.
	 * @param o2 The object on the right side.
	 * @return	true if the objects are equal or both null; false otherwise.
	 */
	public static boolean nullOrEqual(Object o1, Object o2){
		return o1 == null ? o2 == null : o1.equals( (o2) );
	}

    /**
     * Test two Object arrays for elementwise equality, null safe.
     *
     * @param a1                   The array on the left side.
     * @param a2                   The array on the right side.
     * @param allowUnequalLengths  If this parameter is false, arrays of unequal
     *                             length are never equal; otherwise only the
     *                             common prefix is compared.
     * @return true if the arrays are equal or both null; false otherwise.
     */
    public static boolean nullOrEqual(Object[] a1, Object[] a2, boolean allowUnequalLengths)
    {
        if( a1 == null && a2 == null )
        {
            return true;
        }
        if( a1 == null || a2 == null )
        {
            return false;
        }
        if( !allowUnequalLengths && (a1.length != a2.length) )
        {
            return false;
        }

        final int len = Math.min(a1.length, a2.length);
        for( int i = 0; i < len; i++ )
        {
            if( !nullOrEqual(a1[i], a2[i]) )
            {
                return false;
            }
        }
        return true;
    }

    /**
	 * Test 2 objects for equality.  Returns false if the
	 * first object is null.
	 *
	 * @param o1 The object on the left side.
	 * @param o2 The object on the right side.
	 * @return true if the objects are equal and o1 is not null; false otherwise.
	 */
	public static boolean notNullAndEqual(final Object o1, final Object o2){
		return o1 == null ? false : o1.equals(o2);
	}

    /**
     * Compute an overall hashCode for an array
     * of other hashCodes.
     *
     * @param hashCodes An array of int hash codes.
     * @return A complete hash code for the array of hash codes.
     */
    public static int hashCode(int... hashCodes){
        int h = 0;
        for(int i = 0; i < hashCodes.length; i++){
            h = 31 * h + hashCodes[i];
        }
        return h;
    }

    /**
     * Compute an overall hashCode for a series of objects.  Will
     * use the hashCode of an object in the sequence only if that value
     * is non-null.
     *
     * @param objects An array of Object hash codes.
     * @return A complete hash code for the array of hash codes.
     */
    public static int hashCode(Object... objects){
        int h = 0;
        for(int i = 0; i < objects.length; i++){
            Object obj = objects[i];
            if(obj != null){
                h = 31 * h + obj.hashCode();
            }
        }
        return h;
    }

    /**
     * Compare two comparables.  The comparison is null-safe where
     * null > nonnull.
     *
     * @param c1 the first comparable
     * @param c2 the second comparable
     * @param <T> The type of Comparable.
     * @return A negative integer, zero, or a positive integer as this object
     *         is less than, equal to, or greater than the specified object.
     */
    public static <T extends Comparable<T>> int compare(final T c1, final T c2){

        if(c1 == null && c2 == null){
            return 0;
        }
        if(c1 == null){
            return 1;
        }
        if(c2 == null){
            return -1;
        }

        return c1.compareTo(c2);
    }

    /**
     * Test 2 comparables for equality.  By "equality", we mean "compareTo() returns 0."
     *
     * @param o1 An Object of some Comparable type.
     * @param o2 An Object of any type.  May or may not be the same type as o1.
     * @param <T> The type of Comparable.
     * @return True if the two objects are comparable and equal; false if the objects cannot be compared or are not equal.
     */
    public static <T extends Comparable<T>> boolean equals(T o1, Object o2)
    {
        try
        {
            if( o1.compareTo((T) o2) == 0 )
            {
                return true;
            }

        }
        catch(ClassCastException ex)
        {
            //any cast failure of o2, assume incompatible
            return false;
        }

        return false;
    }

    /**
     * Determine the minimum value between
     * two comparable instances.
     *
     * @param t1    A Comparable.
     * @param t2    A Comparable.
     * @return      The minimum of t1 and t2.
     */
    public static <T extends Comparable<T>> T min(T t1, T t2) {
        return t1.compareTo(t2) < 0 ? t1 : t2;
    }

    /**
     * Determine the maximum value between
     * two comparable instances.
     *
     * @param t1    A Comparable.
     * @param t2    A Comparable.
     * @return      The maximum of t1 and t2.
     */
    public static <T extends Comparable<T>> T max(T t1, T t2) {
        return t1.compareTo(t2) > 0 ? t1 : t2;
    }


    /**
     * Turn a fully-qualified class name into a short name.
     * 
     * @param clazz A class to use.
     * @return A short name for a class.  E.g., com.foo.widget.Thing -> Thing
     */
	public static String shortName( Class<?> clazz ) {
		String name = clazz.getName();
		int idx = name.lastIndexOf( '.' );
		return idx < 0 ? name : name.substring( idx + 1 );
	}

    /**
     * Determine if a string is either null, zero length, or consists
     * entirely of whitespace characters.
     *
     * @param s A string to evaluate.
     * @return True if it is null or empty, false otherwise.
     */
    public static boolean nullOrEmpty( String s ) {
        return (s == null) || (s.trim().length() == 0);
    }

    /**
     * Prepend a string to a specified total length using a
     * character of choice.  If the String is already at total
     * length len or exceeding it, it is returned unchanged.
     * 
     * @param s         The String to pad.  Null OK.
     * @param len       The length to make it.
     * @param padChar   The character to pre-pend with.
     * @return          The new String.
     */
    public static String prePad( String s, int len, char padChar ){
        int numChars = (s == null) ? len : (len - s.length());
        if( len <= 0 || numChars <= 0 ) return s;

        char[] padded = new char[len];
        Arrays.fill( padded, 0, numChars, padChar );
        if( s != null ){
            System.arraycopy( s.toCharArray(), 0, padded, numChars, s.length() );
        }
        return new String( padded );
    }

    /**
     * Simple rendering of this object into a byte array.
     *
     * @param chars The CharSequence to be encoded
     * @return      A corresponding byte array.
     */
    public static byte[] encode(CharSequence chars){
        return encode(chars, Charset.defaultCharset());
    }

    /**
     * Simple rendering of this object into a byte array.
     *
     * @param chars    The CharSequence to be encoded
     * @param charset  The character encoding to use.
     * @return         A corresponding byte array.
     */
    public static byte[] encode(CharSequence chars, Charset charset)
    {
        // the encoded buffer's backing array may be larger than its content
        ByteBuffer buffer = charset.encode( CharBuffer.wrap(chars) );
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * Render a byte array as a Unicode string.
     *
     * @param bytes The byte array.
     * @return      The Unicode string which results from the byte array.
     */
    public static String decode(byte[] bytes){
        return decode(bytes, Charset.defaultCharset());
    }

    /**
     * Render a byte array as a Unicode string.
     *
     * @param bytes The byte array.
     * @param charset The encoding to use.
     * @return      The Unicode string which results from the byte array.
     */
    public static String decode(byte[] bytes, Charset charset)
    {
        return charset.decode( ByteBuffer.wrap(bytes) ).toString();
    }

    /**
	 * Emit an Object array as a delimited String.
	 *
	 * @param array
	 *            An array of objects.
	 * @param delimiter
	 *            A string to delimit the objects.
	 * @return A delimited String representation.
	 */
	public static String toString( Object[] array, String delimiter ){
        return listToString( Arrays.asList(array), delimiter, false, false );
	}

    /**
     * Render a list of objects using their toString() representations,
     * delimited with a string to separate them. If null is in the set
     * of objects, it is represented with the literal string null.
     *
     * @param list             The List of objects we want to render.
     * @param delimiter        A string to delimit the objects.
     * @param prependDelimiter If set, prepend the delimiter before the list's contents.
     * @param appendDelimiter  If set, append the delimiter after the list's contents.
     * @return                 The delimited String created.
     */
	public static String listToString( List<?> list, String delimiter, boolean prependDelimiter, boolean appendDelimiter ){
        StringBuilder sb = new StringBuilder();
        if( (delimiter != null) && prependDelimiter ){
            sb.append( delimiter );
        }

        boolean first = true;
        for( Object obj : list ){
            if( (delimiter != null) && !first )
            {
                sb.append( delimiter );
            }
            first = false;
            sb.append( (obj == null) ? null : obj.toString() );
        }

        if( (delimiter != null) && appendDelimiter ){
            sb.append( delimiter );
        }

        return sb.toString();
	}

    /**
     * Obtain the number of decimal places which a scaled number contains.
     * 
     * @param d The number.
     * @return  The number of decimal places after the decimal point.
     */
    public static int getScale(double d){
        return new BigDecimal( String.valueOf( d ) ).scale();
    }

    /**
     * Convert a scaled integer e.g. amino acid weight into a double.
     *
     * @param value     The value, scaled.  e.g. 57235 => 57.235
     * @param scale     The scale of the result, i.e. 3
     * @return          The value as a double
     */
    public static double scale(int value, int scale)
    {
        return new BigDecimal( new BigInteger( String.valueOf(value) ), scale ).doubleValue();
    }

    /**
     * Convert a floating point value to an integer, scaling the
     * value in order to preserve a certain number of digits.
     * Additionally, round it based on the scaled value.
     * <code>
     * e.g. unscale( 3.14159, 3 , RoundingMode.HALF_UP) returns 3142
     * </code>
     *
     * @param value             The number to round.
     * @param scale             The number of digits to preserve after the
     *                          decimal point before converting to an integer.
     * @param roundingMode      The type of rounding to perform.
     * @return                  The integer representing <value> * (10^<scale>)
     */
    public static int unscale(double value, int scale, RoundingMode roundingMode)
    {
        BigDecimal bd = new BigDecimal( String.valueOf(value) );
        bd = bd.setScale(scale, roundingMode);
        BigInteger bi = bd.unscaledValue();
        if( bi.compareTo(MAX_INT) > 0 || bi.compareTo(BigInteger.valueOf(Integer.MIN_VALUE)) < 0 )
        {
            throw new IllegalArgumentException( "Unscaled value cannot be " +
                    "converted to integer without loss of precision" );
        }

        return bi.intValue();
    }

    /**
     * Convert a float to a BigDecimal.
     * BigDecimal(float) gives garbage, so work around it.
     */
    public static BigDecimal toBigDecimal(float f){
        // take the string representation to avoid binary representation artifacts
        return new BigDecimal( Float.toString( f ) );
    }

    /**
     * Convert a double to a BigDecimal.
     * BigDecimal(double) gives garbage, so work around it.
     */
    public static BigDecimal toBigDecimal(double d){
        // take the string representation to avoid binary representation artifacts
        return new BigDecimal( Double.toString( d ) );
    }
    
    /**
     * Check whether a float is numeric or infinite.
     *
     * @param f The float to check.
     * @return  False if it has no valid numeric value.
     */
    public static boolean checkFloat(float f){
        return (f != Float.POSITIVE_INFINITY &&
                f != Float.NEGATIVE_INFINITY &&
                !Float.isNaN(f));
    }


    /**
     * Check whether a double is numeric or infinite.
     *
     * @param d The double to check.
     * @return  False if it has no valid numeric value.
     */
    public static boolean checkDouble(double d){
        return d != Double.POSITIVE_INFINITY &&
            d != Double.NEGATIVE_INFINITY &&
            !Double.isNaN(d);
    }

    /**
     * Get the order of a number to the left of
     * the decimal point - e.g. 10 -> 2, 100 -> 3
     * @param d The number.
     * @return The number of integer digits, 0 for values below 1.
     */
    public static int getIntegerOrder(double d){
        d = Math.abs(d);
        if( d < 1 ){
            return 0;
        }
        return (int)Math.floor(Math.log10(d)) + 1;
    }

    /**
     * Get the order of a number to the right of the
     * decimal point - e.g. 4.5 -> 1, 4.05 -> 2
     * @param d The number.
     * @return The position of the first non-zero decimal digit, 0 if there is none.
     */
    public static int getDecimalOrder(double d){
        BigDecimal bd = toBigDecimal(d);

        // subtract whole part from whole to get decimal part
        BigDecimal decimal = bd.subtract( new BigDecimal( bd.toBigInteger() ) )
            .abs().stripTrailingZeros();
        if( decimal.signum() == 0 ){
            return 0;
        }
        String decimalDigits = decimal.toPlainString().substring(2);

        for( int i = 0; i < decimalDigits.length(); i++){
            if( decimalDigits.charAt(i) != '0' ){
                return i + 1;
            }
        }

        return 0;
    }


    /**
     * Convert raw bytes of big-endian floating point numbers with
     * <paramref name="precision"/> bytes each into 4-byte floats.
     * Arrays already at float precision, or empty arrays, are returned unchanged.
     *
     * @param bytes        The raw bytes.  Cannot be <em>null</em>.
     * @param precision    The number of bytes per number in <paramref name="bytes"/>.
     * @return             A byte array of 4-byte floats.
     */
    public static byte[] toFloatBytes(byte[] bytes, int precision){
        if(bytes == null){
            throw new IllegalArgumentException( "'bytes' cannot be null" );
        }
        if(precision < 1){
            throw new IllegalArgumentException( "'precision' must be >= 1" );
        }
        if( FLOAT_SIZE != precision && bytes.length != 0 )
        {
            if( bytes.length % precision != 0 )
            {
                throw new IllegalArgumentException("Invalid number of bytes");
            }

            if( DOUBLE_SIZE != precision )
            {
                throw new IllegalArgumentException(
                        "Currently only precisions of " + FLOAT_SIZE +
                        " and " + DOUBLE_SIZE + " are supported");
            }

            ByteArrayInputStream inBytes = new ByteArrayInputStream( bytes );
            ByteArrayOutputStream outBytes = new ByteArrayOutputStream( bytes.length / precision );
            DataInputStream in = null;
            DataOutputStream out = null;
            try{
                in = new DataInputStream( inBytes );
                out = new DataOutputStream( outBytes );

                for( int n = bytes.length / precision; n > 0; n-- )
                {
                    final double d = in.readDouble();
                    if(d > Float.MAX_VALUE || d < -Float.MAX_VALUE )
                    {
                        throw new RuntimeException("Cannot convert double to float: " + d);
                    }
                    out.writeFloat( (float) d );
                }
            }
            catch( IOException ex )
            {
                throw new RuntimeException(ex);
            }
            finally
            {
                IOUtils.closeQuietly( in );
                IOUtils.closeQuietly( out );
            }

            return outBytes.toByteArray();
        }
        else
        {
            return bytes;
        }
    }

    /**
     * Test if two doubles are approximately equal, as defined by a consumer-provided tolerance.
     */
    public static boolean equals(double d1, double d2, double tolerance) {
        return Math.abs(d1 - d2) <= tolerance;
    }

    /**
     * Test if two floats are approximately equal, as defined by a consumer-provided tolerance.
     */
    public static boolean equals(float f1, float f2, float tolerance) {
       return Math.abs(f1 - f2) <= tolerance;
    }

    public static int addFlags(final int flags, final int flag){
        return flags | flag;
    }

    public static int removeFlags(final int flags, final int flag){
        return flags & ~flag;
    }

    public static boolean testFlags(final int flags, final int testFlag){
        if( (flags & testFlag) != 0 ){
            return true;
        }

        return false;
    }

    /**
     * Return a subarray of an array of a generic type.
     * @param a                 The array.
     * @param start             The index to start at.
     * @return                  The elements of the array from start onward.
     */
    public static <T> T[] subarray(T[] a, int start){
        Class<T> type = (Class<T>)a.getClass().getComponentType();
        int resultSize = a.length - start;
        T[] result = (T[])Array.newInstance(type, resultSize);
        System.arraycopy(a, start, result, 0, resultSize);
        return result;
    }

    /**
     * Copy elements from a collection to an array.  Will stop when
     * len elements have been copied or the collection is exhausted.
     *
     * @param src       The Collection source.
     * @param dest      The array destination.
     * @param destIdx   The index to start copying elements to.
     * @param len       The number of elements to copy.
     */
    public static <T> void copyToArray(Collection<T> src, T[] dest, int destIdx, int len){
        int ctr = 0;
        for(T t : src){
            if(ctr >= len) break;

            dest[ctr + destIdx] = t;
            ctr++;
        }
    }

    /**
     * Find the root exception of an
     * InvocationTargetException tree.
     *
     * @param t The Throwable cause.
     * @return  The first non-ITE.
     */
    public static Throwable unwrapInvocationTargetException( Throwable t ){
        while(t != null && InvocationTargetException.class.isInstance(t)){
           t =  t.getCause();
        }
        return t;
    }

    /**
     * Reliable conversion to an unchecked exception.  Errors are rethrown.
     * @param ex A possibly-checked Exception.
     * @return    The same exception as a RuntimeException if possible; if not, a new
     *            RuntimeException wrapping it
     */
    public static RuntimeException asUnchecked(final Exception ex){
        final Throwable t = unwrapInvocationTargetException(ex);
        if( Error.class.isInstance(t) ){
            throw (Error)t;
        }
        return RuntimeException.class.isInstance(t) ? (RuntimeException)t : new RuntimeException(t);
    }

    private LangUtils() {} // util
}
