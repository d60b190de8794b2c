/*
 * Routes social-network actions (login, logout, publishing, friend lists) through handlers from
 * BaseSocialNetwork to the device's social handler, and applies the game's rules for gifts, gift
 * requests, neighbor help and invites. Most request methods follow one pattern: get a handler for
 * the network's source, attach the caller's listener, then pass it to a private request overload
 * for dispatch. The cooldown checks compare server epoch time against timestamps on
 * SocialNeighbor, and giftNeighbors and neighborHelperRequest set those timestamps. The
 * help-request time is also saved in user preferences, and canRequestNbrHelp reloads it from there
 * before checking.
 */
package com.draviria.animaltown.social;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.social.SocialNetworkRequestWaitingPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.FriendHandler;
import com.draviria.social.LoginHandler;
import com.draviria.social.SocialNetworkEmptyRequestHandler;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.SocialNetworkRequestHandler;
import com.draviria.social.SocialNetworkResponseListener;
import com.draviria.social.SocialNetworkSource;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNeighbor;
import com.draviria.social.data.PendingSocialRequest;
import com.draviria.social.data.PublishData;
import com.draviria.social.data.SocialFriend;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own; every member is static and works on shared state in User,
 * SocialNeighbor and PendingSocialNeighbor.
 */
public abstract class SocialNetwork {

	public static void initialize(SocialNetworkRequestWaitingPopup _waitingPopup) {
		// Passes the waiting popup, the Facebook app key and the permissions to BaseSocialNetwork,
		// then installs ATKiwiNetworkSocialHandler as the native handler for the KIWI source.
		BaseSocialNetwork.initialize(_waitingPopup, SocialConfig.FacebookConfig.APP_KEY,
				SocialConfig.FACEBOOK_PERMISSIONS);
		
		SocialNetworkSource.KIWI.getSocialNetwork().setNativeSocialHandler(new ATKiwiNetworkSocialHandler());
	}

	/**
	 * Calls onRequestStart before handing the handler to the device-level social handler that
	 * matches the network.
	 */
	private static void request(SocialNetworkRequestHandler reqHandler,
			SocialNetworkName socialNetworkName) {
		BaseSocialNetwork.onRequestStart();
		KiwiGame.deviceApp.getSocialHandler(
				socialNetworkName.getSocialNetwork()).request(reqHandler);
	}

	/**
	 * Unlike the overload above, this one does not call onRequestStart before dispatching.
	 */
	private static void request(SocialNetworkRequestHandler reqHandler,
			SocialNetworkName socialNetworkName, SocialUser socialUser) {
		KiwiGame.deviceApp.getSocialHandler(
				socialNetworkName.getSocialNetwork()).request(reqHandler,
				socialUser);
	}

	public static void publish(SocialNetworkName socialNetwork,
			final SocialNetworkEmptyResponseListener resListener,
			PublishData data) {
		// Overwrites the link title, link URL and icon URL, so any values the caller set on these
		// three fields are replaced.
		data.linkTitle = UiText.NEWS_FEED_DEFAULT_LINK_TITLE.getText();
		data.linkURL = SocialConfig.NEWS_FEED_DEFAULT_LINK_URL;
		data.iconURL = SocialConfig.NEWS_FEED_DEFAULT_ICON_URL;
		SocialNetworkEmptyRequestHandler reqHandler = BaseSocialNetwork
				.getNetwork(socialNetwork.getSocialNetworkSource()).getPublishHandler(data);

		reqHandler.resListener = resListener;
		// Publishing is sent as a POST request.
		reqHandler.requestMethod = SocialNetworkRequestHandler.RequestMethod.POST;
		request(reqHandler, socialNetwork);
	}

	public static void requestSocialFriends(SocialNetworkName socialNetwork,
			final SocialNetworkResponseListener<List<SocialFriend>> resListener) {
		FriendHandler reqHandler = BaseSocialNetwork.getNetwork(
				socialNetwork.getSocialNetworkSource()).getSocialFriendsHandler();

		reqHandler.resListener = resListener;
		request(reqHandler, socialNetwork);
	}

	/**
	 * Fetches the friends of a given social user rather than the logged-in one, and dispatches
	 * through the user-aware overload, so onRequestStart is not called.
	 */
	public static void requestSocialFriends(SocialNetworkName socialNetwork,
			SocialUser socialUser,
			final SocialNetworkResponseListener<List<SocialFriend>> resListener) {
		FriendHandler reqHandler = BaseSocialNetwork.getNetwork(
				socialNetwork.getSocialNetworkSource()).getSocialFriendsHandler(socialUser);

		reqHandler.resListener = resListener;
		request(reqHandler, socialNetwork, socialUser);
	}

