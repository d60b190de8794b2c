/*
 * Maps a row of social_activity_tasks onto a quest activity task whose target is a social network
 * name or user id and whose action is a SocialActivity. The stored activity text is parsed into
 * the enum on first use and cached. getInitialQuantity seeds progress from the global neighbor
 * list for NEIGHBOR tasks and from the user's social profiles for REGISTER tasks. Live activation
 * always returns true, restore activation always returns false, and the remaining lifecycle hooks
 * do nothing.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

import java.util.Locale;

@DatabaseTable(tableName = "social_activity_tasks")
public class SocialActivityTask extends BaseDaoEnabled<SocialActivityTask, Integer> implements IActivityTask<String, SocialActivityTask.SocialActivity> {
	@DatabaseField(columnName = "social_activity_task_id", id = true)
	private int id;

	@DatabaseField(columnName = "social_activity")
	private String socialActivity;

	@DatabaseField(columnName = "social_name")
	private String socialName;

	@DatabaseField(columnName = "count_all")
	private Integer countAll;

	/**
	 * Target meaning every neighbor at once; getInitialQuantity compares against the same literal
	 * text rather than reading this field.
	 */
	public static String DEFAULT_TARGET = "social";

	public enum SocialActivity {
		VISIT, INVITE, GIFT, COLLECT, NEIGHBOR, REGISTER;

		@Override
		public String toString() {
			// A fixed English locale keeps lower-casing independent of the device locale, so VISIT
			// always prints as "visit".
			return super.toString().toLowerCase(Locale.ENGLISH);
		}
	}

	/**
	 * Not a column: holds the parsed socialActivity once getSocialActivity has run.
	 */
	private SocialActivity activity;

	@Override
	public String getTarget() {
		return socialName;
	}

	public SocialActivity getSocialActivity() {
		if (activity == null) {
			// Upper-casing lets a stored "visit" resolve to VISIT; text that matches no constant
			// makes valueOf throw.
			activity = SocialActivity.valueOf(Utility.toUpperCase(socialActivity));
		}
		return activity;
	}

	@Override
	public SocialActivity getAction() {
		return getSocialActivity();
	}

	@Override
	public QuestTask.TaskMap<String, SocialActivity> getNewTaskMap() {
		return new QuestTask.TaskMap<String, SocialActivity>();
	}

	@Override
	public boolean activate(ActivityTaskType type, int metric) {
		if (SocialActivity.VISIT.equals(getAction())) {
			return true;
		}
		return true;
	}

	@Override
	public boolean activate(ActivityTaskType type, int metric, QuestTask task) {
		return activate(type, metric);
	}

	@Override
	public boolean activateOnRestore(ActivityTaskType type, int metric, QuestTask task) {
		return false;
	}

	@Override
	public void onFinish(int metric) {
	}

	@Override
	public void onComplete(ActivityTaskType type) {
		if (SocialActivity.VISIT.equals(getAction())) {
		}
	}

	@Override
	public int getInitialQuantity(ActivityTaskType taskType) {
		// Neighbor seeding needs a positive countAll; with a null or zero countAll a NEIGHBOR task
		// falls through and ends at 0.
		if ((countAll != null) && (countAll > 0) && (SocialActivity.NEIGHBOR.equals(getAction()))) {
			String targetId = getTarget();
			// With the catch-all target, every known neighbor counts, so 7 neighbors gives 7; any
			// other target is matched as one neighbor's networkUserId and gives 1 if found.
			if (targetId.equals("social")) {
				return SocialNeighbor.all.size();
			}
			for (SocialNeighbor n : SocialNeighbor.all) {
				if (n.networkUserId.equals(targetId)) {
					return 1;
				}
			}
		}
		if (SocialActivity.REGISTER.equals(getAction())) {
			// Here the target names a network: it is upper-cased into SocialNetworkName, and an
			// existing profile for it counts as already registered.
			SocialUser u = User.socialProfiles.get(SocialNetworkName.valueOf(Utility.toUpperCase(getTarget())));
			if (u != null) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public String getTargetId() {
		// Returns the same column as getTarget.
		return socialName;
	}

	@Override
	public void onReturningHome() {
	}

	@Override
	public void onVisitingNeighbor() {
	}
}
