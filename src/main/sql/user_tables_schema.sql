-- Tables of GenericDbHelper.getUserDbClasses(), as the ORMLite classes declare them.
-- Each table as its ORMLite entity class declares it (columns, types and keys as ORMLite
-- creates them on SQLite); keep in step with the classes. The rows are in the data file.
-- com.draviria.db.PendingDownload
CREATE TABLE `pending_downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `subFolderName` VARCHAR, `finalFileName` VARCHAR, `urlTail` VARCHAR, `minLevel` INTEGER, `updateTime` BIGINT, `downloadAttempts` INTEGER);
CREATE INDEX `pending_downloads_urlTail_idx` ON `pending_downloads` ( `urlTail` );
-- com.draviria.db.PlanPurchaseTransaction
CREATE TABLE `plan_purchase_transactions` (`id` VARCHAR, `productId` VARCHAR, `developerPayload` VARCHAR, `packageName` VARCHAR, `purchaseToken` VARCHAR, `notificationId` VARCHAR, `purchaseTime` BIGINT, `nonce` BIGINT, `is_processed` BOOLEAN, PRIMARY KEY (`id`));
