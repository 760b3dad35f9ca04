/*
 * Describes a creative's summary and link, and whether it can be clicked or closed.
 */
package com.dorlavan.adsdk.model2;

public interface Creative extends Identifiable,Titled {
    String getSummary();

    boolean isClickable();

    boolean isClosable();
    
    String getLink();
    
}
