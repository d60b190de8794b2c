/*
 * Holds the social diff read from the server: pending gifts, pending neighbor helpers, all
 * neighbor records, invites sent and the invite slot count, each filled from JSON by field name.
 */
package com.draviria.animaltown.social;

import com.draviria.social.data.AllNeighborsDetail;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;

public class ATKiwiNewNotifications {
    public PendingSocialGift[] pendingSocialGifts;
    public PendingSocialNbrHelper[] pendingSocialNbrHelpers;
    public AllNeighborsDetail[] userAllNeighborDetails;
    public int inviteSent;
    public int inviteSlotCount;
    public ATKiwiNewNotifications(){}

};
