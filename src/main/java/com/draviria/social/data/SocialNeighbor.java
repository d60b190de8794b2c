/*
 * Keeps the user's accepted neighbors in the static list `all`. The list is built from an array or
 * from the server's neighbor history, and it grows when PendingSocialNeighbor accepts a request
 * through add or when a default neighbor is added. Each neighbor carries gift and help timestamps
 * and a status code from NeighborRequestStatus. Lookups by userId scan the list in order.
 */
package com.draviria.social.data;

import com.draviria.social.data.AllNeighborsDetail.NeighborRequestStatus;

import java.util.ArrayList;
import java.util.List;

public class SocialNeighbor extends SocialUser
{
    /**
     * Created in the static initializer. It is public and shared by all callers, and this class
     * takes no lock around it.
     */
    public static List<SocialNeighbor> all;
    public long lastGiftTime;
    public long lastGiftRequestedTime;
    public long lastHelpTime;
    public long lastHelpRequestedTime;
    /**
     * Holds a code from NeighborRequestStatus. Constructors that take no status argument set it to
     * -1.
     */
    public int status;
    public boolean isDefaultNeighbor;
    /**
     * Stays 0 under constructors that don't take it.
     */
    public long neighborRequestSendTime;
    
    public SocialNeighbor()
    {
        lastGiftTime = 0L;
        lastGiftRequestedTime = 0L;
        lastHelpTime = 0L;
        lastHelpRequestedTime = 0L;
        status = -1;
        isDefaultNeighbor = false;
    }
    
    public SocialNeighbor(long uid, String networkSrc, String networkUid, String networkUname)
    {
        super(uid, networkSrc, networkUid, networkUname);
        lastGiftTime = 0L;
        lastGiftRequestedTime = 0L;
        lastHelpTime = 0L;
        lastHelpRequestedTime = 0L;
        status = -1;
        isDefaultNeighbor = false;
    }
    
    public SocialNeighbor(long uid, String networkSrc, String networkUid, String networkUname, String picture)
    {
        super(uid, networkSrc, networkUid, networkUname);
        lastGiftTime = 0L;
        lastGiftRequestedTime = 0L;
        lastHelpTime = 0L;
        lastHelpRequestedTime = 0L;
        status = -1;
        isDefaultNeighbor = false;
        this.picture = picture;
    }
    
    public SocialNeighbor(long uid, String networkSrc, String networkUid, String networkUname, long lastGiftTime, long lastGiftRequestedTime, int status, String picture)
    {
        super(uid, networkSrc, networkUid, networkUname);
        lastHelpTime = 0L;
        lastHelpRequestedTime = 0L;
        isDefaultNeighbor = false;
        this.lastGiftTime = lastGiftTime;
        this.lastGiftRequestedTime = lastGiftRequestedTime;
        this.status = status;
        this.picture = picture;
    }
    
    public SocialNeighbor(long uid, String networkSrc, String networkUid, String networkUname, long lastGiftTime, long lastGiftRequestedTime, int status, String picture, long neighborRequestSendTime)
    {
        super(uid, networkSrc, networkUid, networkUname);
        lastHelpTime = 0L;
        lastHelpRequestedTime = 0L;
        isDefaultNeighbor = false;
        this.lastGiftTime = lastGiftTime;
        this.lastGiftRequestedTime = lastGiftRequestedTime;
        this.status = status;
        this.picture = picture;
        this.neighborRequestSendTime = neighborRequestSendTime;
    }
    
    /**
     * Delegates to the nine-argument constructor and then sets gameId, which the other
     * constructors leave null.
     */
    public SocialNeighbor(long uid, String gameId, String networkSrc, String networkUid, String networkUname, 
            long lastGiftTime, long lastGiftRequestedTime, int status, String picture, 
            long neighborRequestSendTime)
    {
    	this(uid,  networkSrc,  networkUid,  networkUname,  lastGiftTime,  lastGiftRequestedTime,  status,  picture,  neighborRequestSendTime);
    	this.gameId=gameId;
    }
    
    /**
     * Returns the first neighbor whose userId matches, or null if none does. Default neighbors are
     * included, and when ids repeat the later entries are never found.
     */
    public static SocialNeighbor get(long uid)
    {
        for(SocialNeighbor n: all)
        {
            if(n.userId == uid)
            {
                return n;
            }
        }
        return null;
    }
    
    /**
     * Appends without a duplicate check. PendingSocialNeighbor calls it when a request is
     * accepted.
     */
    protected void add()
    {
        SocialNeighbor.all.add(this);
    }
    
    /**
     * Removes only this same instance, since no class in this chain overrides equals.
     */
    protected void remove()
    {
        SocialNeighbor.all.remove(this);
    }
    
    /**
     * Clears the list first, so a null array leaves no neighbors at all, including any default
     * neighbors added earlier.
     */
    public static void init(SocialNeighbor[] socialNeighbors)
    {
        SocialNeighbor.all.clear();
        if(socialNeighbors == null)
        {
            return;
        }
        for(int i = 0; i < socialNeighbors.length; i++)
        {
            socialNeighbors[i].add();
        }
    }
    
    /**
     * Keeps only entries whose status is REQUESTACCEPTED, whichever side sent the request. Entries
     * that are not accepted are handled by PendingSocialNeighbor.
     */
    public static void initFromAll(AllNeighborsDetail[] neighborHistory)
    {
        SocialNeighbor.all.clear();
        if(neighborHistory == null)
        {
            return;
        }
        int len = neighborHistory.length;
        for(int i = 0; i < len; i++)
        {
            if(neighborHistory[i].status == NeighborRequestStatus.REQUESTACCEPTED.value)
            { 
                SocialNeighbor newNeighbor = new SocialNeighbor(neighborHistory[i].userId, neighborHistory[i].gameId, neighborHistory[i].networkSource, neighborHistory[i].networkUserId, neighborHistory[i].networkUserName, neighborHistory[i].lastGiftSendTime, neighborHistory[i].lastGiftRequestSendTime, neighborHistory[i].status, neighborHistory[i].neighborPicture, neighborHistory[i].neighborRequestSendTime);
                all.add(newNeighbor);
            }
        }
    }
    
    /**
     * Sets the flag on the caller's own object before appending it, so the passed instance itself
     * is changed.
     */
    public static void addDefaultNeighbor(SocialNeighbor newDefaultNeighbor)
    {
        newDefaultNeighbor.isDefaultNeighbor = true;
        SocialNeighbor.all.add(newDefaultNeighbor);
    }
    
    public static void disposeOnFinish()
    {
        SocialNeighbor.all.clear();
    }
    
    static
    {
        SocialNeighbor.all = new ArrayList<SocialNeighbor>();        
    }
}
