package com.draviria.animaltown.ui.social;

import com.draviria.social.data.SocialNeighbor;

import java.util.Comparator;

/**
 * A default neighbor sorts ahead of any other. All remaining neighbors are ordered by
 * networkUserName.
 */
public class NeighborComparator implements Comparator<SocialNeighbor> {

    @Override
    public int compare(SocialNeighbor first, SocialNeighbor second) {
        return (first != null && first.isDefaultNeighbor)?-1:(second != null && second.isDefaultNeighbor)?1:
            first.networkUserName.compareTo(second.networkUserName);
    }
    
}
