/*
 * Base record for a user on a social network, holding the ids, name, picture, game id and gift and
 * invite counters that the subclasses build on.
 */
package com.draviria.social.data;

public class SocialUser
{
    public long userId;
    public String networkSource;
    public String networkUserId;
    public String networkUserName;
    public String picture;
    public String gameId;
    
    public int giftsSent;
    public int giftsAccepted;
    public int giftsRequested;
    public int invitesSent;
    public int inviteSlots;
    public int tempInvitesSent;
    public int tempGiftsAccepted;
    
    {
        // The instance initializer runs before every constructor body. The id therefore stays -1
        // only under the no-argument constructor, which subclass no-argument constructors also
        // reach.
        userId = -1L;
    }
    
    public SocialUser()
    {
    }
    
    public SocialUser(long uid, String networkSrc, String networkUid, String networkUname)
    {
        // Delegates with zero sent and accepted gift counts. The other counters keep their default
        // of 0.
        this(uid, networkSrc, networkUid, networkUname, 0, 0);
    }
    
    public SocialUser(long uid, String networkSrc, String networkUid, String networkUname, int giftsSent, int giftsAcc)
    {
        userId = uid;
        networkSource = networkSrc;
        networkUserId = networkUid;
        networkUserName = networkUname;
        this.giftsSent = giftsSent;
        giftsAccepted = giftsAcc;
    }
    
    public SocialUser(long uid, String networkSrc, String networkUid, String networkUname, int giftsSent, int giftsAcc, int giftsRequested, int invitesSent, int inviteSlots)
    {
        userId = uid;
        networkSource = networkSrc;
        networkUserId = networkUid;
        networkUserName = networkUname;
        this.giftsSent = giftsSent;
        giftsAccepted = giftsAcc;
        this.giftsRequested = giftsRequested;
        this.invitesSent = invitesSent;
        this.inviteSlots = inviteSlots;
    }
    
    /**
     * Leaves out the picture, gameId and all counters.
     */
    @Override
    public String toString()
    {
        return "User ID : " + userId + ", Source : " + networkSource + ", Network UID : " + networkUserId + ", Name : " + networkUserName;
    }
}
