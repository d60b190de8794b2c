-- Rows of the static game database (data/KiwiGame.mp3). Read after game_schema.sql; the
-- hash_verifier column of the tamper-checked tables is filled by game_verifiers.sql.
-- Times are seconds, dates 'yyyy-MM-dd kk:mm:ss'. Booleans are 0/1.
-- The game server stand-in (stubs/server) builds its towns from these ids.

-- what Android's SQLite helper expects in a shipped database: the locale table and the schema
-- version (GameDbHelper.NEW_DATABASE_VERSION), so that the copy is opened, not re-created.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata (locale) VALUES ('en_US');
PRAGMA user_version = 2;

-- market version of this data: Config.VERSION_STRING -> version (> 0)
INSERT INTO market_versions (market_version_id, version) VALUES ('1.0', 1);

-- ---------------------------------------------------------------- resources
INSERT INTO resources (resource_id, name, description, version) VALUES
 ('silver', 'Silver', 'Coins for buildings and decorations', 1),
 ('gold', 'Gold', 'Premium coins', 1),
 ('cheer', 'Lasagna', 'Energy for helpers', 1),
 ('axe', 'Hedgeclipper', 'Clears thickets and debris', 1),
 ('xp', 'Xp', 'Experience', 1),
 ('happiness', 'Style', 'How happy the town is', 1);

-- ---------------------------------------------------------------- activities
INSERT INTO activities (activity_id, action, helperAction, description, helperPosition) VALUES
 ('construct', 'Build', 'build', 'Building', 'FRONT'),
 ('harvest', 'Collect', 'harvest', 'Producing', 'FRONT'),
 ('happyharvest', 'Collect', 'harvest', 'Producing', 'FRONT'),
 ('limitedharvest', 'Collect', 'harvest', 'Producing', 'FRONT'),
 ('upgrade', 'Upgrade', 'build', 'Upgrading', 'FRONT'),
 ('upgrade2', 'Upgrade', 'build', 'Upgrading', 'FRONT'),
 ('zcontract', 'Start', 'work', 'Choose a contract', 'FRONT'),
 ('postcontract', 'Collect', 'work', 'Working on a contract', 'FRONT'),
 ('craft', 'Craft', 'work', 'Crafting', 'FRONT'),
 ('tend', 'Tend', 'tend', 'Tending', 'FRONT'),
 ('transform', 'Transform', 'build', 'Transforming', 'FRONT'),
 ('explore', 'Explore', 'work', 'Exploring', 'FRONT'),
 ('break', 'Open', 'work', 'Opening', 'FRONT'),
 ('auto', 'Auto', 'default', 'Working', 'FRONT'),
 ('start', 'Start', 'default', 'Starting', 'FRONT'),
 ('free', 'Free', 'default', 'Free', 'FRONT'),
 ('move', 'Move', 'default', 'Moving', 'FRONT'),
 ('sell', 'Sell', 'default', 'Selling', 'FRONT'),
 ('clear', 'Clear', 'harvest', 'Clearing', 'FRONT');

-- ---------------------------------------------------------------- categories
-- display_order -1 hides a category in the shop.
INSERT INTO asset_categories (asset_category_id, name, resource_id, description, display_order, sped_resource_id) VALUES
 ('houses', 'Houses', 'silver', 'Homes for the townsfolk', 1, 'gold'),
 ('decorations', 'Decorations', 'silver', 'Make the town stylish', 2, 'gold'),
 ('crops', 'Crops', 'silver', 'Plant and harvest', 3, 'gold'),
 ('generators', 'Generators', 'silver', 'Sources that run out', 4, 'gold'),
 ('craftbuildings', 'Workshops', 'silver', 'Craft items', 5, 'gold'),
 ('boundhelpers', 'Helpers', 'gold', 'Helpers who work in town', 6, 'gold'),
 ('resources', 'Resources', 'gold', 'Buy resources', 7, 'gold'),
 ('specials', 'Specials', 'gold', 'Special items', 8, 'gold'),
 ('featureds', 'Featured', 'gold', 'Featured items', 9, 'gold'),
 ('debris', 'Debris', 'axe', 'Rocks and bushes', -1, 'gold'),
 ('epicdebris', 'Treasure', 'axe', 'Treasure chests', -1, 'gold'),
 ('critters', 'Critters', 'axe', 'Critters', -1, 'gold'),
 ('boostbuildings', 'Clouds', 'axe', 'Cloud areas', -1, 'gold'),
 ('bgs', 'Borders', 'axe', 'Expansion borders', -1, 'gold'),
 ('static_bgs', 'Static borders', 'axe', 'Static borders', -1, 'gold'),
 ('lostcargos', 'Lost cargo', 'silver', 'Lost cargo', -1, 'gold'),
 ('explorationassets', 'Exploration', 'axe', 'Exploration', -1, 'gold'),
 ('neighbor_gifts', 'Neighbour gifts', 'silver', 'Gifts from neighbours', -1, 'gold'),
 ('fixeddecors', 'Fixed decorations', 'silver', 'Fixed decorations', -1, 'gold'),
 ('trackassets', 'Tracks', 'silver', 'Tracks', -1, 'gold'),
 ('loc_snow_houses', 'Snow houses', 'silver', 'Homes in the snow', 1, 'gold'),
 ('loc_snow_decorations', 'Snow decorations', 'silver', 'Snowy decorations', 2, 'gold'),
 ('profilepics', 'Profile pictures', 'silver', 'Pictures for the social profile', -1, 'gold'),
 ('miscassets', 'Miscellaneous', 'silver', 'Miscellaneous', -1, 'gold'),
 ('explore_sinkers', 'Places to explore', 'axe', 'Explored with axes for what they hide', -1, 'gold');

INSERT INTO asset_sub_categories (asset_sub_category_id, asset_category_id, name, display_order) VALUES
 ('houses_small', 'houses', 'Small houses', 1),
 ('houses_shops', 'houses', 'Shops', 2),
 ('decorations_garden', 'decorations', 'Garden', 1),
 ('decorations_town', 'decorations', 'Town', 2);

