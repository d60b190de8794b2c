package com.draviria.social.data;

public class SocialFriend extends SocialUser
{    
    
    public boolean installed = false;
    public boolean androidDevice = false;
    
    @Override
    public boolean equals(Object obj)
    {
        // Users also count as equal when network source and network user id both match, even if
        // super.equals says no.
        boolean ret = super.equals(obj);
        if(!ret && obj instanceof SocialUser)
        {
            SocialUser sU = (SocialUser)obj;
            ret = (sU.networkSource.equals(networkSource) && sU.networkUserId.equals(networkUserId));
        }
        return ret;
    }
    
    public String getPictureName()
    {
        // The picture's extension is kept from the last dot. For example, "a/b.png" with id "42"
        // gives "42.png". A picture with no dot gives just the id.
        int index = picture.lastIndexOf(".");
        return networkUserId + (index < 0 ? "" : picture.substring(index));
    }
}
