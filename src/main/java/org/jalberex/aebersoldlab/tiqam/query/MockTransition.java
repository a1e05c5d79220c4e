/*
 * Holds the four display strings of one transitions-table row, which the Column constants read
 * directly.
 */
package org.jalberex.aebersoldlab.tiqam.query;

class MockTransition
{
  String transition;
  String z;
  String frag;
  String peak;
  
  MockTransition( String transition, String z, String frag, String peak )
  {
    this.transition = transition;
    this.z = z;
    this.frag = frag;
    this.peak = peak;
  }
}
