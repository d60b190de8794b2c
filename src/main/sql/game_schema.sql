-- Tables of GenericDbHelper.getStaticDbClasses(), as the ORMLite classes declare them.
-- Each table as its ORMLite entity class declares it (columns, types and keys as ORMLite
-- creates them on SQLite); keep in step with the classes. The rows are in the data file.
-- com.draviria.animaltown.db.DbResource
CREATE TABLE `resources` (`resource_id` VARCHAR, `name` VARCHAR, `description` VARCHAR, `version` INTEGER, PRIMARY KEY (`resource_id`));
-- com.draviria.animaltown.db.Activity
CREATE TABLE `activities` (`activity_id` VARCHAR, `action` VARCHAR, `helperAction` VARCHAR, `description` VARCHAR, `helperPosition` VARCHAR, PRIMARY KEY (`activity_id`));
-- com.draviria.animaltown.db.AssetCategory
CREATE TABLE `asset_categories` (`asset_category_id` VARCHAR, `name` VARCHAR, `resource_id` VARCHAR, `description` VARCHAR, `display_order` INTEGER, `sped_resource_id` VARCHAR, PRIMARY KEY (`asset_category_id`));
-- com.draviria.animaltown.db.AssetSubCategory
CREATE TABLE `asset_sub_categories` (`asset_category_id` VARCHAR, `asset_sub_category_id` VARCHAR, `name` VARCHAR, `display_order` INTEGER, PRIMARY KEY (`asset_sub_category_id`));
-- com.draviria.animaltown.db.Plan
CREATE TABLE `plans` (`hash_verifier` VARCHAR, `plan_id` INTEGER, `name` VARCHAR, `description` VARCHAR, `cost` DOUBLE PRECISION, `cost_gold` INTEGER, `product_identification_number` VARCHAR, `start_sale_time` BIGINT, `expiry_sale_time` BIGINT, `probability` FLOAT, `version` INTEGER, `cost_axe` INTEGER, `discount_cost` DOUBLE PRECISION, `backed_plan` INTEGER, `is_for_payer` BOOLEAN, `cost_silver` INTEGER, `expiry_sale_duration` BIGINT, `min_level` INTEGER, `cost_cheer` INTEGER, `display_order` INTEGER, PRIMARY KEY (`plan_id`));
-- com.draviria.animaltown.db.PlanItem
CREATE TABLE `plan_items` (`hash_verifier` VARCHAR, `plan_item_id` INTEGER, `plan_id` INTEGER, `item_id` VARCHAR, `item_type` VARCHAR, `quantity` INTEGER, `version` INTEGER, `sale_percentage` INTEGER, PRIMARY KEY (`plan_item_id`));
-- com.draviria.animaltown.db.Asset
CREATE TABLE `assets` (`hash_verifier` VARCHAR, `asset_sub_category_id` VARCHAR, `bundle_id` VARCHAR, `imageZipMd5` VARCHAR, `marketImageMd5` VARCHAR, `material` VARCHAR, `neighbor_helper_count` VARCHAR, `sale_discount` INTEGER, `asset_id` VARCHAR, `name` VARCHAR, `description` VARCHAR, `asset_category_id` VARCHAR, `min_level` INTEGER, `max_instances` INTEGER, `num_tiles_x` INTEGER, `num_tiles_y` INTEGER, `can_flip` BOOLEAN, `expiry_time` BIGINT, `display_order` INTEGER, `is_premium` BOOLEAN, `max_regenerate_count` INTEGER, `tile_type` VARCHAR, `flags` INTEGER, PRIMARY KEY (`asset_id`));
-- com.draviria.animaltown.db.AssetCost
CREATE TABLE `asset_costs` (`hash_verifier` VARCHAR, `asset_cost_id` INTEGER, `asset_id` VARCHAR, `resource_id` VARCHAR, `quantity` INTEGER, PRIMARY KEY (`asset_cost_id`));
-- com.draviria.animaltown.db.AssetState
CREATE TABLE `asset_states` (`asset_state_id` INTEGER, `state` VARCHAR, `name` VARCHAR, `asset_id` VARCHAR, `next_id` INTEGER, `width` INTEGER, `height` INTEGER, `activity_id` VARCHAR, `activity_duration` INTEGER, PRIMARY KEY (`asset_state_id`));
-- com.draviria.animaltown.db.AssetStateCost
CREATE TABLE `asset_state_costs` (`hash_verifier` VARCHAR, `asset_state_cost_id` INTEGER, `asset_state_id` INTEGER, `level` INTEGER, `resource_id` VARCHAR, `quantity` INTEGER, PRIMARY KEY (`asset_state_cost_id`));
-- com.draviria.animaltown.db.AssetStateReward
CREATE TABLE `asset_state_rewards` (`hash_verifier` VARCHAR, `asset_state_reward_id` INTEGER, `asset_state_id` INTEGER, `level` INTEGER, `resource_id` VARCHAR, `quantity` INTEGER, `probability` FLOAT, PRIMARY KEY (`asset_state_reward_id`));
-- com.draviria.animaltown.db.Collectable
CREATE TABLE `collectables` (`collectable_id` VARCHAR, `name` VARCHAR, `description` VARCHAR, `exchange_count` INTEGER, `bundle_id` VARCHAR, `imageZipMd5` VARCHAR, `max_count` INTEGER, `grade` INTEGER, `adjusted_minute_cost` INTEGER, `trade_unlock_level` INTEGER, `trade_probability` INTEGER, PRIMARY KEY (`collectable_id`));
-- com.draviria.animaltown.db.Helper
CREATE TABLE `helpers` (`helper_id` VARCHAR, `name` VARCHAR, `min_level` INTEGER, `num_tiles_x` INTEGER, `num_tiles_y` INTEGER, `walk_speed` FLOAT, `imageZipMd5` VARCHAR, PRIMARY KEY (`helper_id`));
-- com.draviria.animaltown.db.AssetStateCollectable
CREATE TABLE `asset_state_collectables` (`hash_verifier` VARCHAR, `asset_state_collectable_id` INTEGER, `asset_state_id` INTEGER, `level` INTEGER, `collectable_id` VARCHAR, `quantity` INTEGER, PRIMARY KEY (`asset_state_collectable_id`));
-- com.draviria.animaltown.db.Family
CREATE TABLE `families` (`family_id` VARCHAR, `name` VARCHAR, `description` VARCHAR, PRIMARY KEY (`family_id`));
-- com.draviria.animaltown.db.FamilyCitizen
CREATE TABLE `family_citizens` (`family_citizen_id` INTEGER, `family_id` VARCHAR, `citizen_id` VARCHAR, PRIMARY KEY (`family_citizen_id`));
-- com.draviria.animaltown.db.AssetFamily
CREATE TABLE `asset_families` (`asset_family_id` INTEGER PRIMARY KEY AUTOINCREMENT, `asset_id` VARCHAR, `family_id` VARCHAR, `level` INTEGER);
-- com.draviria.animaltown.db.quests.Quest
CREATE TABLE `quests` (`quest_id` VARCHAR, `name` VARCHAR, `description` TEXT, `visible` BOOLEAN, `priority` INTEGER, `quest_icon` VARCHAR, `quest_announcer` VARCHAR, `quest_outro_announcer` VARCHAR, `subtitle` VARCHAR, `quest_complete_text` VARCHAR, `bundle_id` VARCHAR, `quest_dialog_announcer` VARCHAR, `quest_dialog_outro_announcer` VARCHAR, `finished_description` TEXT, `actual_start_time` VARCHAR, `user_start_time` VARCHAR, `user_end_time` VARCHAR, `delta_end_time` INTEGER, `special_description` TEXT, `special_gold_cost` VARCHAR, PRIMARY KEY (`quest_id`));
-- com.draviria.animaltown.db.quests.QuestReward
CREATE TABLE `quest_rewards` (`hash_verifier` VARCHAR, `quest_reward_id` INTEGER, `quest_id` VARCHAR, `resource_id` VARCHAR, `quantity` INTEGER, PRIMARY KEY (`quest_reward_id`));
-- com.draviria.animaltown.db.quests.QuestDependency
CREATE TABLE `quest_dependencies` (`quest_dependency_id` INTEGER, `quest_id` VARCHAR, `dependson_quest_id` VARCHAR, PRIMARY KEY (`quest_dependency_id`));
-- com.draviria.animaltown.db.quests.QuestTask
CREATE TABLE `quest_tasks` (`quest_task_id` VARCHAR, `quest_id` VARCHAR, `activity_task_type` VARCHAR, `activity_task_index` INTEGER, `required_quantity` INTEGER, `front_description` VARCHAR, `back_description` VARCHAR, `icon_image` VARCHAR, `version` INTEGER, `skip_cost` INTEGER, `display_order` INTEGER, `link_to_market` BOOLEAN, PRIMARY KEY (`quest_task_id`));
-- com.draviria.animaltown.db.quests.AssetActivityTask
CREATE TABLE `asset_activity_tasks` (`asset_activity_task_id` INTEGER, `asset_id` VARCHAR, `activity_id` VARCHAR, PRIMARY KEY (`asset_activity_task_id`));
-- com.draviria.animaltown.db.quests.AssetStateTask
CREATE TABLE `asset_state_tasks` (`asset_state_task_id` INTEGER, `asset_state_id` INTEGER, `count_all` INTEGER, PRIMARY KEY (`asset_state_task_id`));
-- com.draviria.animaltown.db.quests.LevelUpTask
CREATE TABLE `level_up_tasks` (`level_up_task_id` INTEGER, `resource_id` VARCHAR, PRIMARY KEY (`level_up_task_id`));
-- com.draviria.animaltown.db.quests.GameEventTask
CREATE TABLE `game_event_tasks` (`game_event_task_id` INTEGER, `event_name` VARCHAR, PRIMARY KEY (`game_event_task_id`));
-- com.draviria.animaltown.db.quests.ResourceActivityTask
CREATE TABLE `resource_activity_tasks` (`resource_activity_task_id` INTEGER, `resource_id` VARCHAR, `activity_type` VARCHAR, PRIMARY KEY (`resource_activity_task_id`));
-- com.draviria.animaltown.db.AssetStateRewardCollectable
CREATE TABLE `asset_state_reward_collectables` (`hash_verifier` VARCHAR, `probability` FLOAT, `asset_state_reward_collectable_id` INTEGER, `asset_state_id` INTEGER, `level` INTEGER, `quantity` INTEGER, `collectable` VARCHAR, PRIMARY KEY (`asset_state_reward_collectable_id`));
-- com.draviria.animaltown.db.LevelReward
CREATE TABLE `level_rewards` (`hash_verifier` VARCHAR, `level_reward_id` INTEGER, `level_id` INTEGER, `resource_id` VARCHAR, `quantity` INTEGER, PRIMARY KEY (`level_reward_id`));
-- com.draviria.animaltown.db.Level
CREATE TABLE `levels` (`hash_verifier` VARCHAR, `level_id` INTEGER, `name` VARCHAR, `resource_id` VARCHAR, `level` INTEGER, `min_quantity` INTEGER, `max_house_count` INTEGER, `level_announcer` VARCHAR, PRIMARY KEY (`level_id`));
-- com.draviria.animaltown.db.SpriteAnimation
CREATE TABLE `sprite_animations` (`sprite_animation_id` INTEGER, `type` VARCHAR, `target` VARCHAR, `activity` VARCHAR, `name` VARCHAR, `fps` INTEGER, `continuous` BOOLEAN, `level_dependent` INTEGER, PRIMARY KEY (`sprite_animation_id`));
-- com.draviria.animaltown.db.AssetCitizen
CREATE TABLE `asset_citizens` (`asset_citizen_id` VARCHAR, `asset_id` VARCHAR, `citizen_id` VARCHAR, PRIMARY KEY (`asset_citizen_id`));
-- com.draviria.animaltown.db.Citizen
CREATE TABLE `citizens` (`citizen_id` VARCHAR, `name` VARCHAR, `version` INTEGER, `imageZipMd5` VARCHAR, `num_tiles_x` INTEGER, `num_tiles_y` INTEGER, PRIMARY KEY (`citizen_id`));
-- com.draviria.animaltown.db.AssetCritter
CREATE TABLE `asset_critters` (`asset_critter_id` VARCHAR, `asset_id` VARCHAR, `critter_id` VARCHAR, `critter_tile_x` INTEGER, `critter_tile_y` INTEGER, PRIMARY KEY (`asset_critter_id`));
-- com.draviria.animaltown.db.Critter
CREATE TABLE `critters` (`critter_id` VARCHAR, `version` INTEGER, `name` VARCHAR, `num_tiles_x` INTEGER, `num_tiles_y` INTEGER, `imageZipMd5` VARCHAR, PRIMARY KEY (`critter_id`));
-- com.draviria.animaltown.db.GameParameter
CREATE TABLE `game_params` (`hash_verifier` VARCHAR, `game_param_id` VARCHAR, `value` VARCHAR, `version` INTEGER, `unit` VARCHAR, PRIMARY KEY (`game_param_id`));
-- com.draviria.animaltown.db.quests.WidgetActivityTask
CREATE TABLE `widget_activity_tasks` (`widget_activity_task_id` INTEGER, `widget_id` VARCHAR, `widget_activity` VARCHAR, PRIMARY KEY (`widget_activity_task_id`));
-- com.draviria.animaltown.db.quests.GuidedTask
CREATE TABLE `guided_tasks` (`guided_task_id` INTEGER, `activity_task_type` VARCHAR, `activity_task_index` INTEGER, `description` VARCHAR, `is_directed` BOOLEAN, `is_forced` BOOLEAN, `is_focused` BOOLEAN, `narrator_name` VARCHAR, PRIMARY KEY (`guided_task_id`));
-- com.draviria.animaltown.db.quests.CategoryActivityTask
CREATE TABLE `category_activity_tasks` (`category_activity_task_id` INTEGER, `asset_category_id` VARCHAR, `activity_id` VARCHAR, PRIMARY KEY (`category_activity_task_id`));
-- com.draviria.animaltown.db.quests.CategoryStateTask
CREATE TABLE `category_state_tasks` (`category_state_task_id` INTEGER, `asset_category_id` VARCHAR, `asset_state_name` VARCHAR, PRIMARY KEY (`category_state_task_id`));
-- com.draviria.db.PersistentUserPreference
CREATE TABLE `persistent_user_preferences` (`key` VARCHAR, `value` VARCHAR, PRIMARY KEY (`key`));
-- com.draviria.animaltown.db.MarketVersion
CREATE TABLE `market_versions` (`market_version_id` VARCHAR, `version` INTEGER, PRIMARY KEY (`market_version_id`));
-- com.draviria.animaltown.db.GameReminderNotification
CREATE TABLE `game_reminder_notifications` (`game_reminder_notification_id` VARCHAR, `notification_delay` INTEGER, `notification_string` VARCHAR, PRIMARY KEY (`game_reminder_notification_id`));
-- com.draviria.animaltown.db.quests.CollectableActivityTask
CREATE TABLE `collectable_activity_tasks` (`collectable_activity_task_id` INTEGER, `collectable_id` VARCHAR, `activity_type` VARCHAR, PRIMARY KEY (`collectable_activity_task_id`));
-- com.draviria.animaltown.notifications.CategoryActivityNotification
CREATE TABLE `category_activity_notifications` (`category_activity_notification_id` INTEGER, `asset_category_id` VARCHAR, `activity_id` VARCHAR, `notification_string` VARCHAR, PRIMARY KEY (`category_activity_notification_id`));
-- com.draviria.animaltown.notifications.AssetActivityNotification
CREATE TABLE `asset_activity_notifications` (`asset_activity_notification_id` INTEGER, `asset_id` VARCHAR, `activity_id` VARCHAR, `notification_string` VARCHAR, PRIMARY KEY (`asset_activity_notification_id`));
-- com.draviria.animaltown.notifications.AssetStateNotification
CREATE TABLE `asset_state_notifications` (`asset_state_notification_id` INTEGER, `asset_state_id` INTEGER, `notification_string` VARCHAR, PRIMARY KEY (`asset_state_notification_id`));
-- com.draviria.animaltown.notifications.CategoryStateNotification
CREATE TABLE `category_state_notifications` (`category_state_notification_id` INTEGER, `asset_category_id` VARCHAR, `asset_state_name` VARCHAR, `notification_string` VARCHAR, PRIMARY KEY (`category_state_notification_id`));
-- com.draviria.animaltown.db.quests.AssetInspectTask
CREATE TABLE `asset_inspect_tasks` (`asset_inspect_task_id` INTEGER, `asset_id` VARCHAR, `narration_title` VARCHAR, `narration_text` TEXT, `narrator_name` VARCHAR, `has_image` BOOLEAN, PRIMARY KEY (`asset_inspect_task_id`));
-- com.draviria.animaltown.db.FeaturedAsset
CREATE TABLE `featured_assets` (`featured_asset_id` INTEGER, `asset_id` VARCHAR, `display_order` INTEGER, PRIMARY KEY (`featured_asset_id`));
-- com.draviria.animaltown.db.DailyBonusItem
CREATE TABLE `daily_bonus_items` (`daily_bonus_item_id` INTEGER, `day` INTEGER, PRIMARY KEY (`daily_bonus_item_id`));
-- com.draviria.animaltown.db.DailyNewsItem
CREATE TABLE `daily_news_items` (`daily_news_item_id` VARCHAR, `asset_id` VARCHAR, `expiry_time` BIGINT, PRIMARY KEY (`daily_news_item_id`));
-- com.draviria.animaltown.db.QuestImage
CREATE TABLE `quest_images` (`quest_image_id` INTEGER, `imageZipMd5` VARCHAR, `quest_image_category` VARCHAR, PRIMARY KEY (`quest_image_id`));
-- com.draviria.db.MiscDownload
CREATE TABLE `misc_downloads` (`id` INTEGER, `subFolderName` VARCHAR, `finalFileName` VARCHAR, `urlTail` VARCHAR, `minLevel` INTEGER, `dummyVersion` INTEGER, PRIMARY KEY (`id`));
-- com.draviria.animaltown.db.MoreGame
CREATE TABLE `more_games` (`more_game_id` INTEGER, `name` VARCHAR, `description` VARCHAR, `game_uri` VARCHAR, PRIMARY KEY (`more_game_id`));
-- com.draviria.animaltown.db.AutoGenerationProbability
CREATE TABLE `auto_generation_probabilities` (`auto_generation_probability_id` INTEGER, `asset_id` VARCHAR, `probability` INTEGER, PRIMARY KEY (`auto_generation_probability_id`));
-- com.draviria.animaltown.db.social.SocialGift
CREATE TABLE `social_gifts` (`hash_verifier` VARCHAR, `social_gift_id` INTEGER, `name` VARCHAR, `quantity` INTEGER, `type` VARCHAR, `visibility` VARCHAR, `on_demand_quantity` INTEGER, `available` INTEGER, PRIMARY KEY (`social_gift_id`));
-- com.draviria.animaltown.db.social.SocialNeighborHelper
CREATE TABLE `social_nbr_helpers` (`hash_verifier` VARCHAR, `social_nbr_helper_id` INTEGER, `name` VARCHAR, `quantity` INTEGER, `type` VARCHAR, `visibility` VARCHAR, `on_demand_quantity` INTEGER, PRIMARY KEY (`social_nbr_helper_id`));
-- com.draviria.animaltown.db.PopupDefinition
CREATE TABLE `popup_definitions` (`popup_definition_id` VARCHAR, `title` VARCHAR, `description` TEXT, `announcer_image` VARCHAR, PRIMARY KEY (`popup_definition_id`));
-- com.draviria.animaltown.db.quests.SinkActivityTask
CREATE TABLE `sink_activity_tasks` (`sink_activity_task_id` INTEGER, `asset_id` VARCHAR, `activity_id` VARCHAR, `sink_state` VARCHAR, `cost` VARCHAR, `rewards` VARCHAR, `reward_state` VARCHAR, PRIMARY KEY (`sink_activity_task_id`));
-- com.draviria.animaltown.notifications.SpecialReminderNotification
CREATE TABLE `special_reminder_notifications` (`special_reminder_notification_id` VARCHAR, `notification_string` VARCHAR, PRIMARY KEY (`special_reminder_notification_id`));
-- com.draviria.animaltown.db.quests.QuestSpecialReward
CREATE TABLE `quest_special_rewards` (`hash_verifier` VARCHAR, `quest_special_reward_id` INTEGER, `quest_id` VARCHAR, `item_type` VARCHAR, `item_id` VARCHAR, `quantity` INTEGER, PRIMARY KEY (`quest_special_reward_id`));
-- com.draviria.animaltown.db.LevelSpecialReward
CREATE TABLE `level_special_rewards` (`hash_verifier` VARCHAR, `level_special_reward_id` INTEGER, `level_id` INTEGER, `item_type` VARCHAR, `item_id` VARCHAR, `quantity` INTEGER, PRIMARY KEY (`level_special_reward_id`));
-- com.draviria.animaltown.db.AssetStateProperty
CREATE TABLE `asset_state_properties` (`hash_verifier` VARCHAR, `asset_state_property_id` INTEGER, `value` VARCHAR, `name` VARCHAR, `asset_state_id` INTEGER, `level` INTEGER, PRIMARY KEY (`asset_state_property_id`));
-- com.draviria.animaltown.db.AssetProperty
CREATE TABLE `asset_properties` (`hash_verifier` VARCHAR, `asset_property_id` INTEGER, `level` INTEGER, `asset_id` VARCHAR, `value` VARCHAR, `name` VARCHAR, PRIMARY KEY (`asset_property_id`));
-- com.draviria.animaltown.crafting.Craftitem
CREATE TABLE `craftitems` (`craftitem_id` VARCHAR, `item` VARCHAR, `req_item1` VARCHAR, `req_item1_quantity` INTEGER, `req_item2` VARCHAR, `req_item2_quantity` INTEGER, `req_item3` VARCHAR, `req_item3_quantity` INTEGER, `quantity` INTEGER DEFAULT 1, `craft_duration` INTEGER, `min_xp_level` INTEGER, PRIMARY KEY (`craftitem_id`));
-- com.draviria.animaltown.crafting.AssetCraftitem
CREATE TABLE `asset_craftitems` (`asset_craftitem_id` INTEGER, `asset_id` VARCHAR, `craftitem_id` VARCHAR, `asset_level` INTEGER, PRIMARY KEY (`asset_craftitem_id`));
-- com.draviria.animaltown.db.minigame.SlotMachine
CREATE TABLE `slot_machines` (`hash_verifier` VARCHAR, `slot_machine_id` INTEGER, `name` VARCHAR, `resource_id` VARCHAR, `wager` INTEGER, `maximum_reward` INTEGER, PRIMARY KEY (`slot_machine_id`));
-- com.draviria.animaltown.db.minigame.SlotPayout
CREATE TABLE `slot_payouts` (`hash_verifier` VARCHAR, `slot_payout_id` INTEGER, `slot_machine_id` INTEGER, `resource_id` VARCHAR, `quantity` INTEGER, `probability` FLOAT, PRIMARY KEY (`slot_payout_id`));
-- com.draviria.animaltown.db.ContentBundle
CREATE TABLE `content_bundles` (`content_bundle_id` VARCHAR, `name` VARCHAR, `description` VARCHAR, `start_time` BIGINT, `expiry_time` BIGINT, PRIMARY KEY (`content_bundle_id`));
-- com.draviria.animaltown.db.quests.SocialActivityTask
CREATE TABLE `social_activity_tasks` (`social_activity_task_id` INTEGER, `social_activity` VARCHAR, `social_name` VARCHAR, `count_all` INTEGER, PRIMARY KEY (`social_activity_task_id`));
-- com.draviria.animaltown.db.ProfilePic
CREATE TABLE `profile_pics` (`profile_pic_id` VARCHAR, `name` VARCHAR, `gender` VARCHAR, PRIMARY KEY (`profile_pic_id`));
-- com.draviria.animaltown.db.FeatureReward
CREATE TABLE `feature_rewards` (`feature_reward_id` INTEGER, `feature_type` VARCHAR, `reward_type` VARCHAR, `reward` VARCHAR, `minLevel` INTEGER, `quantity` INTEGER, `probability` INTEGER, `imagename` VARCHAR, PRIMARY KEY (`feature_reward_id`));
-- com.draviria.animaltown.db.quests.CloudAssetTask
CREATE TABLE `cloud_asset_tasks` (`cloud_asset_task_id` INTEGER, `asset_id` VARCHAR, `asset_state_id` INTEGER, `position` VARCHAR, PRIMARY KEY (`cloud_asset_task_id`));
-- com.draviria.animaltown.db.quests.ExplorationTask
CREATE TABLE `exploration_tasks` (`exploration_task_id` INTEGER, `asset_state_id` INTEGER, `target_asset_id` VARCHAR, `count_all` INTEGER, PRIMARY KEY (`exploration_task_id`));
-- com.draviria.animaltown.db.FixedDecorationUserAsset
CREATE TABLE `fixed_decoration_user_assets` (`fixed_decoration_user_asset_id` INTEGER, `xpos` INTEGER, `ypos` INTEGER, `asset` VARCHAR, `state` VARCHAR, `flip_status` INTEGER, PRIMARY KEY (`fixed_decoration_user_asset_id`));
-- com.draviria.animaltown.db.intl.IntlTranslation
CREATE TABLE `intl_translations` (`intl_translation_id` INTEGER, `locale_de` TEXT, `locale_es` TEXT, `locale_fr` TEXT, `locale_ja` TEXT, `locale_ko` TEXT, `locale_pt` TEXT, `locale_en` TEXT, `identifier` VARCHAR, `en_prefix` VARCHAR, PRIMARY KEY (`intl_translation_id`));
CREATE INDEX `intl_translations_identifier_idx` ON `intl_translations` ( `identifier` );
CREATE INDEX `intl_translations_en_prefix_idx` ON `intl_translations` ( `en_prefix` );
-- com.draviria.animaltown.db.FeaturesAndSale
CREATE TABLE `features_and_sales` (`features_and_sale_id` INTEGER, `feature_name` VARCHAR, `priority` INTEGER, `start_time` VARCHAR, `end_time` VARCHAR, `delta_duration` INTEGER, `level_trigger_offset_duration` INTEGER, `cost` VARCHAR, `quest` VARCHAR, `reward` VARCHAR, `min_level` INTEGER, `trigger_level` VARCHAR, `app_version` VARCHAR, `install_before_time` VARCHAR, `install_after_time` VARCHAR, `extra_info` VARCHAR, `extra_info_2` VARCHAR, PRIMARY KEY (`features_and_sale_id`));
