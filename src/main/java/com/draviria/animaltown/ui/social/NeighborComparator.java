/*
 * Orders social neighbors so that default neighbors come first, then the rest by networkUserName
 * in String.compareTo order.
 */
package com.draviria.animaltown.ui.social;

import com.draviria.social.data.SocialNeighbor;

import java.util.Comparator;

public class NeighborComparator implements Comparator<SocialNeighbor> {

    @Override
    public int compare(SocialNeighbor first, SocialNeighbor second) {
        // A null neighbor counts as not default here. When both are default or neither is, the
        // names decide.
        boolean firstDefault = first != null && first.isDefaultNeighbor;
        boolean secondDefault = second != null && second.isDefaultNeighbor;
        return (firstDefault && !secondDefault)?-1:(secondDefault && !firstDefault)?1:
            first.networkUserName.compareTo(second.networkUserName);
    }
    
}
