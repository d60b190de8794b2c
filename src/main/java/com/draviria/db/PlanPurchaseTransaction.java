package com.draviria.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * An in-app purchase the store reported, kept until the game has credited it (isProcessed).
 * Unprocessed ones are replayed at start.
 */
@DatabaseTable(tableName = "plan_purchase_transactions")
public class PlanPurchaseTransaction extends BaseDaoEnabled<PlanPurchaseTransaction, String> {

	private static Dao<PlanPurchaseTransaction, String> transactionDao;

	/**
	 * The store's order id.
	 */
	@DatabaseField(id = true)
	public String id;

	@DatabaseField
	public String productId;

	@DatabaseField
	public String developerPayload;

	@DatabaseField
	public String packageName;

	@DatabaseField
	public String purchaseToken;

	@DatabaseField
	public String notificationId;

	@DatabaseField
	public long purchaseTime;

	@DatabaseField
	public long nonce;

	@DatabaseField(columnName = "is_processed")
	public boolean isProcessed;

	public PlanPurchaseTransaction() {
	}

	public PlanPurchaseTransaction(String orderId, String productId, String developerPayload, String packageName,
			String purchaseToken, String notificationId, long purchaseTime, long nonce) {
		this.id = orderId;
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.packageName = packageName;
		this.purchaseToken = purchaseToken;
		this.notificationId = notificationId;
		this.purchaseTime = purchaseTime;
		this.nonce = nonce;
	}

	public static void initializeWithDao(Dao<PlanPurchaseTransaction, String> dao) {
		transactionDao = dao;
	}

	/**
	 * Stores the transaction unless one with its order id is there already.
	 */
	public static void saveTransaction(PlanPurchaseTransaction transaction) throws SQLException {
		if (transactionDao != null) {
			transactionDao.createIfNotExists(transaction);
		}
	}

	/**
	 * Marks the stored transaction of this order credited.
	 */
	public static void markProcessed(String orderId) throws SQLException {
		if (transactionDao == null || orderId == null) {
			return;
		}
		PlanPurchaseTransaction transaction = transactionDao.queryForId(orderId);
		if (transaction != null && !transaction.isProcessed) {
			transaction.isProcessed = true;
			transactionDao.update(transaction);
		}
	}

	/**
	 * Transactions not yet credited; null when there are none or the table cannot be read.
	 */
	public static List<PlanPurchaseTransaction> getUnprocessedPurchaseTransactions() {
		if (transactionDao == null) {
			return null;
		}
		try {
			List<PlanPurchaseTransaction> list = transactionDao.queryForEq("is_processed", Boolean.FALSE);
			return list.isEmpty() ? null : list;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