	public static void invite(SocialNetworkName socialNetwork,
			Set<SocialFriend> selectedFriends,
			final SocialNetworkEmptyResponseListener resListener) {

	}

	public static boolean isLoggedIn(SocialNetworkName socialNetworkName) {
		// The network name picks both the device handler and the source whose login state is
		// checked.
		return KiwiGame.deviceApp.getSocialHandler(
				socialNetworkName.getSocialNetwork()).isLoggedIn(
						socialNetworkName.getSocialNetworkSource());
	}

	public static void login(SocialNetworkName socialNetwork,
			final SocialNetworkResponseListener<SocialUser> resListener) {
		LoginHandler loginHandler = BaseSocialNetwork.getNetwork(
				socialNetwork.getSocialNetworkSource()).getLoginHandler();

		loginHandler.resListener = resListener;
		request(loginHandler, socialNetwork);
	}

	public static void logout(SocialNetworkName socialNetwork,
			final SocialNetworkEmptyResponseListener resListener) {
		// Logout skips the private request helper, so it calls onRequestStart itself and builds a
		// new empty handler for the network instead of asking the network for one.
		BaseSocialNetwork.onRequestStart();
		SocialNetworkEmptyRequestHandler reqHandler = new SocialNetworkEmptyRequestHandler(
				BaseSocialNetwork.getNetwork(socialNetwork
						.getSocialNetworkSource()));

		reqHandler.resListener = resListener;
		KiwiGame.deviceApp.getSocialHandler(
				socialNetwork.getSocialNetwork()).logout(reqHandler);

	}
	
