package org.jalberex.aebersoldlab.core.autowire;

public enum ConsumptionStrategy
{
    /***
     * Only the first provider per type will be consumed.
     */
    FIRST_ONLY,
    /***
     * Only the last provider per type will be consumed.
     */
    LAST_ONLY,
    /***
     * All providers per type will be consumed.
     */
    ALL,
}
