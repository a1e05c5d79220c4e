package org.jalberex.aebersoldlab.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtils{
    /**
     * Round <paramref name="f"/> to a number of digits <paramref name="scale"/>
     * of precision after the decimal point.
     *
     * @param f The float to round
     * @param scale The number of digits after the decimal point to round to
     * @return A float whose precision <= <paramref name="scale"/>
     */
    public static float round(float f, int scale){
        try
        {
            return LangUtils.toBigDecimal(f).setScale(scale, RoundingMode.HALF_UP).floatValue();
        }
        catch(NumberFormatException ex)
        {
            // return Infinities untouched, converting for NaN
            return Float.isInfinite(f) ? f : Float.NaN;
        }
    }

    /**
     * Round <paramref name="d"/> to a number of digits <paramref name="scale"/>
     * of precision after the decimal point.
     *
     * @param d The double to round
     * @param scale The number of digits after the decimal point to round to
     * @return A new, rounded double
     */
    public static double round(double d, int scale){
        try
        {
            return LangUtils.toBigDecimal(d).setScale(scale, RoundingMode.HALF_UP).doubleValue();
        }
        catch(NumberFormatException ex)
        {
            // return Infinities untouched, converting for NaN
            return Double.isInfinite(d) ? d : Double.NaN;
        }
    }

    /**
     * Round a number up to the next largest multiple of the argument inc.
     * e.g. 23.667 with inc=5 -> 25
     *
     * @param d   The double to round.
     * @param inc The value incrementing multiples.
     * @return  The rounded number.
     */
    public static BigDecimal roundUp(double d, double inc){
        return roundUp(LangUtils.toBigDecimal(d), LangUtils.toBigDecimal(inc));
    }

    /**
     * Round a number up to the next largest multiple of the argument inc.
     * Uses BigDecimal for better precision than primitives.
     * e.g. 23.667 with inc=5 -> 25
     *
     * @param d   The double to round.
     * @param inc The value incrementing multiples.
     * @return  The rounded number.
     */
    public static BigDecimal roundUp(BigDecimal d, BigDecimal inc){
        BigDecimal div = new BigDecimal( safeDivide(d, inc).toBigInteger() );
        BigDecimal floor = inc.multiply( div );
        BigDecimal rem = d.subtract(floor);
        return rem.compareTo(BigDecimal.ZERO) <= 0
                ? floor
                : floor.add( inc );
    }


    /**
     * Round a number down to the next smallest multiple of the argument inc.
     * e.g. 23.667 with inc=5 -> 20
     *
     * @param d   The double to round.
     * @param inc The value incrementing multiples.
     * @return  The rounded number.
     */
    public static BigDecimal roundDown(double d, double inc){
        return roundDown(LangUtils.toBigDecimal(d), LangUtils.toBigDecimal(inc));
    }

    /**
     * Round a number down to the next smallest multiple of the argument inc.
     * Uses BigDecimal for better precision than primitives.
     * e.g. 23.667 with inc=5 -> 20
     *
     * @param d   The double to round.
     * @param inc The value incrementing multiples.
     * @return  The rounded number.
     */
    public static BigDecimal roundDown(BigDecimal d, BigDecimal inc){

        BigDecimal div = new BigDecimal( safeDivide(d, inc).toBigInteger() );
        BigDecimal floor = inc.multiply( div );
        return d.subtract(floor).compareTo(BigDecimal.ZERO) < 0
                ? floor.subtract( inc.abs() )
                : floor;
    }

    /**
     * Divide 2 numbers, converting to a mathematically sound decimal
     * where possible, and falling back to double division when the
     * exact quotient has no terminating decimal expansion.
     */
    public static BigDecimal safeDivide(BigDecimal d1, BigDecimal d2){
        try{
            return d1.divide(d2);
        }
        catch(ArithmeticException ex){
            return LangUtils.toBigDecimal( d1.doubleValue() / d2.doubleValue() );
        }
    }

    private MathUtils(){} /** Util */
}