	/**
	 * Returns true if no gift was ever sent (lastGiftTime is 0) or if strictly more than the send
	 * window has passed. For example, with a window of 86400000 ms, a gift at time T blocks
	 * gifting up to and including T+86400000 and allows it from T+86400001.
	 */
	public static boolean canGift(SocialNeighbor socialNeighbor) {
		boolean result = true;
		if(socialNeighbor.lastGiftTime != 0) {
			long diffInMs = (Utility.getCurrentEpochTimeOnServer() - socialNeighbor.lastGiftTime);
			if(diffInMs <= AssetHelper.SocialHelper.getGiftSendTimeWindow()) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Same rule as canGift, using lastGiftRequestedTime and the gift-request window.
	 */
	public static boolean canRequest(SocialNeighbor socialNeighbor) {
		boolean result = true;
		if(socialNeighbor.lastGiftRequestedTime != 0) {
			long diffInMs = (Utility.getCurrentEpochTimeOnServer() - socialNeighbor.lastGiftRequestedTime);
			if(diffInMs <= AssetHelper.SocialHelper.getGiftRequestTimeWindow()) {
				result = false;
			}
		}
		return result;
	}
	
	public static boolean canRequestNbrHelp(SocialNeighbor socialNeighbor) {
		boolean result = true;
		// Reloads the timestamp from preferences under the key userId plus "lastHelpRequestedTime"
		// (user 42 gives "42lastHelpRequestedTime"), replacing the in-memory value. A missing key
		// gives "0", so help can be requested. A stored value that is not numeric makes
		// Long.parseLong throw NumberFormatException.
		socialNeighbor.lastHelpRequestedTime = Long.parseLong(User.getUserPreferences().getString(Long.toString(socialNeighbor.userId)+"lastHelpRequestedTime","0"));
		if(socialNeighbor.lastHelpRequestedTime != 0) {
			long diffInMs = (Utility.getCurrentEpochTimeOnServer() - socialNeighbor.lastHelpRequestedTime);
			// Help requests reuse the gift-request time window, not a window of their own.
			if(diffInMs <= AssetHelper.SocialHelper.getGiftRequestTimeWindow()) {
				result = false;
			}
		}
		return result;
	}
	
	
	

	/**
	 * Returns false if the friend equals any neighbor request already sent, using SocialFriend's
	 * equals against each PendingSocialNeighbor.
	 */
	public static boolean canInvite(SocialFriend friend) {
		boolean result = true;
		// Holds the PendingSocialNeighbor class monitor while iterating the shared list of sent
		// requests, so other code that locks the same monitor cannot change the list during the
		// scan.
		synchronized(PendingSocialNeighbor.class) {
			for(PendingSocialNeighbor pNeighbor : PendingSocialNeighbor.neighborRequestsSent) {
				if (friend.equals(pNeighbor)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	public static void requestNeighborsForCollectables(Set<SocialNeighbor> selectedNeighbors,
			Collectable selectedCollectable) {

	}

	public static List<SocialNeighbor> getEligibleNeighborsForRequest(SocialNetworkName selectedNetwork) {
		List<SocialNeighbor> eligibleNeighbors = new ArrayList<SocialNeighbor>();
		for(SocialNeighbor neighbor : SocialNeighbor.all) {
			// Keeps neighbors whose networkSource maps to the selected network and leaves out
			// default neighbors. The == compares the instance returned by SocialNetworkName.get.
			if (selectedNetwork == SocialNetworkName.get(neighbor.networkSource) && neighbor.isDefaultNeighbor == false) {
				eligibleNeighbors.add(neighbor);
			}
		}
		return eligibleNeighbors;
	}
	
	public static List<SocialGift> getSocialGifts() {
		return AssetHelper.SocialHelper.getSocialGifts();
	}

	/**
	 * Unlike the two eligibility lists, this one includes default neighbors.
	 */
	public static List<SocialNeighbor> getNeighbors(
			SocialNetworkName socialNetwork) {
		List<SocialNeighbor> neighbors = new ArrayList<SocialNeighbor>();
		for (SocialNeighbor neighbor : SocialNeighbor.all) {
			if (socialNetwork == SocialNetworkName.get(neighbor.networkSource)) {
				neighbors.add(neighbor);
			}
		}
		return neighbors;
	}

	/**
	 * Uses the same filter as getEligibleNeighborsForRequest.
	 */
	public static List<SocialNeighbor> getEligibleNeighborsForGift(
			SocialNetworkName socialNetwork) {
		List<SocialNeighbor> neighbors = new ArrayList<SocialNeighbor>();
		for (SocialNeighbor neighbor : SocialNeighbor.all) {
			if (socialNetwork == SocialNetworkName.get(neighbor.networkSource) 
					&& neighbor.isDefaultNeighbor == false) {
				neighbors.add(neighbor);
			}
		}
		return neighbors;
	}


	public static void registerUser(SocialNetworkName socialNetwork,
			SocialUser socialUser) {
		// If a profile is already registered for this network, only its networkUserId is updated,
		// and the stored object is kept instead of the passed one. An unchanged id returns early,
		// with no server call.
		if (User.socialProfiles.containsKey(socialNetwork)) {
			SocialUser regSocialUser = User.socialProfiles.get(socialNetwork);
			// Ignore if the newly passed socialUser is same as the socialUser to be registered
			if(regSocialUser.networkUserId.equals(socialUser.networkUserId)) {
				return;
			}
			regSocialUser.networkUserId = socialUser.networkUserId;
		}
		else {
			User.socialProfiles.put(socialNetwork, socialUser);
		}
		// networkSource is set on the passed user, which is the object sent to the server, even
		// when it was not the one stored.
		socialUser.networkSource = socialNetwork.getName();
		// Register this network to Server
		ServerApi.SocialServerApi.registerUser(socialUser);
	}

	public static void inviteFriends(SocialNetworkName socialNetwork,
			Set<SocialFriend> selectedFriends,
			SocialNetworkEmptyResponseListener resListener) {
		// Check if friends are selected
		if(!selectedFriends.isEmpty()) {
			ServerApi.SocialServerApi.inviteFriends(User.socialProfiles.get(
					socialNetwork), selectedFriends, null);
		}
	}

	public static void respondToRequest(PendingSocialRequest target,
			SocialNetworkResponseListener resListener, boolean accept,
			int status, boolean buttonFlag) {
		// Dispatches on the concrete type of the pending request. Neighbor requests go to the
		// server first, then get the new status locally and complete with buttonFlag.
		if(target instanceof PendingSocialNeighbor) {
			PendingSocialNeighbor pendingSocialNeighbor = (PendingSocialNeighbor)target;
			ServerApi.SocialServerApi.respondToNeighborRequest(pendingSocialNeighbor, null, status);
			pendingSocialNeighbor.status = status;
			pendingSocialNeighbor.complete(buttonFlag, pendingSocialNeighbor.status);
		}
		else if(target instanceof PendingSocialGift) {
			PendingSocialGift pendingSocialGift = (PendingSocialGift)target;
			// Rebuilds the gift from the pending request's name, quantity and type. The resource
			// diff is taken before the status changes or any credit, and that snapshot is what the
			// server receives.
			SocialGift socialGift = new SocialGift(pendingSocialGift.name, 
					pendingSocialGift.quantity, pendingSocialGift.type);
			Map<DbResource.Resource, Integer> resourceDiff = socialGift.getResourceDiff();
			// On accept, GIFTREQUEST becomes GIFTREQUESTACCEPTED and gets an expiry time, while
			// GIFTSEND or GIFTSENTFROMREQUEST becomes GIFTSENDACCEPTED. Any other status is left
			// as is. credit then receives the updated status.
			if(accept) {
				if(pendingSocialGift.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST) {
					pendingSocialGift.status = PendingSocialGift.PendingSocialGiftStatus.GIFTREQUESTACCEPTED;
					socialGift.expiryTime = AssetHelper.SocialHelper.getGiftSendExpiryTime();
				}
				else if(pendingSocialGift.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND ||
						pendingSocialGift.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSENTFROMREQUEST) {
					pendingSocialGift.status = PendingSocialGift.PendingSocialGiftStatus.GIFTSENDACCEPTED;
				}
				socialGift.credit(pendingSocialGift.getStatus());
			}
			else {
				// On reject, the status becomes REJECTED and nothing is credited.
				pendingSocialGift.status = PendingSocialGift.PendingSocialGiftStatus.REJECTED;
			}
			// Local completion runs before the server call. The expiry time sent is only assigned
			// on the accepted-request path; otherwise it is whatever SocialGift holds by default.
			pendingSocialGift.complete(true);
			ServerApi.SocialServerApi.respondToGiftRequest((PendingSocialGift)target, null, socialGift, socialGift.expiryTime, resourceDiff);
		} else if(target instanceof PendingSocialNbrHelper) {
			// Mirrors the gift branch for neighbor helpers, with their own statuses and the
			// pending-helper expiry time.
			PendingSocialNbrHelper pendingSocialNbrHelper = (PendingSocialNbrHelper)target;
			SocialNeighborHelper socialNeighborHelper = new SocialNeighborHelper(pendingSocialNbrHelper.name, 
					pendingSocialNbrHelper.quantity, pendingSocialNbrHelper.type);
			Map<DbResource.Resource, Integer> resourceDiff = socialNeighborHelper.getResourceDiff();
			if(accept) {
				if(pendingSocialNbrHelper.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUEST) {
					pendingSocialNbrHelper.status = PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUESTACCEPTED;
					socialNeighborHelper.expiryTime = AssetHelper.SocialHelper.getPendingNeighborHelperExpiryTime();
				}
				else if(pendingSocialNbrHelper.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSEND ||
						pendingSocialNbrHelper.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST) {
					pendingSocialNbrHelper.status = PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENDACCEPTED;
				}
				socialNeighborHelper.credit(pendingSocialNbrHelper.getStatus());
			}
			else {
				pendingSocialNbrHelper.status = PendingSocialNbrHelper.PendingSocialNbrHelperStatus.REJECTED;
			}
			pendingSocialNbrHelper.complete(true);
			ServerApi.SocialServerApi.respondToNbrHelperRequest((PendingSocialNbrHelper)target, null, socialNeighborHelper, socialNeighborHelper.expiryTime, resourceDiff);
		}
	}

	public static void afterRequestSuccess(PendingSocialRequest request, boolean accept) {
		// complete runs before completeExtra, both with the same accept flag.
		request.complete(accept);
		request.completeExtra(accept);
	}
	
	public static void giftNeighbors(Set<SocialNeighbor> selectedNeighbors,
			SocialGift selectedGift,
			SocialNetworkEmptyResponseListener resListener, int status) {
		// Sends the gift or request to the server, then stamps every selected neighbor with one
		// shared server time.
		if(!selectedNeighbors.isEmpty()) {
			ServerApi.SocialServerApi.giftNeighbors(selectedNeighbors, selectedGift, null, status);
			long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
			for(SocialNeighbor selectedNeighbor : selectedNeighbors) {
				// status is compared with the int values of PendingSocialGiftStatus. GIFTREQUEST
				// sets the time canRequest reads, GIFTSEND sets the time canGift reads, and any
				// other value leaves both unchanged.
				if(status == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST.value) {
					selectedNeighbor.lastGiftRequestedTime = currentEpochTime;
				}
				else if(status == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND.value) {
					selectedNeighbor.lastGiftTime = currentEpochTime;
				}
			}
		}
	}
	
	public static void neighborHelperRequest(Set<SocialNeighbor> selectedNeighbors,
			SocialNeighborHelper selectedNbr,
			SocialNetworkEmptyResponseListener resListener, Asset asset, int status) {
		// Takes the same steps as giftNeighbors for help requests, and also compares status
		// against the PendingSocialGiftStatus values.
		if(!selectedNeighbors.isEmpty()) {
			ServerApi.SocialServerApi.requestNeighborHelper(selectedNeighbors, selectedNbr, null, asset, status);
			long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
			for(SocialNeighbor selectedNeighbor : selectedNeighbors) {
				if(status == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST.value) {
					selectedNeighbor.lastHelpRequestedTime = currentEpochTime;
					// Saving the request time to preferences matters because canRequestNbrHelp
					// reloads it from there. lastHelpTime is kept only in memory.
					User.getUserPreferences().put(Long.toString(selectedNeighbor.userId)+"lastHelpRequestedTime", Long.toString(currentEpochTime));
				}
				else if(status == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND.value) {
					selectedNeighbor.lastHelpTime = currentEpochTime;
				}
			}
		}
	}
	
}
