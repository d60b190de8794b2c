package com.draviria.social.data;

/**
 * Content of a post to a network's feed: the message and a link with its title and icon.
 */
public class PublishData {
	public String messsage;
	public String linkTitle;
	public String linkURL;
	public String iconURL;

	public PublishData() {
	}
}
