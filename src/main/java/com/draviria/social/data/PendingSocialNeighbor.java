/*
 * Tracks pending neighbor requests in two static lists: `all` holds requests received from other
 * users and `neighborRequestsSent` holds requests this user sent. The init methods clear a list
 * and then rebuild it from an array or from the server's neighbor history. The complete methods
 * move an accepted entry into SocialNeighbor.all and drop it from the pending lists. The
 * two-argument complete adds the neighbor only when its status is already REQUESTACCEPTED, which
 * completeExtra(true) sets from REQUESTPENDING, so completeExtra must run first for an accept to
 * take effect. The static synchronized methods and the synchronized blocks all lock the same class
 * monitor.
 */
package com.draviria.social.data;

import com.draviria.social.data.AllNeighborsDetail.NeighborRequestStatus;

import java.util.ArrayList;
import java.util.List;

public class PendingSocialNeighbor extends SocialNeighbor implements PendingSocialRequest
{
    /**
     * Holds requests received from other users. It is created in the static initializer at the
     * bottom, so it is non-null before any static method runs.
     */
    public static List<PendingSocialNeighbor> all;
    public static List<PendingSocialNeighbor> neighborRequestsSent = new ArrayList<PendingSocialNeighbor>();
    /**
     * True for requests this user sent. It decides whether finishing or failing a request also
     * removes it from neighborRequestsSent.
     */
    public boolean isFromUserSide = false;
    
    public PendingSocialNeighbor(long uid, String networkSrc, String networkUid, String networkUname, long lastGiftTime,long lastGiftRequestedTime, 
            int status, String picture, boolean isUserSide)
    {
        super(uid, networkSrc, networkUid, networkUname, lastGiftTime, lastGiftRequestedTime, status, picture);
        isFromUserSide = isUserSide;
    }
    
    public PendingSocialNeighbor(long uid, String networkSrc, String networkUid, String networkUname, long lastGiftTime, 
            long lastGiftRequestedTime, int status, String picture, boolean isUserSide, long neighborRequestSendTime)
    {
        super(uid, networkSrc, networkUid, networkUname, lastGiftTime, lastGiftRequestedTime, status, picture, neighborRequestSendTime);
        isFromUserSide = isUserSide;
    }
    
    public PendingSocialNeighbor(long uid, String gameId, String networkSrc, String networkUid, String networkUname, 
            long lastGiftTime, long lastGiftRequestedTime, int status, String picture, 
            boolean isUserSide, long neighborRequestSendTime)
    {
        super(uid, gameId, networkSrc, networkUid, networkUname, lastGiftTime, lastGiftRequestedTime, status, picture, neighborRequestSendTime);
        isFromUserSide = isUserSide;
    }
    
    /**
     * On success the neighbor joins SocialNeighbor.all through the inherited add. In either case
     * it leaves the received list, and removal matches by identity because no class in this chain
     * overrides equals.
     */
    @Override
    public void complete(boolean completed)
    {
        if(completed)
        {
           this.add();
        }
        removeItem(this);
    }
    
    /**
     * Only REQUESTPENDING is moved to REQUESTACCEPTED, and any other status is left unchanged. On
     * failure a sent request is dropped from neighborRequestsSent, while a received one stays in
     * `all`.
     */
    @Override
    public void completeExtra(boolean completed) 
    {
        if(completed)
        {
            if(status == NeighborRequestStatus.REQUESTPENDING.value)
            {
                status = NeighborRequestStatus.REQUESTACCEPTED.value;
            }
        }
        else
        {
            if(isFromUserSide)
            {
                PendingSocialNeighbor.removeSentItem(this);
            }
        }
    }
    
    /**
     * Unlike complete(boolean), a successful call adds the neighbor only if its status is already
     * REQUESTACCEPTED. The entry is always removed from the received list, and a user-side entry
     * is also removed from the sent list.
     */
    public void complete(boolean completed, int status)
    {
        if(completed)
        {
            if(this.status == NeighborRequestStatus.REQUESTACCEPTED.value)
            {
                this.add();
            }
        }
        removeItem(this);
        if(isFromUserSide)
        {
            removeSentItem(this);
        }
    }
    
    /**
     * Replaces the received list with the given array, keeping its order. A null array leaves the
     * list empty.
     */
    public static void init(PendingSocialNeighbor[] socialReqList)
    {
        clearList();
        if(socialReqList == null)
        {
            return;
        }
        for(int i = 0; i < socialReqList.length; i++)
        {
            addItem(socialReqList[i]);
        }
    }
    
