package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Edge of the quest graph: quest depends on the quest named in dependson_quest_id. A row with no
 * depends-on quest marks a starting quest.
 */
@DatabaseTable(tableName = "quest_dependencies")
public class QuestDependency extends BaseDaoEnabled<QuestDependency, Integer> {

    @DatabaseField(columnName = "quest_dependency_id", id = true)
    public int id;

    @DatabaseField(columnName = "quest_id")
    public String quest;

    @DatabaseField(columnName = "dependson_quest_id")
    private String dependsOnQuest;

    public QuestDependency() {
    }

    public String getDependsOnQuestId() {
        return dependsOnQuest;
    }
}