-- ---------------------------------------------------------------- assets
-- tile_type: the TileActor.TileType the asset stands on.
INSERT INTO assets (asset_id, name, description, asset_category_id, asset_sub_category_id, min_level, max_instances,
  num_tiles_x, num_tiles_y, can_flip, expiry_time, display_order, is_premium, max_regenerate_count, tile_type, flags,
  sale_discount, bundle_id, imageZipMd5, marketImageMd5, material, neighbor_helper_count) VALUES
 ('cottage', 'Cottage', 'A small home that pays rent', 'houses', 'houses_small', 1, 10, 2, 2, 1, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('farmhouse', 'Farmhouse', 'A roomy home', 'houses', 'houses_small', 1, 10, 2, 2, 1, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('bakery', 'Bakery', 'Bakes bread on contract', 'houses', 'houses_shops', 1, 2, 2, 2, 1, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('town_hall', 'Town Hall', 'Needs help from neighbours to finish', 'houses', 'houses_shops', 1, 1, 3, 3, 0, 0, 5, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', 'Builder,Carpenter'),
 ('harbour_trade', 'Harbour', 'Ships trade goods', 'houses', 'houses_shops', 1, 1, 3, 3, 0, 0, 4, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('flower_bed', 'Flower Bed', 'Adds style', 'decorations', 'decorations_garden', 1, 50, 1, 1, 1, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'plant', NULL),
 ('wt_camp_fire_decor', 'Camp Fire', 'A cosy camp fire', 'decorations', 'decorations_garden', 1, 5, 1, 1, 1, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('fountain', 'Fountain', 'Adds a lot of style', 'decorations', 'decorations_town', 1, 10, 1, 1, 1, 0, 2, 1, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('corn', 'Corn', 'Grows quickly', 'crops', NULL, 1, 50, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'plant', NULL),
 ('pumpkin', 'Pumpkin', 'Grows slowly', 'crops', NULL, 1, 50, 1, 1, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'plant', NULL),
 ('rock_quarry', 'Rock Quarry', 'Gives silver three times, then runs out', 'generators', NULL, 1, 2, 2, 2, 0, 0, 1, 0, 3, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('sw_resource_generator_mine', 'Silver Mine', 'Produces silver on contract', 'generators', NULL, 1, 1, 2, 2, 0, 0, 2, 0, 5, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('craft_workshop', 'Workshop', 'Crafts items from parts', 'craftbuildings', NULL, 1, 1, 2, 2, 1, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('helper_dog', 'Dog Helper', 'A hard-working helper', 'boundhelpers', NULL, 1, 5, 1, 1, 0, 0, 1, 1, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('helper_cat', 'Cat Helper', 'A nimble helper', 'boundhelpers', NULL, 1, 5, 1, 1, 0, 0, 2, 1, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('helper_dog_2', 'Rex:Overalls', 'A helper in work clothes', 'boundhelpers', NULL, 1, 5, 1, 1, 0, 0, 3, 1, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('golden_statue', 'Golden Statue', 'A special statue', 'specials', NULL, 1, 5, 1, 1, 1, 0, 1, 1, 0, 'land', 0, 20, NULL, NULL, NULL, 'stone', NULL),
 ('clock_tower', 'Clock Tower', 'A featured landmark', 'featureds', NULL, 1, 1, 2, 2, 0, 1924991999, 1, 1, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('rock_small', 'Rock', 'Clear it with a hedgeclipper', 'debris', NULL, 1, 100, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('bush_small', 'Bush', 'Clear it with a hedgeclipper', 'debris', NULL, 1, 100, 1, 1, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'plant', NULL),
 ('gf_bonus_wheel', 'Bonus Wheel', 'Spin for the daily bonus', 'debris', NULL, 1, 1, 1, 1, 0, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('molehill', 'Molehill', 'A critter lives here', 'debris', NULL, 1, 10, 1, 1, 0, 0, 4, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('treasurebox_gold', 'Treasure Chest', 'Open it for a surprise', 'epicdebris', NULL, 1, 5, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('critter_mole', 'Mole', 'Shoo it away', 'critters', NULL, 1, 10, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('cloud_top', 'Cloud', 'Clear the clouds to open the area', 'boostbuildings', NULL, 1, 1, 2, 2, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('cloud_left', 'Cloud', 'Clear the clouds to open the area', 'boostbuildings', NULL, 1, 1, 4, 4, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('cloud_bottom', 'Cloud', 'Clear the clouds to open the area', 'boostbuildings', NULL, 1, 1, 4, 4, 0, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('thicket', 'Thicket', 'Clear it to expand the town', 'bgs', NULL, 1, 1000, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('first_border_thicket', 'Thicket', 'Clear it to expand the town', 'bgs', NULL, 1, 1000, 1, 1, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('final_border_thicket', 'Thicket', 'The edge of the map', 'static_bgs', NULL, 1, 1000, 2, 2, 0, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('gf_lost_cargo', 'Lost Cargo', 'Washed up on the shore', 'lostcargos', NULL, 1, 5, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('river_boat', 'Boat', 'Explore the river', 'explorationassets', NULL, 1, 1, 2, 2, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('exploration_mine', 'Underground Shelter', 'Dig its crates for what they hide', 'explorationassets', NULL, 1, 1, 2, 2, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('sw_spin_wheel', 'Wheel of Fortune', 'Spin once a day', 'specials', NULL, 1, 1, 2, 2, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('mg_slots', 'Slot Machine', 'Try your luck', 'specials', NULL, 1, 1, 1, 1, 0, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('helper_wardrobe', 'Wardrobe', 'Outfits for your helpers', 'specials', NULL, 1, 1, 1, 1, 0, 0, 4, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('wt_golden_seed', 'Golden Seed', 'Grows a surprise', 'specials', NULL, 1, 5, 1, 1, 0, 0, 5, 1, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('wt_golden_seed_crop', 'Golden Seed', 'Each seed grows into a different resource', 'specials', NULL, 1, 5, 1, 1, 0, 0, 0, 1, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('hot_balloon', 'Hot Air Balloon', 'Floats over the town', 'specials', NULL, 1, 1, 2, 2, 0, 0, 6, 1, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('old_mine', 'Old Mine', 'Explore it for what it hides', 'explore_sinkers', NULL, 1, 1, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('sw_portal_snow', 'Snow Portal', 'Travel to the snowy land', 'specials', NULL, 1, 1, 2, 2, 0, 0, 7, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('loc_snow_igloo', 'Igloo', 'A cosy snow home', 'loc_snow_houses', NULL, 1, 10, 2, 2, 1, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'snow', NULL),
 ('loc_snow_snowman', 'Snowman', 'Adds winter style', 'loc_snow_decorations', NULL, 1, 20, 1, 1, 1, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'snow', NULL),
 ('town_sign', 'Town Sign', 'Welcome to town', 'fixeddecors', NULL, 1, 1, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('town_well', 'Town Well', 'The old well', 'fixeddecors', NULL, 1, 1, 1, 1, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('gf_park_hedge', 'Park Hedge', 'The park hedge', 'fixeddecors', NULL, 1, 1, 1, 1, 0, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('gf_park_small_hedge', 'Small Park Hedge', 'The park hedge', 'fixeddecors', NULL, 1, 1, 1, 1, 0, 0, 4, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('gf_park_right_pillar', 'Park Pillar', 'The park gate pillar', 'fixeddecors', NULL, 1, 1, 1, 1, 0, 0, 5, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('gift_box', 'Gift Box', 'A gift from a neighbour', 'neighbor_gifts', NULL, 1, 10, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('critter_crow', 'Crow', 'Shoo it away', 'critters', NULL, 1, 10, 1, 1, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('gf_bonus_wheel_idle', 'Bonus Wheel', 'The bonus wheel at rest', 'debris', NULL, 1, 1, 1, 1, 0, 0, 5, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('static_first_border_1', 'Thicket', 'The edge of the opened land', 'static_bgs', NULL, 1, 1000, 1, 1, 0, 0, 4, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('static_first_border_2', 'Thicket', 'The edge of the opened land', 'static_bgs', NULL, 1, 1000, 1, 1, 0, 0, 5, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('bearcub', 'Bear Cub', 'A picture for the jackpot winners', 'profilepics', NULL, 1, 1, 1, 1, 0, 0, 3, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('lion_statue', 'Lion Statue', 'A statue to inspect', 'fixeddecors', NULL, 1, 1, 1, 1, 0, 0, 6, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'stone', NULL),
 ('wt_chicken_coop_building', 'Chicken Coop', 'Home of the chickens', 'houses', NULL, 1, 1, 2, 2, 0, 0, 6, 0, 0, 'land', 0, 0, NULL, NULL, NULL, 'wood', NULL),
 ('loc_snow_cloud_top', 'Snow Cloud', 'Clear the clouds to open the area', 'boostbuildings', NULL, 1, 1, 4, 4, 0, 0, 4, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('loc_snow_cloud_left', 'Snow Cloud', 'Clear the clouds to open the area', 'boostbuildings', NULL, 1, 1, 4, 4, 0, 0, 5, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('loc_snow_cloud_bottom', 'Snow Cloud', 'Clear the clouds to open the area', 'boostbuildings', NULL, 1, 1, 4, 4, 0, 0, 6, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('loc_snow_thicket', 'Snowy Thicket', 'Clear it to expand the town', 'bgs', NULL, 1, 1000, 1, 1, 0, 0, 4, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('loc_snow_first_border_thicket', 'Snowy Thicket', 'Clear it to expand the town', 'bgs', NULL, 1, 1000, 1, 1, 0, 0, 5, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('loc_snow_static_first_border_1', 'Snowy Thicket', 'The edge of the opened land', 'static_bgs', NULL, 1, 1000, 1, 1, 0, 0, 6, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('loc_snow_static_first_border_2', 'Snowy Thicket', 'The edge of the opened land', 'static_bgs', NULL, 1, 1000, 1, 1, 0, 0, 7, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('rubymae', 'Ruby Mae', 'A picture for the social profile', 'profilepics', NULL, 1, 1, 1, 1, 0, 0, 1, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('carson', 'Carson', 'A picture for the social profile', 'profilepics', NULL, 1, 1, 1, 1, 0, 0, 2, 0, 0, 'land', 0, 0, NULL, NULL, NULL, NULL, NULL),
 ('sw_video_ad_theater', 'Movie Theater', 'Watch a movie for movie stubs', 'miscassets', NULL, 1, 1, 1, 1, 0, 0, 1, 0, 0, 'river', 0, 0, NULL, NULL, NULL, NULL, NULL);

-- asset_cost_id, asset, resource, quantity (the purchase price)
INSERT INTO asset_costs (asset_cost_id, asset_id, resource_id, quantity) VALUES
 (1, 'cottage', 'silver', 100),
 (2, 'farmhouse', 'silver', 250),
 (3, 'bakery', 'silver', 400),
 (4, 'harbour_trade', 'silver', 800),
 (5, 'flower_bed', 'silver', 20),
 (6, 'fountain', 'gold', 2),
 (7, 'corn', 'silver', 10),
 (8, 'pumpkin', 'silver', 25),
 (9, 'rock_quarry', 'silver', 150),
 (10, 'sw_resource_generator_mine', 'silver', 500),
 (11, 'craft_workshop', 'silver', 300),
 (12, 'helper_dog', 'gold', 5),
 (13, 'helper_cat', 'gold', 8),
 (40, 'helper_dog_2', 'gold', 5),
 (14, 'golden_statue', 'gold', 10),
 (15, 'clock_tower', 'gold', 15),
 (16, 'cottage', 'gold', 1),
 (17, 'flower_bed', 'gold', 1),
 (18, 'wt_camp_fire_decor', 'silver', 10),
 (19, 'wt_golden_seed', 'gold', 3),
 (20, 'hot_balloon', 'gold', 5),
 (21, 'sw_spin_wheel', 'gold', 5),
 (22, 'mg_slots', 'gold', 5),
 (23, 'helper_wardrobe', 'silver', 300),
 (24, 'loc_snow_igloo', 'silver', 150),
 (25, 'loc_snow_snowman', 'silver', 30),
 (26, 'town_hall', 'silver', 1000),
 (27, 'wt_chicken_coop_building', 'silver', 400),
 (28, 'old_mine', 'axe', 2),
 (51, 'thicket', 'silver', 500),
 (52, 'first_border_thicket', 'silver', 1000);

-- asset states: a chain by next_id; "first" is where a new asset starts, "last" where it is built.
-- A state's activity is what the player does there; activity_duration the seconds it takes.
-- A contract building is built at its last state, which has no activity: a tap there opens its
-- contract popup, and the contract picked runs from the zcontract state, then back to last.
-- The boat explores from idle back to idle: ExplorationActor draws a found chest's reward from
-- the first state it draws in (one model per asset), so its trip is that one state (1197 is unused).
-- The hot air balloon, idle (its last state, whose reward it draws), starts its start state by
-- itself (HotBalloonActor.draw): a helper takes it up for a clipper, and it lands idle again.
INSERT INTO asset_states (asset_state_id, asset_id, state, name, next_id, width, height, activity_id, activity_duration) VALUES
 (1011, 'cottage', 'construct', 'first', 1012, NULL, NULL, 'construct', 30),
 (1012, 'cottage', 'idle', 'last', 1013, NULL, NULL, 'harvest', 60),
 (1013, 'cottage', 'ready', 'ready', 1012, NULL, NULL, 'harvest', 0),
 (1014, 'cottage', 'upgrade', 'upgrade', 1012, NULL, NULL, 'upgrade', 120),
 (1021, 'farmhouse', 'construct', 'first', 1022, NULL, NULL, 'construct', 60),
 (1022, 'farmhouse', 'idle', 'last', 1023, NULL, NULL, 'harvest', 120),
 (1023, 'farmhouse', 'ready', 'ready', 1022, NULL, NULL, 'harvest', 0),
 (1031, 'bakery', 'construct', 'first', 1032, NULL, NULL, 'construct', 30),
 (1032, 'bakery', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1034, 'bakery', 'baking', 'baking', 1033, NULL, NULL, 'zcontract', 300),
 (1033, 'bakery', 'contract', 'contract', 1032, NULL, NULL, 'postcontract', 0),
 (1035, 'bakery', 'upgrade', 'upgrade', 1032, NULL, NULL, 'upgrade', 120),
 (1036, 'town_hall', 'construct', 'first', 1037, NULL, NULL, 'construct', 120),
 (1037, 'town_hall', 'idle', 'last', 1038, NULL, NULL, 'harvest', 300),
 (1038, 'town_hall', 'ready', 'ready', 1037, NULL, NULL, 'harvest', 0),
 (1091, 'harbour_trade', 'construct', 'first', 1092, NULL, NULL, 'transform', 30),
 (1092, 'harbour_trade', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1094, 'harbour_trade', 'loading', 'loading', 1093, NULL, NULL, 'zcontract', 3600),
 (1093, 'harbour_trade', 'sailing', 'sailing', 1092, NULL, NULL, 'postcontract', 0),
 (1095, 'harbour_trade', 'upgrade', 'upgrade', 1092, NULL, NULL, 'upgrade', 120),
 (1041, 'flower_bed', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1046, 'wt_camp_fire_decor', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1051, 'fountain', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1061, 'corn', 'growing', 'first', 1062, NULL, NULL, 'harvest', 45),
 (1062, 'corn', 'ripe', 'last', NULL, NULL, NULL, 'harvest', 0),
 (1066, 'pumpkin', 'growing', 'first', 1067, NULL, NULL, 'harvest', 120),
 (1067, 'pumpkin', 'ripe', 'last', NULL, NULL, NULL, 'harvest', 0),
 (1071, 'rock_quarry', 'idle', 'last', 1072, NULL, NULL, 'limitedharvest', 30),
 (1072, 'rock_quarry', 'start', 'start', 1071, NULL, NULL, 'harvest', 0),
 (1075, 'sw_resource_generator_mine', 'construct', 'first', 1076, NULL, NULL, 'construct', 30),
 (1076, 'sw_resource_generator_mine', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1078, 'sw_resource_generator_mine', 'mining', 'mining', 1077, NULL, NULL, 'zcontract', 60),
 (1077, 'sw_resource_generator_mine', 'contract', 'contract', 1076, NULL, NULL, 'postcontract', 0),
 (1079, 'sw_resource_generator_mine', 'upgrade', 'upgrade', 1076, NULL, NULL, 'upgrade', 120),
 (1081, 'craft_workshop', 'construct', 'first', 1082, NULL, NULL, 'construct', 30),
 (1082, 'craft_workshop', 'idle', 'last', 1083, NULL, NULL, 'craft', 0),
 (1083, 'craft_workshop', 'crafting', 'crafting', 1082, NULL, NULL, 'harvest', 0),
 (1084, 'craft_workshop', 'upgrade', 'upgrade', 1082, NULL, NULL, 'upgrade', 60),
 (1085, 'helper_dog', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1086, 'helper_cat', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1089, 'helper_dog_2', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1087, 'golden_statue', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1088, 'clock_tower', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1101, 'rock_small', 'idle', 'last', NULL, NULL, NULL, 'clear', 5),
 (1111, 'bush_small', 'idle', 'last', NULL, NULL, NULL, 'clear', 5),
 (1121, 'gf_bonus_wheel', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1126, 'molehill', 'idle', 'last', NULL, NULL, NULL, 'clear', 5),
 (1131, 'treasurebox_gold', 'idle', 'last', NULL, NULL, NULL, 'break', 5),
 (1141, 'critter_mole', 'idle', 'last', NULL, NULL, NULL, 'clear', 3),
 (1151, 'cloud_top', 'idle', 'last', NULL, NULL, NULL, 'clear', 10),
 (1161, 'cloud_left', 'idle', 'last', NULL, NULL, NULL, 'clear', 10),
 (1171, 'cloud_bottom', 'idle', 'last', NULL, NULL, NULL, 'clear', 10),
 (1181, 'thicket', 'idle', 'last', NULL, NULL, NULL, 'clear', 0),
 (1182, 'first_border_thicket', 'idle', 'last', NULL, NULL, NULL, 'clear', 0),
 (1183, 'final_border_thicket', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1191, 'gf_lost_cargo', 'idle', 'idle', 1192, NULL, NULL, 'break', 5),
 (1192, 'gf_lost_cargo', 'open', 'last', NULL, NULL, NULL, 'harvest', 0),
 (1196, 'river_boat', 'idle', 'last', 1196, NULL, NULL, 'explore', 60),
 (1197, 'river_boat', 'explore', 'explore', 1196, NULL, NULL, 'harvest', 60),
 (1201, 'sw_spin_wheel', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1202, 'mg_slots', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1203, 'helper_wardrobe', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1204, 'wt_golden_seed', 'growing', 'last', NULL, NULL, NULL, 'harvest', 60),
 (1206, 'hot_balloon', 'idle', 'last', 1207, NULL, NULL, NULL, 0),
 (1207, 'hot_balloon', 'start', 'start', 1206, NULL, NULL, 'harvest', 30),
 (1211, 'sw_portal_snow', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1301, 'loc_snow_igloo', 'construct', 'first', 1302, NULL, NULL, 'construct', 30),
 (1302, 'loc_snow_igloo', 'idle', 'last', 1303, NULL, NULL, 'harvest', 60),
 (1303, 'loc_snow_igloo', 'ready', 'ready', 1302, NULL, NULL, 'harvest', 0),
 (1311, 'loc_snow_snowman', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1221, 'town_sign', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1222, 'town_well', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1223, 'gf_park_hedge', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1224, 'gf_park_small_hedge', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1225, 'gf_park_right_pillar', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1199, 'gift_box', 'idle', 'last', NULL, NULL, NULL, 'break', 0),
 (1142, 'critter_crow', 'idle', 'last', NULL, NULL, NULL, 'clear', 3),
 (1122, 'gf_bonus_wheel_idle', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1184, 'static_first_border_1', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1185, 'static_first_border_2', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1501, 'bearcub', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1502, 'lion_statue', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1503, 'wt_chicken_coop_building', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1511, 'loc_snow_cloud_top', 'idle', 'last', NULL, NULL, NULL, 'clear', 10),
 (1512, 'loc_snow_cloud_left', 'idle', 'last', NULL, NULL, NULL, 'clear', 10),
 (1513, 'loc_snow_cloud_bottom', 'idle', 'last', NULL, NULL, NULL, 'clear', 10),
 (1514, 'loc_snow_thicket', 'idle', 'last', NULL, NULL, NULL, 'clear', 0),
 (1515, 'loc_snow_first_border_thicket', 'idle', 'last', NULL, NULL, NULL, 'clear', 0),
 (1516, 'loc_snow_static_first_border_1', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1517, 'loc_snow_static_first_border_2', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1401, 'rubymae', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1402, 'carson', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1231, 'sw_video_ad_theater', 'idle', 'last', NULL, NULL, NULL, NULL, 0),
 (1233, 'sw_video_ad_theater', 'exchange', 'exchange', 1232, NULL, NULL, 'zcontract', 60),
 (1232, 'sw_video_ad_theater', 'exchanged', 'exchanged', 1231, NULL, NULL, 'postcontract', 0),
 (1241, 'old_mine', 'idle', 'first', 1242, NULL, NULL, 'harvest', 30),
 (1242, 'old_mine', 'explored', 'last', NULL, NULL, NULL, NULL, 0),
 (1531, 'cloud_top', 'prestate', 'first', 1532, NULL, NULL, 'clear', 0),
 (1532, 'cloud_top', 'cloud', 'cloud', 1533, NULL, NULL, 'clear', 0),
 (1533, 'cloud_top', 'clearing', 'cloud', 1534, NULL, NULL, 'clear', 0),
 (1534, 'cloud_top', '01state1', 'last', 1151, NULL, NULL, 'clear', 0),
 (1541, 'exploration_mine', 'idle', 'last', NULL, NULL, NULL, 'explore', 0);

-- per-state properties (name, value) by level: 'activitytime' is the duration at that level
-- (a contract's number is its level).
INSERT INTO asset_state_properties (asset_state_property_id, asset_state_id, level, name, value) VALUES
 (1, 1012, 2, 'activitytime', '45'),
 (2, 1012, 3, 'activitytime', '30'),
 (3, 1034, 2, 'activitytime', '600'),
 (4, 1094, 2, 'activitytime', '7200'),
 (5, 1078, 2, 'activitytime', '120'),
 (11, 1151, 1, 'boostsilver', '10');

-- per-asset properties by level: 'mingamelevel' (xp level to upgrade to that level),
-- 'min_game_level' (xp level that opens a contract); the highest level is the asset's max level.
INSERT INTO asset_properties (asset_property_id, asset_id, level, name, value) VALUES
 (1, 'cottage', 2, 'mingamelevel', '1'),
 (2, 'cottage', 3, 'mingamelevel', '2'),
 (3, 'bakery', 1, 'min_game_level', '1'),
 (4, 'bakery', 2, 'min_game_level', '2'),
 (5, 'harbour_trade', 1, 'min_game_level', '1'),
 (6, 'harbour_trade', 2, 'min_game_level', '2'),
 (7, 'harbour_trade', 1, 'variance_for_gem_rewards', '10'),
 (8, 'harbour_trade', 1, 'contract_input_type_contribution', 'input_grade1_collectable:25|input_grade2_collectable:25'),
 (9, 'sw_resource_generator_mine', 1, 'min_game_level', '1'),
 (10, 'sw_resource_generator_mine', 2, 'min_game_level', '2'),
 (21, 'craft_workshop', 2, 'mingamelevel', '1'),
 (22, 'bakery', 2, 'mingamelevel', '2'),
 (23, 'harbour_trade', 2, 'mingamelevel', '2'),
 (24, 'sw_resource_generator_mine', 2, 'mingamelevel', '2'),
 -- alternatecost_<resource>: a second price (the helper axe sale's)
 (25, 'helper_dog_2', 1, 'alternatecost_axe', '3');

-- ---------------------------------------------------------------- collectables
INSERT INTO collectables (collectable_id, name, description, exchange_count, bundle_id, imageZipMd5, max_count, grade, adjusted_minute_cost, trade_unlock_level, trade_probability) VALUES
 ('inventorycollectable', 'Inventory slot', 'Room in the inventory', 0, NULL, NULL, 100, 0, 0, 0, 0),
 ('inviteslotcollectable', 'Invite slot', 'Room for a neighbour invite', 0, NULL, NULL, 100, 0, 0, 0, 0),
 ('sw_movie_stub_collectable', 'Movie stub', 'Earned by watching', 0, NULL, NULL, 100, 0, 0, 0, 0),
 ('scratchticketcollectable', 'Scratch ticket', 'Scratch it for a prize', 0, NULL, NULL, 100, 0, 0, 0, 0),
 ('spinwheelcollectable', 'Wheel spin', 'A spin of the wheel', 0, NULL, NULL, 100, 0, 0, 0, 0),
 ('jackpot_ticket', 'Jackpot ticket', 'A share in the jackpot', 0, NULL, NULL, 100, 0, 0, 0, 0),
 ('helping_hand', 'Helping hand', 'Asked from neighbours', 1, NULL, NULL, 50, 1, 2, 0, 0),
 ('wood_plank', 'Wood plank', 'Building part', 1, NULL, NULL, 99, 1, 1, 1, 50),
 ('nails', 'Nails', 'Building part', 1, NULL, NULL, 99, 1, 1, 1, 50),
 ('bread', 'Bread', 'Fresh from the bakery', 1, NULL, NULL, 99, 1, 2, 1, 30),
 ('toolbox_collectable', 'Toolbox', 'Crafted in the workshop', 1, NULL, NULL, 99, 2, 5, 2, 20),
 ('shell', 'Shell', 'Found by the river', 1, NULL, NULL, 99, 1, 1, 1, 40),
 ('pearl', 'Pearl', 'Rare find', 1, NULL, NULL, 99, 3, 10, 3, 10),
 ('island_dollar', 'Island dollar', 'Pays for helper outfits', 0, NULL, NULL, 999, 0, 0, 0, 0);

-- collectables a state needs (finishing the bakery needs help from friends)
INSERT INTO asset_state_collectables (asset_state_collectable_id, asset_state_id, level, collectable_id, quantity) VALUES
 (1, 1036, 1, 'helping_hand', 2),
 (2, 1031, 1, 'wood_plank', 2),
 (3, 1014, 1, 'nails', 1),
 (4, 1089, 1, 'island_dollar', 5),
 (11, 1233, 1, 'sw_movie_stub_collectable', 5),
 (21, 1534, 1, 'wood_plank', 1);

-- collectables a state gives (probability: percent; PlaceableActor.getAllStateRewards draws at most one)
INSERT INTO asset_state_reward_collectables (asset_state_reward_collectable_id, asset_state_id, level, collectable, quantity, probability) VALUES
 (1, 1013, 1, 'wood_plank', 1, 50),
 (2, 1033, 1, 'bread', 1, 100),
 (6, 1033, 2, 'bread', 2, 100),
 (7, 1093, 1, 'pearl', 1, 100),
 (8, 1093, 2, 'pearl', 2, 100),
 (3, 1101, 1, 'nails', 1, 50),
 (4, 1131, 1, 'pearl', 1, 100),
 (5, 1196, 1, 'shell', 2, 100);

-- ---------------------------------------------------------------- helpers, citizens, families, critters
INSERT INTO helpers (helper_id, name, min_level, num_tiles_x, num_tiles_y, walk_speed, imageZipMd5) VALUES
 ('helper_dog', 'Rex', 1, 1, 1, 1.0, NULL),
 ('helper_cat', 'Tabby', 1, 1, 1, 1.2, NULL),
 ('helper_dog_2', 'Rex in overalls', 1, 1, 1, 1.0, NULL),
 ('loc_snow_helper_dog', 'Rex', 1, 1, 1, 1.0, NULL);

INSERT INTO citizens (citizen_id, name, version, imageZipMd5, num_tiles_x, num_tiles_y) VALUES
 ('citizen_bear', 'Bruno', 1, NULL, 1, 1),
 ('citizen_fox', 'Fern', 1, NULL, 1, 1),
 ('citizen_ship', 'Trade ship', 1, NULL, 1, 1);

INSERT INTO families (family_id, name, description) VALUES
 ('family_forest', 'Forest family', 'They live in the cottages'),
 ('family_river', 'River family', 'They live in the farmhouses');

INSERT INTO family_citizens (family_citizen_id, family_id, citizen_id) VALUES
 (1, 'family_forest', 'citizen_bear'),
 (2, 'family_river', 'citizen_fox');

INSERT INTO asset_families (asset_family_id, asset_id, family_id, level) VALUES
 (1, 'cottage', 'family_forest', 1),
 (2, 'farmhouse', 'family_river', 1);

INSERT INTO critters (critter_id, version, name, num_tiles_x, num_tiles_y, imageZipMd5) VALUES
 ('critter_mole', 1, 'Mole', 1, 1, NULL),
 ('critter_crow', 1, 'Crow', 1, 1, NULL);

-- sprite animations: ASSET -> <category>/anim_<asset>[_<activity>].txt, HELPER/CITIZEN/CRITTER -> <folder>/<id>/<activity>.txt
-- activity = the ActionType name the actor asks for: walk_upleft/walk_downleft (right-facing walks mirror them),
-- activity_idle (helpers), activity_<activities.helperAction> (helpers at work), activity_waving (citizens).
INSERT INTO sprite_animations (sprite_animation_id, type, target, activity, name, fps, continuous, level_dependent) VALUES
 (1, 'asset', 'bakery', 'postcontract', 'bakery_smoke', 8, 1, 0),
 (2, 'asset', 'fountain', NULL, 'fountain_water', 8, 1, 0),
 (3, 'helper', 'helper_dog', 'walk_upleft', 'walk_upleft', 10, 1, 0),
 (4, 'helper', 'helper_dog', 'activity_harvest', 'activity_harvest', 10, 1, 0),
 (5, 'helper', 'helper_dog', 'activity_build', 'activity_build', 10, 1, 0),
 (6, 'helper', 'helper_cat', 'walk_upleft', 'walk_upleft', 10, 1, 0),
 (7, 'helper', 'helper_cat', 'activity_harvest', 'activity_harvest', 10, 1, 0),
 (8, 'helper', 'helper_cat', 'activity_build', 'activity_build', 10, 1, 0),
 (9, 'citizen', 'citizen_bear', 'walk_upleft', 'walk_upleft', 8, 1, 0),
 (10, 'citizen', 'citizen_fox', 'walk_upleft', 'walk_upleft', 8, 1, 0),
 (11, 'critter', 'critter_mole', 'walk_upleft', 'walk_upleft', 6, 1, 0),
 (12, 'critter', 'critter_crow', 'walk_upleft', 'walk_upleft', 6, 1, 0),
 (13, 'citizen', 'citizen_ship', 'activity_waving', 'activity_waving', 8, 1, 0),
 (14, 'citizen', 'citizen_ship', 'walk_upleft', 'walk_upleft', 8, 1, 0),
 (15, 'helper', 'helper_dog', 'walk_downleft', 'walk_downleft', 10, 1, 0),
 (16, 'helper', 'helper_dog', 'activity_idle', 'activity_idle', 10, 1, 0),
 (17, 'helper', 'helper_dog', 'activity_work', 'activity_work', 10, 1, 0),
 (18, 'helper', 'helper_dog', 'activity_tend', 'activity_tend', 10, 1, 0),
 (19, 'helper', 'helper_dog', 'activity_default', 'activity_default', 10, 1, 0),
 (20, 'helper', 'helper_cat', 'walk_downleft', 'walk_downleft', 10, 1, 0),
 (21, 'helper', 'helper_cat', 'activity_idle', 'activity_idle', 10, 1, 0),
 (22, 'helper', 'helper_cat', 'activity_work', 'activity_work', 10, 1, 0),
 (23, 'helper', 'helper_cat', 'activity_tend', 'activity_tend', 10, 1, 0),
 (24, 'helper', 'helper_cat', 'activity_default', 'activity_default', 10, 1, 0),
 (25, 'helper', 'helper_dog_2', 'walk_upleft', 'walk_upleft', 10, 1, 0),
 (26, 'helper', 'helper_dog_2', 'walk_downleft', 'walk_downleft', 10, 1, 0),
 (27, 'helper', 'helper_dog_2', 'activity_idle', 'activity_idle', 10, 1, 0),
 (28, 'helper', 'helper_dog_2', 'activity_harvest', 'activity_harvest', 10, 1, 0),
 (29, 'helper', 'helper_dog_2', 'activity_build', 'activity_build', 10, 1, 0),
 (30, 'helper', 'helper_dog_2', 'activity_work', 'activity_work', 10, 1, 0),
 (31, 'helper', 'helper_dog_2', 'activity_tend', 'activity_tend', 10, 1, 0),
 (32, 'helper', 'helper_dog_2', 'activity_default', 'activity_default', 10, 1, 0),
 (33, 'citizen', 'citizen_bear', 'walk_downleft', 'walk_downleft', 8, 1, 0),
 (34, 'citizen', 'citizen_bear', 'activity_waving', 'activity_waving', 8, 1, 0),
 (35, 'citizen', 'citizen_fox', 'walk_downleft', 'walk_downleft', 8, 1, 0),
 (36, 'citizen', 'citizen_fox', 'activity_waving', 'activity_waving', 8, 1, 0),
 (37, 'citizen', 'citizen_ship', 'walk_downleft', 'walk_downleft', 8, 1, 0),
 (38, 'critter', 'critter_mole', 'walk_downleft', 'walk_downleft', 6, 1, 0),
 (39, 'critter', 'critter_crow', 'walk_downleft', 'walk_downleft', 6, 1, 0),
 (40, 'helper', 'loc_snow_helper_dog', 'walk_upleft', 'walk_upleft', 10, 1, 0),
 (41, 'helper', 'loc_snow_helper_dog', 'walk_downleft', 'walk_downleft', 10, 1, 0),
 (42, 'helper', 'loc_snow_helper_dog', 'activity_idle', 'activity_idle', 10, 1, 0),
 (43, 'helper', 'loc_snow_helper_dog', 'activity_harvest', 'activity_harvest', 10, 1, 0),
 (44, 'helper', 'loc_snow_helper_dog', 'activity_build', 'activity_build', 10, 1, 0),
 (45, 'helper', 'loc_snow_helper_dog', 'activity_work', 'activity_work', 10, 1, 0),
 (46, 'helper', 'loc_snow_helper_dog', 'activity_tend', 'activity_tend', 10, 1, 0),
 (47, 'helper', 'loc_snow_helper_dog', 'activity_default', 'activity_default', 10, 1, 0);

-- ---------------------------------------------------------------- crafting
INSERT INTO craftitems (craftitem_id, item, req_item1, req_item1_quantity, req_item2, req_item2_quantity, req_item3, req_item3_quantity, quantity, craft_duration, min_xp_level) VALUES
 ('craft_toolbox', 'toolbox_collectable', 'silver', 50, 'cheer', 1, NULL, 0, 1, 60, 1),
 ('craft_bread_basket', 'silver', 'cheer', 1, NULL, 0, NULL, 0, 50, 30, 1),
 ('craft_toolbox_2', 'toolbox_collectable', 'silver', 80, 'cheer', 1, NULL, 0, 2, 90, 1),
 ('craft_bread_basket_2', 'silver', 'cheer', 2, NULL, 0, NULL, 0, 120, 60, 1);

-- what each workshop crafts (asset_level: the workshop level that offers it)
INSERT INTO asset_craftitems (asset_craftitem_id, asset_id, craftitem_id, asset_level) VALUES
 (1, 'craft_workshop', 'craft_toolbox', 1),
 (2, 'craft_workshop', 'craft_bread_basket', 1);

-- ---------------------------------------------------------------- quests
-- q_welcome is the guided first-time sequence (its tasks are GUIDED steps).
INSERT INTO quests (quest_id, name, description, visible, priority, quest_icon, quest_announcer, quest_outro_announcer, subtitle, quest_complete_text, bundle_id, quest_dialog_announcer, quest_dialog_outro_announcer, finished_description, actual_start_time, user_start_time, user_end_time, delta_end_time, special_description, special_gold_cost) VALUES
 ('q_welcome', 'Welcome to town', 'Let us build your first home.', 1, 1, 'q_welcome', 'jon', 'jon', 'Getting started', 'Well done!', NULL, 'jon:L', 'jon:L', 'Your town has its first home.', NULL, NULL, NULL, 0, NULL, NULL),
 ('q_baker', 'The baker', 'Get the bakery working.', 1, 2, 'q_baker', 'jon', 'jon', 'Fresh bread', 'Smells good!', NULL, 'jon:L', 'jon:L', 'The bakery is open.', NULL, NULL, NULL, 0, NULL, NULL),
 ('q_quarry', 'Stone age', 'Collect from the rock quarry.', 1, 3, 'q_quarry', 'jon', 'jon', 'Stones', 'Rock solid!', NULL, 'jon:L', 'jon:L', 'The quarry is busy.', NULL, NULL, NULL, 0, NULL, NULL),
 ('q_style', 'Stylish town', 'Place decorations.', 1, 4, 'q_style', 'jon', 'jon', 'Style', 'Lovely!', NULL, 'jon:L', 'jon:L', 'The town looks great.', NULL, NULL, NULL, 0, NULL, NULL),
 ('GUE_SOCIAL_GQ1', 'Neighbours', 'Get an ID on the town network to meet neighbours.', 1, 5, 'q_welcome', 'jon', 'jon', 'Meet the neighbours', 'Welcome to the network!', NULL, 'jon:L', 'jon:L', 'You are on the town network.', NULL, NULL, NULL, 0, NULL, NULL),
 ('q_sights', 'Town sights', 'Have a look around the town.', 1, 6, 'q_style', 'jon', 'jon', 'Sights', 'Nice view!', NULL, 'jon:L', 'jon:L', 'You know your town.', NULL, NULL, NULL, 0, NULL, NULL),
 ('q_clouds', 'Cloud areas', 'Open the land under the clouds.', 1, 10, 'q_style', 'jon', 'jon', 'Clouds', 'Clear skies!', NULL, 'jon:L', 'jon:L', 'The cloud area is open.', NULL, NULL, NULL, 0, NULL, NULL),
 -- limited-time (LE) quests: LE<series>_<place in the series>; the player's times in the user
 -- window (user_start_time..user_end_time), delta_end_time hours more to restore an expired one;
 -- special_description is intro//expired text, special_gold_cost popup:gold
 ('LE001_01', 'Harvest festival', 'Get the town ready for the festival.', 1, 7, 'q_style', 'jon', 'jon', 'Festival', 'What a party!', NULL, 'jon:L', 'jon:L', 'The festival was a success.', '2026-01-01 00:00:00', '2026-01-01 00:00:00', '2030-12-31 23:59:59', 24, 'A new limited-time series has begun!//The festival is over.', 'limited:2'),
 ('LE002_02', 'Winter market', 'Bake for the winter market.', 1, 8, 'q_baker', 'jon', 'jon', 'Market', 'Sold out!', NULL, 'jon:L', 'jon:L', 'The market stalls are full.', '2026-01-01 00:00:00', '2030-12-01 00:00:00', '2030-12-31 23:59:59', 24, 'The winter market opens soon: start now for a little gold.//The market has closed.', 'limited:2'),
 ('LE003_02', 'Spring clean', 'Clear the quarry before spring.', 1, 9, 'q_quarry', 'jon', 'jon', 'Spring', 'Spotless!', NULL, 'jon:L', 'jon:L', 'The quarry is clean.', '2026-01-01 00:00:00', '2026-01-01 00:00:00', '2026-01-02 00:00:00', 24, 'Clean up for spring!//Spring has come and gone: restore the quest for a little gold.', 'expired:2');

INSERT INTO quest_tasks (quest_task_id, quest_id, activity_task_type, activity_task_index, required_quantity, front_description, back_description, icon_image, version, skip_cost, display_order, link_to_market) VALUES
 ('qt_welcome_1', 'q_welcome', 'GUIDED', 1, 1, 'Open the shop', 'Tap the shop button.', 'cottage', 1, 2, 1, 1),
 ('qt_welcome_2', 'q_welcome', 'GUIDED', 2, 1, 'Place a camp fire', 'Decorations add style.', 'wt_camp_fire_decor', 1, 2, 2, 1),
 ('qt_baker_1', 'q_baker', 'ASSET_STATE', 3, 2, 'Run two bakery contracts', 'Tap the bakery to start a contract.', 'bakery', 1, 3, 1, 0),
 ('qt_baker_2', 'q_baker', 'ASSET_STATE', 1, 2, 'Have two cottages', 'More homes, more rent.', 'cottage', 1, 3, 2, 1),
 ('qt_quarry_1', 'q_quarry', 'ASSET_STATE', 4, 3, 'Collect from the quarry 3 times', 'Tap the rock quarry.', 'rock_quarry', 1, 3, 1, 0),
 ('qt_style_1', 'q_style', 'ASSET_STATE', 2, 3, 'Place 3 flower beds', 'Buy them in the shop.', 'flower_bed', 1, 2, 1, 1),
 ('qt_style_2', 'q_style', 'EXPLORATION_TASK', 1, 1, 'Explore the river', 'Send the boat out.', 'river_boat', 1, 2, 2, 0),
 ('GUE_SOCIAL_GQ1_T1', 'GUE_SOCIAL_GQ1', 'SOCIAL_ACTIVITY', 3, 1, 'Register on the town network', 'Tap the neighbours button and register.', 'town_hall', 1, 2, 1, 0),
 ('qt_sights_1', 'q_sights', 'ASSET_INSPECT', 3, 1, 'Look at the fountain', 'Tap the fountain.', 'fountain', 1, 1, 1, 0),
 ('LE001_01_T1', 'LE001_01', 'ASSET_STATE', 5, 1, 'Place a camp fire', 'Buy it in the shop.', 'wt_camp_fire_decor', 1, 2, 1, 1),
 ('LE002_02_T1', 'LE002_02', 'ASSET_STATE', 3, 2, 'Run two bakery contracts', 'Tap the bakery to start a contract.', 'bakery', 1, 2, 1, 0),
 ('LE003_02_T1', 'LE003_02', 'ASSET_STATE', 4, 2, 'Collect from the quarry twice', 'Tap the rock quarry.', 'rock_quarry', 1, 2, 1, 0),
 ('qt_clouds_1', 'q_clouds', 'CLOUD_ASSET', 3, 1, 'Clear a cloud area', 'Expand the town to the cloud.', 'cloud_top', 1, 2, 1, 0);

-- asset reaches a state (count_all: -1 counts from the quest's start, 0 counts those already there
-- too, any other value marks an expansion)
INSERT INTO asset_state_tasks (asset_state_task_id, asset_state_id, count_all) VALUES
 (1, 1012, 1),
 (2, 1041, 1),
 (3, 1033, -1),
 (4, 1072, -1),
 (5, 1046, -1);

INSERT INTO guided_tasks (guided_task_id, activity_task_type, activity_task_index, description, is_directed, is_forced, is_focused, narrator_name) VALUES
 (1, 'WIDGET_ACTIVITY', 1, 'Tap the shop button.', 1, 1, 1, 'jon'),
 (2, 'ASSET_STATE', 5, 'Buy a camp fire and place it.', 1, 1, 1, 'jon');

INSERT INTO asset_inspect_tasks (asset_inspect_task_id, asset_id, narration_title, narration_text, narrator_name, has_image) VALUES
 (1, 'bakery', 'The bakery', 'The baker makes bread for the whole town.', 'jon', 0),
 (2, 'harbour_trade', 'The harbour', 'Ships bring goods from far away.', 'jon', 0),
 (3, 'fountain', 'The fountain', 'The oldest well of the town, now a fountain.', 'jon', 0);

INSERT INTO exploration_tasks (exploration_task_id, asset_state_id, target_asset_id, count_all) VALUES
 (1, 1196, 'river_boat', 0),
 (2, 1196, 'river_boat', 1);

INSERT INTO cloud_asset_tasks (cloud_asset_task_id, asset_id, asset_state_id, position) VALUES
 (1, 'cloud_top', 1151, 'top'),
 (2, 'cloud_left', 1161, 'left'),
 (3, 'cloud_top', 1151, 'top:1');

INSERT INTO social_activity_tasks (social_activity_task_id, social_activity, social_name, count_all) VALUES
 (1, 'send_gift', 'wood_plank', 0),
 (2, 'visit_neighbor', 'visit', 0),
 (3, 'register', 'kiwi', 0);

-- ---------------------------------------------------------------- plans (shop premium items)
-- name exclusive_<resource> lists the packs of a resource; plan_items say what a pack holds.
INSERT INTO plans (plan_id, name, description, cost, cost_gold, cost_silver, cost_cheer, cost_axe, product_identification_number, start_sale_time, expiry_sale_time, expiry_sale_duration, probability, version, discount_cost, backed_plan, is_for_payer, min_level, display_order) VALUES
 (1, 'exclusive_gold', 'A few gold coins', 0.99, 0, 0, 0, 0, 'gold_pack_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (2, 'exclusive_gold', 'A bag of gold coins', 4.99, 0, 0, 0, 0, 'gold_pack_2', 0, 0, 0, 0, 1, 0, 0, 0, 1, 2),
 (3, 'exclusive_silver', 'A stack of silver', 0.99, 0, 0, 0, 0, 'silver_pack_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (4, 'exclusive_silver', 'A chest of silver', 4.99, 0, 0, 0, 0, 'silver_pack_2', 0, 0, 0, 0, 1, 0, 0, 0, 1, 2),
 (5, 'exclusive_cheer', 'A tray of lasagna', 0.99, 0, 0, 0, 0, 'lasagna_pack_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (6, 'exclusive_cheer', 'A feast of lasagna', 4.99, 0, 0, 0, 0, 'lasagna_pack_2', 0, 0, 0, 0, 1, 0, 0, 0, 1, 2),
 (7, 'exclusive_axe', 'A hedgeclipper', 0.99, 0, 0, 0, 0, 'axe_pack_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (8, 'exclusive_axe', 'A box of hedgeclippers', 4.99, 0, 0, 0, 0, 'axe_pack_2', 0, 0, 0, 0, 1, 0, 0, 0, 1, 2),
 (9, 'axe_refill', 'Three more harvests', 0, 2, 0, 0, 0, 'axe_refill_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (10, 'axe_refill', 'Six more harvests', 0, 4, 0, 0, 0, 'axe_refill_2', 0, 0, 0, 0, 1, 0, 0, 0, 1, 2),
 (13, 'axe_refill', 'Ten more harvests', 0, 6, 0, 0, 0, 'axe_refill_3', 0, 0, 0, 0, 1, 0, 0, 0, 1, 3),
 (11, 'sale_gold', 'Gold on sale', 2.99, 0, 0, 0, 0, 'gold_sale_1', 0, 0, 86400, 0, 1, 1.99, 0, 1, 1, 1),
 (12, 'sale_gold', 'Big gold sale', 9.99, 0, 0, 0, 0, 'gold_sale_2', 0, 0, 86400, 0, 1, 6.99, 0, 1, 1, 2),
 (21, 'scratch_ticket', 'A scratch ticket', 0, 1, 0, 0, 0, 'scratch_ticket_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (22, 'scratch_ticket', 'Three scratch tickets', 0, 2, 0, 0, 0, 'scratch_ticket_3', 0, 0, 0, 0, 1, 0, 0, 0, 1, 2),
 (23, 'scratch_ticket', 'Five scratch tickets', 0, 8, 0, 0, 0, 'scratch_ticket_5', 0, 0, 0, 0, 1, 0, 0, 0, 1, 3),
 (24, 'spin_wheel', 'A spin of the bonus wheel', 0, 1, 0, 0, 0, 'spin_wheel_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (25, 'jackpot', 'A jackpot ticket', 0, 1, 0, 0, 0, 'jackpot_ticket_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (31, 'slot_refill_new', 'One more inventory slot', 0, 2, 0, 0, 0, 'slot_refill_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (32, 'slot_refill_new', 'Three more inventory slots', 0, 5, 0, 0, 0, 'slot_refill_3', 0, 0, 0, 0, 1, 0, 0, 0, 1, 2),
 (33, 'slot_refill_new', 'Five more inventory slots', 0, 8, 0, 0, 0, 'slot_refill_5', 0, 0, 0, 0, 1, 0, 0, 0, 1, 3),
 (34, 'invitenbrslot_refill', 'A helping hand', 0, 1, 0, 0, 0, 'helping_hand_1', 0, 0, 0, 0, 1, 0, 0, 0, 1, 1),
 (35, 'nodiscount_gold', 'A chest of gold', 4.99, 0, 0, 0, 0, 'nodiscount_gold_1', 0, 0, 86400, 0, 1, 4.99, 0, 1, 1, 1);

INSERT INTO plan_items (plan_item_id, plan_id, item_id, item_type, quantity, version, sale_percentage) VALUES
 (1, 1, 'gold', 'resource', 10, 1, 10),
 (2, 2, 'gold', 'resource', 60, 1, 20),
 (3, 3, 'silver', 'resource', 1000, 1, 0),
 (4, 4, 'silver', 'resource', 6000, 1, 0),
 (5, 5, 'cheer', 'resource', 10, 1, 0),
 (6, 6, 'cheer', 'resource', 30, 1, 0),
 (7, 7, 'axe', 'resource', 1, 1, 0),
 (8, 8, 'axe', 'resource', 5, 1, 0),
 (9, 9, 'axe', 'resource', 3, 1, 0),
 (10, 10, 'axe', 'resource', 6, 1, 0),
 (13, 13, 'axe', 'resource', 10, 1, 0),
 (11, 11, 'gold', 'resource', 40, 1, 30),
 (12, 12, 'gold', 'resource', 150, 1, 30),
 (21, 21, 'scratchticketcollectable', 'collectable', 1, 1, 0),
 (22, 22, 'scratchticketcollectable', 'collectable', 3, 1, 0),
 (23, 23, 'scratchticketcollectable', 'collectable', 5, 1, 0),
 (24, 24, 'spinwheelcollectable', 'collectable', 3, 1, 0),
 (25, 25, 'jackpot_ticket', 'collectable', 1, 1, 0),
 (31, 31, 'inventorycollectable', 'collectable', 1, 1, 0),
 (32, 32, 'inventorycollectable', 'collectable', 3, 1, 0),
 (33, 33, 'inventorycollectable', 'collectable', 5, 1, 0),
 (34, 34, 'helping_hand', 'collectable', 1, 1, 0),
 (35, 35, 'gold', 'resource', 60, 1, 0);

-- ---------------------------------------------------------------- social
INSERT INTO social_gifts (social_gift_id, name, quantity, type, visibility, on_demand_quantity, available) VALUES
 (1, 'wood_plank', 1, 'collectable', 'all', 1, 5),
 (2, 'nails', 1, 'collectable', 'all', 1, 5),
 (3, 'silver', 50, 'resource', 'all', 50, -1);

INSERT INTO social_nbr_helpers (social_nbr_helper_id, name, quantity, type, visibility, on_demand_quantity) VALUES
 (1, 'helping_hand', 1, 'collectable', 'all', 1),
 (2, 'wood_plank', 1, 'collectable', 'all', 1);

-- ---------------------------------------------------------------- features, sales, mini-games
INSERT INTO feature_rewards (feature_reward_id, feature_type, reward_type, reward, minLevel, quantity, probability, imagename) VALUES
 (1, 'daily_bonus', 'resource', 'silver', 1, 100, 40, 'silver'),
 (2, 'daily_bonus', 'resource', 'gold', 1, 1, 10, 'gold'),
 (3, 'daily_bonus', 'resource', 'cheer', 1, 5, 30, 'cheer'),
 (4, 'daily_bonus', 'collectable', 'wood_plank', 1, 2, 20, 'wood_plank'),
 (28, 'daily_bonus', 'resource', 'silver', 1, 250, 20, 'silver'),
 (29, 'daily_bonus', 'resource', 'axe', 1, 1, 20, 'axe'),
 (30, 'daily_bonus', 'resource', 'cheer', 1, 10, 15, 'cheer'),
 (31, 'daily_bonus', 'resource', 'gold', 1, 3, 5, 'gold'),
 (5, 'spinthewheel_minigame', 'resource', 'silver', 1, 200, 50, 'silver'),
 (6, 'spinthewheel_minigame', 'resource', 'gold', 1, 2, 20, 'gold'),
 (7, 'spinthewheel_minigame', 'resource', 'axe', 1, 2, 30, 'axe'),
 (32, 'spinthewheel_minigame', 'resource', 'cheer', 1, 5, 40, 'cheer'),
 (33, 'spinthewheel_minigame', 'resource', 'silver', 1, 500, 20, 'silver'),
 (34, 'spinthewheel_minigame', 'resource', 'gold', 1, 5, 5, 'gold'),
 (35, 'spinthewheel_minigame', 'resource', 'axe', 1, 5, 10, 'axe'),
 (36, 'spinthewheel_minigame', 'resource', 'cheer', 1, 15, 15, 'cheer'),
 (8, 'scratch_off_ticket', 'resource', 'silver', 1, 150, 60, 'silver'),
 (9, 'scratch_off_ticket', 'resource', 'gold', 1, 3, 40, 'gold'),
 (10, 'memory_mini_game_round_1', 'resource', 'silver', 1, 300, 70, 'silver'),
 (11, 'memory_mini_game_round_1', 'resource', 'gold', 1, 2, 30, 'gold'),
 (12, 'exploration', 'collectable', 'shell', 1, 2, 70, 'shell'),
 (13, 'exploration', 'collectable', 'pearl', 1, 1, 30, 'pearl'),
 (14, 'memory_mini_game_round_2', 'resource', 'silver', 1, 500, 70, 'silver'),
 (15, 'memory_mini_game_round_2', 'resource', 'gold', 1, 3, 30, 'gold'),
 (16, 'memory_mini_game_round_3', 'resource', 'silver', 1, 800, 70, 'silver'),
 (17, 'memory_mini_game_round_3', 'resource', 'gold', 1, 5, 30, 'gold'),
 (18, 'scratch_off_ticket_minigame', 'resource', 'silver', 1, 150, 60, 'silver'),
 (19, 'scratch_off_ticket_minigame', 'resource', 'gold', 1, 3, 40, 'gold'),
 (20, 'memory_mini_game_round_4', 'resource', 'silver', 1, 1000, 70, 'silver'),
 (21, 'memory_mini_game_round_4', 'resource', 'axe', 1, 2, 30, 'axe'),
 (22, 'memory_mini_game_round_5', 'resource', 'silver', 1, 1500, 70, 'silver'),
 (23, 'memory_mini_game_round_5', 'resource', 'axe', 1, 3, 30, 'axe'),
 (24, 'memory_mini_game_round_6', 'resource', 'silver', 1, 2000, 70, 'silver'),
 (25, 'memory_mini_game_round_6', 'resource', 'axe', 1, 5, 30, 'axe'),
 -- how many digs/rows go by before an exploration finds an asset (the quantity), by probability
 (26, 'exploration_gf_underground_shelter', 'index', 'index', 1, 2, 60, NULL),
 (27, 'exploration_gf_underground_shelter', 'index', 'index', 1, 3, 40, NULL),
 (37, 'exploration_river_boat', 'index', 'index', 1, 2, 60, NULL),
 (38, 'exploration_river_boat', 'index', 'index', 1, 3, 40, NULL);

-- feature_name is a SaleSystem.FeatureClass constant; delta_duration and
-- level_trigger_offset_duration are hours; install times bound who gets it.
INSERT INTO features_and_sales (features_and_sale_id, feature_name, priority, start_time, end_time, delta_duration, level_trigger_offset_duration, cost, quest, reward, min_level, trigger_level, app_version, install_before_time, install_after_time, extra_info, extra_info_2) VALUES
 (1, 'bundle_sale', 1, '2026-01-01 00:00:00', '2030-12-31 23:59:59', 24, 0, 'gold:10', '', 'golden_statue', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', 'sale_gold', ''),
 (2, 'memory_mini_game', 2, '2026-01-01 00:00:00', '2030-12-31 23:59:59', 24, 0, 'gold:3', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '', ''),
 (3, 'scratchoff_ticket_sale', 3, '2026-01-01 00:00:00', '2030-12-31 23:59:59', 24, 0, 'gold:1', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '', ''),
 (4, 'lost_cargo', 4, '2000-01-01 00:00:00', '2000-01-01 00:00:00', 24, 0, 'gold:1', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '', ''),
 (5, 'progressive_sale', 5, '2026-01-01 00:00:00', '2030-12-31 23:59:59', 24, 0, '', '', '', 2, '2', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', 'gold_pack_1;gold_pack_2', ''),
 -- like lost_cargo, these run for delta_duration hours from the start the server keeps for the player
 (6, 'bogo_sale', 6, '2000-01-01 00:00:00', '2000-01-01 00:00:00', 24, 0, '', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '', ''),
 (7, 'golden_seed', 7, '2000-01-01 00:00:00', '2000-01-01 00:00:00', 24, 0, '', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '', ''),
 (8, 'helper_axe_sale', 8, '2000-01-01 00:00:00', '2000-01-01 00:00:00', 24, 0, '', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '', ''),
 (9, 'premium_asset_helper_sale', 9, '2000-01-01 00:00:00', '2000-01-01 00:00:00', 24, 0, '', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '', ''),
 -- a bundle sale shuts out the others: the higher priority comes first
 (10, 'nodiscount_bundle_sale_1', 10, '2000-01-01 00:00:00', '2000-01-01 00:00:00', 24, 0, '', '', '', 1, '1', '', '2000-01-01 00:00:00', '2000-01-01 00:00:00', 'nodiscount_gold', '');

INSERT INTO fixed_decoration_user_assets (fixed_decoration_user_asset_id, asset, state, xpos, ypos, flip_status) VALUES
 (1, 'town_sign', 'idle', 5, -2, 0),
 (2, 'town_well', 'idle', 2, -2, 0);

-- ---------------------------------------------------------------- texts
INSERT INTO intl_translations (intl_translation_id, identifier, en_prefix, locale_en, locale_de, locale_fr, locale_es, locale_pt, locale_ja, locale_ko) VALUES
 (1, 'Cottage', 'Cottage', 'Cottage', 'Cottage', 'Cottage', 'Cottage', 'Cottage', 'Cottage', 'Cottage'),
 (2, 'Bakery', 'Bakery', 'Bakery', 'Bakery', 'Bakery', 'Bakery', 'Bakery', 'Bakery', 'Bakery');

-- ---------------------------------------------------------------- game parameters
-- Dates are 'yyyy-MM-dd kk:mm:ss'. GameParameter.initializeOnCreate stops at the first value it
-- cannot parse, so every value here parses.
INSERT INTO game_params (game_param_id, value, version, unit) VALUES
 ('game_update_force_min_version', '0.0.0', 1, 'version'),
 ('game_update_optional_min_version', '0.0.0', 1, 'version'),
 ('google_game_update_force_min_version', '0.0.0', 1, 'version'),
 ('google_game_update_optional_min_version', '0.0.0', 1, 'version'),
 ('mandatory_force_update_required_versions', '0.0.0', 1, 'version'),
 ('static_diff_service_disabled', 'true', 1, 'flag'),
 ('request_count_to_send_cdn_metric', '100', 1, 'count'),
 ('file_logging', 'false', 1, 'flag'),
 ('default_neighbor_userid', '900001', 1, 'id'),
 ('initial_free_inventory_slot', '5', 1, 'count'),
 ('initial_free_invite_slot', '3', 1, 'count'),
 ('inventory_collectable_id', 'inventorycollectable', 1, 'id'),
 ('resume_session_threshold', '120', 1, 'seconds'),
 ('pre_program_sale_duration', '1', 1, 'days'),
 ('sale_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('sale_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('resource_sale_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('resource_sale_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('memory_mini_game_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('memory_mini_game_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('memory_mini_game_playing_cost', 'gold:3', 1, 'cost'),
 ('memory_mini_game_starting_grid', '4,4', 1, 'grid'),
 ('memory_mini_game_playable_grids', '3', 1, 'count'),
 ('sale_progressive_timer', '86400', 1, 'seconds'),
 ('holiday_progressive_timer', '86400', 1, 'seconds'),
 ('resource_upsell_reset_timer', '259200', 1, 'seconds'),
 ('unfinished_building_selling_cost', 'silver:10', 1, 'cost'),
 ('sell_percentage', '40', 1, 'percent'),
 ('speed_up_per_hour_cost', '4', 1, 'gold'),
 ('speed_up_per_min_cost', '1', 1, 'gold'),
 ('speed_up_minimum_cost', '1', 1, 'gold'),
 ('social_request_expiry_time', '604800', 1, 'seconds'),
 ('social_invite_timeout', '604800', 1, 'seconds'),
 ('max_social_invites', '10', 1, 'count'),
 ('max_social_notification_daily', '5', 1, 'count'),
 ('social_gift_request_expiry', '604800', 1, 'seconds'),
 ('social_gift_send_expiry', '604800', 1, 'seconds'),
 ('social_gift_request_window', '86400', 1, 'seconds'),
 ('social_gift_send_window', '86400', 1, 'seconds'),
 ('social_max_gifts_per_neighbor', '1', 1, 'count'),
 ('social_max_gifts', '25', 1, 'count'),
 ('social_max_accepts', '25', 1, 'count'),
 ('social_nbr_helper_request_expiry', '604800', 1, 'seconds'),
 ('social_nbr_helper_send_expiry', '604800', 1, 'seconds'),
 ('social_nbr_helper_request_window', '86400', 1, 'seconds'),
 ('social_nbr_helper_send_window', '86400', 1, 'seconds'),
 ('social_pending_nbr_help_timeout', '604800', 1, 'seconds'),
 ('refresh_user_social_data', '300', 1, 'seconds'),
 ('google_plus_enabled', 'false', 1, 'flag'),
 ('default_trade_exchange_count', '3', 1, 'count'),
 ('trade_journey_destinations', 'Coral Bay,Pine Island,Sunset Port', 1, 'names'),
 ('max_resource_contract', '3', 1, 'count'),
 ('exploration_task_cost', 'axe:1', 1, 'cost'),
 ('initial_debris_batch_count', '3', 1, 'count'),
 ('spin_the_wheel_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('spin_the_wheel_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('scratchoff_ticket_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('scratchoff_ticket_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('jackpot_id', '1', 1, 'id'),
 ('jackpot_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('jackpot_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('jackpot_initial_reward', 'gold:1000', 1, 'reward'),
 ('jackpot_reward', '100@silver:10', 1, 'reward'),
 ('jackpot_data_interval', '300', 1, 'seconds'),
 ('jackpot_user_contribution', '1', 1, 'gold'),
 ('lost_cargo_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('lost_cargo_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('lost_cargo_size', '5', 1, 'count'),
 ('rate_app_start_time', '2026-01-01 00:00:00', 1, 'date'),
 ('rate_app_end_time', '2030-12-31 23:59:59', 1, 'date'),
 ('rate_app_internal_thresold_rating', '4', 1, 'stars'),
 ('notification_window_start_time', '9', 1, 'hour'),
 ('notification_window_close_time', '21', 1, 'hour'),
 ('max_notification_daily', '3', 1, 'count'),
 ('game_reminder_notification_max_count', '2', 1, 'count'),
 ('push_notification_flag', '1', 1, 'flag'),
 ('adcolony_priority', '1', 1, 'order'),
 ('adflurry_priority', '2', 1, 'order'),
 ('video_ad_inverval', '300', 1, 'seconds'),
 ('daily_bonus_wagon_endy', '260', 1, 'pixels'),
 ('max_video_ad_count', '5', 1, 'count'),
 ('video_ad_reward', 'sw_movie_stub_collectable:1', 1, 'reward'),
 ('movie_stub_collectable', 'sw_movie_stub_collectable', 1, 'id'),
 ('video_ad_actor_asset_id', 'sw_video_ad_theater', 1, 'id'),
 ('max_walking_helpers', '3', 1, 'count'),
 ('show_helper_outfit_icon', 'true', 1, 'flag'),
 ('show_location_icon', 'false', 1, 'flag'),
 ('show_discount_in_sale_popup', 'true', 1, 'flag'),
 ('show_premium_asset', 'true', 1, 'flag'),
 ('bogo_category', 'specials', 1, 'id'),
 ('bogo_ratio', '0', 1, 'percent'),
 ('golden_seed_sale_assets_bundle_1', 'wt_golden_seed', 1, 'ids');

-- ---------------------------------------------------------------- levels and their rewards
-- level 1 of style (HAPPINESS) must exist: the database sanity check looks for it.
INSERT INTO levels (level_id, name, resource_id, level, min_quantity, max_house_count, level_announcer) VALUES
 (1, 'Newcomer', 'xp', 1, 0, 5, 'jon'),
 (2, 'Settler', 'xp', 2, 20, 8, 'jon'),
 (3, 'Villager', 'xp', 3, 60, 10, 'jon'),
 (4, 'Townsfolk', 'xp', 4, 120, 12, 'jon'),
 (5, 'Builder', 'xp', 5, 200, 15, 'jon'),
 (6, 'Mayor', 'xp', 6, 320, 20, 'jon'),
 (7, 'Governor', 'xp', 7, 480, 25, 'jon'),
 (8, 'Senator', 'xp', 8, 700, 30, 'jon'),
 (101, 'Plain', 'happiness', 1, 0, 8, 'jon'),
 (102, 'Pretty', 'happiness', 2, 10, 10, 'jon'),
 (103, 'Charming', 'happiness', 3, 30, 12, 'jon'),
 (104, 'Stylish', 'happiness', 4, 60, 15, 'jon');

INSERT INTO level_rewards (level_reward_id, level_id, resource_id, quantity) VALUES
 (1, 2, 'silver', 100),
 (2, 2, 'gold', 1),
 (3, 3, 'silver', 200),
 (4, 3, 'cheer', 5),
 (5, 4, 'gold', 2),
 (6, 5, 'silver', 500),
 (7, 6, 'gold', 3),
 (8, 102, 'silver', 50),
 (9, 103, 'gold', 1);

INSERT INTO level_special_rewards (level_special_reward_id, level_id, item_type, item_id, quantity) VALUES
 (1, 3, 'collectable', 'inventorycollectable', 1),
 (2, 4, 'collectable', 'inventorycollectable', 2);

-- ---------------------------------------------------------------- state costs and rewards
-- A cost is paid when the state's activity starts; a reward is given when the state is left.
INSERT INTO asset_state_costs (asset_state_cost_id, asset_state_id, level, resource_id, quantity) VALUES
 (1, 1012, 1, 'cheer', 1),
 (2, 1022, 1, 'cheer', 1),
 (3, 1034, 1, 'silver', 20),
 (4, 1014, 1, 'silver', 200),
 (5, 1094, 1, 'silver', 50),
 (6, 1071, 1, 'cheer', 1),
 (7, 1078, 1, 'silver', 30),
 (31, 1084, 1, 'silver', 150),
 (41, 1035, 1, 'silver', 300),
 (42, 1095, 1, 'silver', 600),
 (43, 1079, 1, 'silver', 400),
 (9, 1101, 1, 'axe', 1),
 (10, 1111, 1, 'axe', 1),
 (11, 1126, 1, 'axe', 1),
 (12, 1141, 1, 'axe', 1),
 (48, 1142, 1, 'axe', 1),
 (13, 1151, 1, 'axe', 5),
 (14, 1161, 1, 'axe', 5),
 (15, 1171, 1, 'axe', 5),
 (18, 1191, 0, 'axe', 3),
 (20, 1061, 1, 'cheer', 1),
 (21, 1066, 1, 'cheer', 1),
 (22, 1014, 2, 'silver', 400),
 (23, 1034, 2, 'silver', 50),
 (24, 1094, 2, 'silver', 100),
 (25, 1078, 2, 'silver', 60);

INSERT INTO asset_state_rewards (asset_state_reward_id, asset_state_id, level, resource_id, quantity, probability) VALUES
 (1, 1011, 1, 'xp', 5, 1.0),
 (2, 1013, 1, 'silver', 20, 1.0),
 (3, 1013, 1, 'xp', 2, 1.0),
 (4, 1021, 1, 'xp', 10, 1.0),
 (5, 1023, 1, 'silver', 45, 1.0),
 (6, 1023, 1, 'xp', 4, 1.0),
 (7, 1031, 1, 'xp', 10, 1.0),
 (8, 1033, 1, 'silver', 60, 1.0),
 (9, 1033, 1, 'xp', 5, 1.0),
 (10, 1014, 1, 'xp', 10, 1.0),
 (11, 1041, 1, 'happiness', 2, 1.0),
 (12, 1051, 1, 'happiness', 5, 1.0),
 (36, 1046, 1, 'happiness', 1, 1.0),
 (37, 1204, 1, 'gold', 2, 1.0),
 (38, 1206, 1, 'silver', 150, 1.0),
 (39, 1301, 1, 'xp', 5, 1.0),
 (45, 1014, 2, 'xp', 20, 1.0),
 (46, 1033, 2, 'silver', 150, 1.0),
 (47, 1033, 2, 'xp', 10, 1.0),
 (50, 1077, 2, 'silver', 180, 1.0),
 (51, 1013, 2, 'silver', 30, 1.0),
 (52, 1013, 3, 'silver', 45, 1.0),
 (43, 1036, 1, 'xp', 30, 1.0),
 (44, 1038, 1, 'silver', 120, 1.0),
 (40, 1303, 1, 'silver', 25, 1.0),
 (41, 1303, 1, 'xp', 2, 1.0),
 (42, 1311, 1, 'happiness', 2, 1.0),
 (13, 1062, 1, 'silver', 15, 1.0),
 (14, 1067, 1, 'silver', 40, 1.0),
 (15, 1071, 1, 'silver', 30, 1.0),
 (16, 1077, 1, 'silver', 80, 1.0),
 (72, 1232, 1, 'gold', 1, 1.0),
 (17, 1083, 1, 'xp', 5, 1.0),
 (61, 1084, 1, 'xp', 10, 1.0),
 (20, 1101, 1, 'silver', 5, 1.0),
 (21, 1101, 1, 'xp', 1, 1.0),
 (22, 1111, 1, 'silver', 5, 1.0),
 (23, 1111, 1, 'xp', 1, 1.0),
 (24, 1126, 1, 'xp', 2, 1.0),
 (25, 1131, 1, 'gold', 2, 1.0),
 (26, 1141, 1, 'xp', 2, 1.0),
 (71, 1142, 1, 'xp', 2, 1.0),
 (27, 1151, 1, 'xp', 20, 1.0),
 (28, 1161, 1, 'xp', 20, 1.0),
 (29, 1171, 1, 'xp', 20, 1.0),
 (30, 1181, 1, 'xp', 10, 1.0),
 (31, 1182, 1, 'xp', 20, 1.0),
 (32, 1192, 1, 'silver', 100, 0.6),
 (33, 1192, 1, 'gold', 3, 0.4),
 (34, 1196, 1, 'xp', 5, 1.0),
 (35, 1199, 1, 'silver', 50, 1.0),
 (62, 1241, 1, 'silver', 120, 1.0),
 (63, 1241, 1, 'xp', 4, 1.0),
 (81, 1541, 1, 'silver', 80, 0.7),
 (82, 1541, 1, 'gold', 1, 0.3);

-- ---------------------------------------------------------------- quest rewards and order
INSERT INTO quest_rewards (quest_reward_id, quest_id, resource_id, quantity) VALUES
 (1, 'q_welcome', 'silver', 200),
 (2, 'q_welcome', 'xp', 10),
 (3, 'q_baker', 'silver', 300),
 (4, 'q_baker', 'xp', 20),
 (5, 'q_quarry', 'gold', 2),
 (6, 'q_style', 'happiness', 5),
 (7, 'q_style', 'xp', 15),
 (8, 'q_sights', 'xp', 5);

INSERT INTO quest_special_rewards (quest_special_reward_id, quest_id, item_type, item_id, quantity) VALUES
 (1, 'q_baker', 'collectable', 'bread', 2),
 (2, 'q_quarry', 'collectable', 'nails', 3);

-- q_quarry opens after q_welcome, q_style after q_baker
INSERT INTO quest_dependencies (quest_dependency_id, quest_id, dependson_quest_id) VALUES
 (1, 'q_quarry', 'q_welcome'),
 (2, 'q_style', 'q_baker');

INSERT INTO quest_images (quest_image_id, imageZipMd5, quest_image_category) VALUES
 (1, NULL, 'town');

-- the other kinds of quest task (ids are the activity_task_index of quest_tasks / guided_tasks)
INSERT INTO asset_activity_tasks (asset_activity_task_id, asset_id, activity_id) VALUES
 (1, 'cottage', 'harvest'),
 (2, 'bakery', 'postcontract');
INSERT INTO resource_activity_tasks (resource_activity_task_id, resource_id, activity_type) VALUES
 (1, 'silver', 'EARN'),
 (2, 'gold', 'SPEND');
INSERT INTO level_up_tasks (level_up_task_id, resource_id) VALUES
 (1, 'xp'),
 (2, 'happiness');
INSERT INTO game_event_tasks (game_event_task_id, event_name) VALUES
 (1, 'hot_balloon_active'),
 (2, 'daily_bonus_collected');
INSERT INTO widget_activity_tasks (widget_activity_task_id, widget_id, widget_activity) VALUES
 (1, 'HUD_MARKET_BUTTON', 'CLICK'),
 (2, 'HUD_STORAGE_BUTTON', 'CLICK');
INSERT INTO category_activity_tasks (category_activity_task_id, asset_category_id, activity_id) VALUES
 (1, 'houses', 'harvest'),
 (2, 'crops', 'harvest');
INSERT INTO category_state_tasks (category_state_task_id, asset_category_id, asset_state_name) VALUES
 (1, 'houses', 'last'),
 (2, 'decorations', 'last');
INSERT INTO collectable_activity_tasks (collectable_activity_task_id, collectable_id, activity_type) VALUES
 (1, 'bread', 'EARN'),
 (2, 'wood_plank', 'EARN');
INSERT INTO sink_activity_tasks (sink_activity_task_id, asset_id, activity_id, sink_state, cost, rewards, reward_state) VALUES
 (1, 'gf_lost_cargo', 'break', 'last', 'axe:3', 'silver:100', 'last'),
 (2, 'gift_box', 'break', 'last', 'silver:0', 'silver:50', 'last');

-- ---------------------------------------------------------------- town life
INSERT INTO asset_citizens (asset_citizen_id, asset_id, citizen_id) VALUES
 ('cottage_bear', 'cottage', 'citizen_bear'),
 ('farmhouse_fox', 'farmhouse', 'citizen_fox'),
 ('harbour_ship', 'harbour_trade', 'citizen_ship');
INSERT INTO asset_critters (asset_critter_id, asset_id, critter_id, critter_tile_x, critter_tile_y) VALUES
 ('molehill_mole', 'molehill', 'critter_mole', 0, 0),
 ('bush_crow', 'bush_small', 'critter_crow', 0, 0);
INSERT INTO auto_generation_probabilities (auto_generation_probability_id, asset_id, probability) VALUES
 (1, 'rock_small', 50),
 (2, 'bush_small', 40),
 (3, 'molehill', 10),
 (4, 'spinthewheel_minigame', 100);
INSERT INTO featured_assets (featured_asset_id, asset_id, display_order) VALUES
 (1, 'clock_tower', 1),
 (2, 'golden_statue', 2);

-- ---------------------------------------------------------------- daily bonus, news, mini-games
INSERT INTO daily_bonus_items (daily_bonus_item_id, day) VALUES
 (1, 1), (2, 2), (3, 3), (4, 4), (5, 5);
INSERT INTO daily_news_items (daily_news_item_id, asset_id, expiry_time) VALUES
 ('news_clock_tower', 'clock_tower', 1924991999),
 ('news_statue', 'golden_statue', 1924991999);
INSERT INTO slot_machines (slot_machine_id, name, resource_id, wager, maximum_reward) VALUES
 (1, 'silver_slots', 'silver', 50, 1000),
 (2, 'gold_slots', 'gold', 1, 20),
 (3, 'axe_slots', 'axe', 1, 10);
INSERT INTO slot_payouts (slot_payout_id, slot_machine_id, resource_id, quantity, probability) VALUES
 (1, 1, 'silver', 100, 0.3),
 (2, 1, 'silver', 500, 0.05),
 (3, 2, 'gold', 3, 0.2),
 (4, 2, 'gold', 10, 0.02),
 (5, 3, 'axe', 2, 0.2),
 (6, 3, 'axe', 5, 0.02);
INSERT INTO content_bundles (content_bundle_id, name, description, start_time, expiry_time) VALUES
 ('bundle_spring', 'Spring', 'Spring items', 1767225600, 1924991999),
 ('bundle_harbour', 'Harbour', 'Harbour items', 1767225600, 1924991999);

-- ---------------------------------------------------------------- popups, notifications, social pictures
INSERT INTO popup_definitions (popup_definition_id, title, description, announcer_image) VALUES
 ('welcome', 'Welcome!', 'Build a lovely town with your neighbours.', 'jon'),
 ('spin_the_wheel', 'Spin the wheel', 'Spin once a day for a prize.', 'jon'),
 ('memory_game', 'Memory game', 'Match the pairs to win.', 'jon'),
 ('jackpot', 'Jackpot', 'Join the jackpot for a big prize.', 'jon'),
 ('bundle_sale', 'Treasure sale', 'A chest of gold at a special price.', 'jon'),
 -- the progressive sale's description lists the product ids of its packs, ';'-separated
 ('progressive_sale', 'Buy more, save more', 'gold_pack_1;gold_pack_2', 'jon'),
 ('sale', 'YY sale', 'XX% off YY in the shop!', 'jon'),
 ('helper_axe_sale', 'Helpers for hedgeclippers', 'Hire a helper with hedgeclippers.', 'jon');
INSERT INTO game_reminder_notifications (game_reminder_notification_id, notification_delay, notification_string) VALUES
 ('1', 1440, 'Your town misses you!'),
 ('2', 4320, 'Your neighbours sent you gifts.');
INSERT INTO special_reminder_notifications (special_reminder_notification_id, notification_string) VALUES
 ('sale', 'A sale is on in the shop!'),
 ('bonus', 'Your daily bonus is waiting.');
INSERT INTO asset_activity_notifications (asset_activity_notification_id, asset_id, activity_id, notification_string) VALUES
 (1, 'bakery', 'postcontract', 'Fresh bread is ready at the bakery!'),
 (2, 'harbour_trade', 'postcontract', 'Your ship is back in the harbour!');
INSERT INTO asset_state_notifications (asset_state_notification_id, asset_state_id, notification_string) VALUES
 (1, 1013, 'Rent is ready at the cottage!'),
 (2, 1023, 'Rent is ready at the farmhouse!');
INSERT INTO category_activity_notifications (category_activity_notification_id, asset_category_id, activity_id, notification_string) VALUES
 (1, 'houses', 'construct', 'A house is finished!'),
 (2, 'crops', 'harvest', 'Your crops are ripe!');
INSERT INTO category_state_notifications (category_state_notification_id, asset_category_id, asset_state_name, notification_string) VALUES
 (1, 'houses', 'ready', 'Rent is ready!'),
 (2, 'crops', 'last', 'Crops are ready!');
INSERT INTO profile_pics (profile_pic_id, name, gender) VALUES
 ('rubymae', 'Ruby Mae', 'f'),
 ('carson', 'Carson', 'm');
INSERT INTO more_games (more_game_id, name, description, game_uri) VALUES
 (1, 'Puzzle Garden', 'A puzzle game', 'market://details?id=example.puzzle'),
 (2, 'Island Farm', 'A farming game', 'market://details?id=example.farm');