    /**
     * Keeps each entry with isFromUserSide 0 whose status is anything but REQUESTACCEPTED. For
     * example, entries (0, pending), (0, accepted) and (1, pending) yield only the first: the
     * second is picked up by SocialNeighbor.initFromAll and the third by initRequestsSentFromAll.
     */
    public static void initFromAll(AllNeighborsDetail[] neighborHistory)
    {
        clearList();
        if(neighborHistory == null)
        {
            return;
        }
        int len = neighborHistory.length;
        for(int i = 0; i < len; i++)
        {
            if(neighborHistory[i].isFromUserSide == 0 && neighborHistory[i].status != NeighborRequestStatus.REQUESTACCEPTED.value)
            { 
                PendingSocialNeighbor newPendingNeighbor = new PendingSocialNeighbor(
                        neighborHistory[i].userId, neighborHistory[i].gameId, neighborHistory[i].networkSource, 
                        neighborHistory[i].networkUserId, neighborHistory[i].networkUserName, 
                        neighborHistory[i].lastGiftSendTime, neighborHistory[i].lastGiftRequestSendTime, 
                        neighborHistory[i].status, neighborHistory[i].neighborPicture, false, neighborHistory[i].neighborRequestSendTime);
                addItem(newPendingNeighbor);
            }
        }
    }
    
    /**
     * Works like initFromAll but for sent requests: it keeps entries with isFromUserSide 1 that
     * are not accepted and marks them as user-side.
     */
    public static void initRequestsSentFromAll(AllNeighborsDetail[] neighborHistory)
    {
        clearRequestSentList();
        if(neighborHistory == null)
        {
            return;
        }
        int len = neighborHistory.length;
        for(int i = 0; i < len; i++)
        {
            if(neighborHistory[i].isFromUserSide == 1 && neighborHistory[i].status != NeighborRequestStatus.REQUESTACCEPTED.value)
            { 
                PendingSocialNeighbor newPendingNeighbor = new PendingSocialNeighbor(
                        neighborHistory[i].userId, neighborHistory[i].gameId, neighborHistory[i].networkSource, 
                        neighborHistory[i].networkUserId, neighborHistory[i].networkUserName, 
                        neighborHistory[i].lastGiftSendTime, neighborHistory[i].lastGiftRequestSendTime, 
                        neighborHistory[i].status, neighborHistory[i].neighborPicture, true, neighborHistory[i].neighborRequestSendTime);
                // Locks the class monitor, the same one the static synchronized methods use, so
                // each append is ordered with their calls.
                synchronized (PendingSocialNeighbor.class) {
                    neighborRequestsSent.add(newPendingNeighbor);
				}
            }
        }
    }
    
    public static void initRequestsSent(PendingSocialNeighbor[] pendingRequestsSent)
    {
        clearRequestSentList();
        if(pendingRequestsSent == null)
        {
            return;
        }
        for(int i = 0; i < pendingRequestsSent.length; i++)
        {
            synchronized (PendingSocialNeighbor.class) {
                neighborRequestsSent.add(pendingRequestsSent[i]);
			}
        }
    }
    
    /**
     * Appends without a duplicate check. The null check only matters if the public field has been
     * reassigned to null.
     */
    public synchronized static void addPendingRequests(PendingSocialNeighbor neighbor)
    {
        if(neighborRequestsSent != null) {
            neighborRequestsSent.add(neighbor);
        }
    }
    
    @Override
    public SocialNeighbor getRequestingNeighbor()
    {
        return this;
    }
    
    public synchronized static void removeSentItem(PendingSocialNeighbor neighbor)
    {
        neighborRequestsSent.remove(neighbor);
    }
    
    public synchronized static void removeItem(PendingSocialNeighbor neighbor)
    {
        all.remove(neighbor);
    }
    
    public synchronized static void addItem(PendingSocialNeighbor neighbor)
    {
        all.add(neighbor);
    }
    
    public synchronized static void clearList()
    {
        all.clear();
    }
    
    public synchronized static void clearRequestSentList()
    {
        neighborRequestsSent.clear();
    }
    
    /**
     * Empties both pending lists. SocialNeighbor.all is cleared separately by its own
     * disposeOnFinish.
     */
    public static void disposeOnFinish()
    {
        clearList();
        clearRequestSentList();
    }
    
    static
    {
        all = new ArrayList<PendingSocialNeighbor>();
    }
}
