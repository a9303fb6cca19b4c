/*
 * Stores and reads cart rows in the `CartItem` table of a Room database, mapping each row to a
 * `CartItem` object and back. Writes go through pre-built statements: an insertion adapter and a
 * uid-keyed deletion adapter for whole objects, and two shared statements that delete or change
 * quantity by item id plus weight. Reads run a one-off query, look up column positions once, then
 * copy every column of each row into a new `CartItem`. Each write runs inside its own database
 * transaction, and each borrowed statement, cursor or query is released in a `finally` block so it
 * is freed even when the SQL throws.
 */
package com.shop.flashdeal.database.dao_interface;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.shop.flashdeal.database.dao_entities.CartItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CartItemDao_Impl implements CartItemDao {
  /**
   * Database every statement and transaction below runs against; all adapters are built from it in
   * the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Inserts whole `CartItem` objects; binds all 13 columns in the order listed in its INSERT text.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCartItem;

  /**
   * Deletes whole `CartItem` objects, matching them by `uid` alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCartItem;

  /**
   * Reusable compiled DELETE keyed on item id and weight, borrowed with acquire and handed back
   * with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveItem;

  /**
   * Reusable compiled UPDATE of the quantity column, keyed on item id and weight like the removal
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Only builds the statement holders here; the SQL is supplied through each createQuery override.
   */
  public CartItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCartItem = new EntityInsertionAdapter<CartItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of a uid of 0, so an object whose uid was never set
        // does not insert a literal 0 key. OR ABORT makes a constraint clash throw, which rolls
        // back the whole batch in insertAll.
        return "INSERT OR ABORT INTO `CartItem`(`uid`,`itemId`,`itemName`,`itemDesc`,`itemPrice`,`itemGst`,`itemGstPrice`,`itemImg`,`itemMrp`,`itemQty`,`stock_status`,`itemWeight`,`itemDiscount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartItem value) {
        // Placeholder 1 is the uid, bound as a long; the string columns that follow bind SQL NULL
        // when the getter returns null, because bindString does not accept null.
        stmt.bindLong(1, value.getUid());
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }
        if (value.getItemName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItemName());
        }
        if (value.getItemDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getItemDesc());
        }
        if (value.getItemPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItemPrice());
        }
        if (value.getItemGst() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getItemGst());
        }
        if (value.getItemGstPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getItemGstPrice());
        }
        if (value.getItemImg() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getItemImg());
        }
        if (value.getItemMrp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getItemMrp());
        }
        if (value.getItemQty() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getItemQty());
        }
        if (value.getStock_status() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStock_status());
        }
        if (value.getItemWeight() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getItemWeight());
        }
        if (value.getItemDiscount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getItemDiscount());
        }
      }
    };
    this.__deletionAdapterOfCartItem = new EntityDeletionOrUpdateAdapter<CartItem>(__db) {
      @Override
      public String createQuery() {
        // Only the uid identifies the row, so the other fields of the passed object play no part
        // in the match.
        return "DELETE FROM `CartItem` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartItem value) {
        // An object whose uid matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__preparedStmtOfRemoveItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE compares patterns, so a `%` or `_` inside the id or weight acts as a wildcard, and
        // SQLite's LIKE ignores ASCII letter case by default.
        final String _query = "delete FROM CartItem WHERE itemId LIKE ? AND itemWeight LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run qty, id, weight; update binds its arguments in that same order.
        final String _query = "UPDATE CartItem SET itemQty = ? WHERE itemId LIKE ? AND itemWeight LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Inserts every given item in one transaction, so either all rows are added or, if any insert
   * throws, none are.
   */
  @Override
  public void insertAll(CartItem... items) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCartItem.insert(items);
      // Reached only when every insert succeeded; without this call endTransaction rolls the work
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran, and must run even
      // after an exception to close the transaction.
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed item by uid within a single transaction; an empty list commits without
   * changing anything.
   */
  @Override
  public void delete(List<CartItem> items) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCartItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose itemId matches `ids` and whose itemWeight matches `wt`, so the same
   * item stored under another weight stays in the cart. A null argument binds NULL, and LIKE
   * against NULL matches no row.
   */
  @Override
  public void removeItem(String ids, String wt) {
    // Borrowed before the transaction begins and released only in the finally block, after
    // endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (ids == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ids);
      }
      _argIndex = 2;
      if (wt == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, wt);
      }
      // The count of deleted rows is discarded, so callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back for reuse; skipping this would keep the shared statement locked
      // to this call.
      __preparedStmtOfRemoveItem.release(_stmt);
    }
  }

  /**
   * Example: update("3", "P1", "500g") binds "3", "P1", "500g" to placeholders 1 to 3 and sets
   * itemQty to "3" on every row with itemId P1 and itemWeight 500g; if no row matches, nothing
   * changes and no error is raised.
   */
  @Override
  public void update(String qty, String ids, String wt) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (qty == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, qty);
      }
      _argIndex = 2;
      if (ids == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ids);
      }
      _argIndex = 3;
      if (wt == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, wt);
      }
      // Quantity is stored as text, so whatever string is passed is written without any numeric
      // check.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Returns every row whose itemId matches `ids`, across all weights, as a new list; no match
   * gives an empty list, never null.
   */
  @Override
  public List<CartItem> findById(String ids) {
    final String _sql = "SELECT * FROM CartItem WHERE itemId LIKE ?";
    // Borrows a pooled query holder sized for one argument; it is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL here makes the LIKE test yield NULL for every row, so the result is empty.
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ids);
    }
    // Runs outside any transaction opened by this method, since it only reads.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfItemName = _cursor.getColumnIndexOrThrow("itemName");
      final int _cursorIndexOfItemDesc = _cursor.getColumnIndexOrThrow("itemDesc");
      final int _cursorIndexOfItemPrice = _cursor.getColumnIndexOrThrow("itemPrice");
      final int _cursorIndexOfItemGst = _cursor.getColumnIndexOrThrow("itemGst");
      final int _cursorIndexOfItemGstPrice = _cursor.getColumnIndexOrThrow("itemGstPrice");
      final int _cursorIndexOfItemImg = _cursor.getColumnIndexOrThrow("itemImg");
      final int _cursorIndexOfItemMrp = _cursor.getColumnIndexOrThrow("itemMrp");
      final int _cursorIndexOfItemQty = _cursor.getColumnIndexOrThrow("itemQty");
      final int _cursorIndexOfStockStatus = _cursor.getColumnIndexOrThrow("stock_status");
      final int _cursorIndexOfItemWeight = _cursor.getColumnIndexOrThrow("itemWeight");
      final int _cursorIndexOfItemDiscount = _cursor.getColumnIndexOrThrow("itemDiscount");
      // Presized to the row count so the list does not grow while rows are added.
      final List<CartItem> _result = new ArrayList<CartItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CartItem _item;
        _item = new CartItem();
        final int _tmpUid;
        // The uid column is read as an int, although insertion binds it as a long.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpItemId;
        // getString returns null for a NULL column, so each field of a row can come back null.
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmpItemName;
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        _item.setItemName(_tmpItemName);
        final String _tmpItemDesc;
        _tmpItemDesc = _cursor.getString(_cursorIndexOfItemDesc);
        _item.setItemDesc(_tmpItemDesc);
        final String _tmpItemPrice;
        _tmpItemPrice = _cursor.getString(_cursorIndexOfItemPrice);
        _item.setItemPrice(_tmpItemPrice);
        final String _tmpItemGst;
        _tmpItemGst = _cursor.getString(_cursorIndexOfItemGst);
        _item.setItemGst(_tmpItemGst);
        final String _tmpItemGstPrice;
        _tmpItemGstPrice = _cursor.getString(_cursorIndexOfItemGstPrice);
        _item.setItemGstPrice(_tmpItemGstPrice);
        final String _tmpItemImg;
        _tmpItemImg = _cursor.getString(_cursorIndexOfItemImg);
        _item.setItemImg(_tmpItemImg);
        final String _tmpItemMrp;
        _tmpItemMrp = _cursor.getString(_cursorIndexOfItemMrp);
        _item.setItemMrp(_tmpItemMrp);
        final String _tmpItemQty;
        _tmpItemQty = _cursor.getString(_cursorIndexOfItemQty);
        _item.setItemQty(_tmpItemQty);
        final String _tmpStock_status;
        _tmpStock_status = _cursor.getString(_cursorIndexOfStockStatus);
        _item.setStock_status(_tmpStock_status);
        final String _tmpItemWeight;
        _tmpItemWeight = _cursor.getString(_cursorIndexOfItemWeight);
        _item.setItemWeight(_tmpItemWeight);
        final String _tmpItemDiscount;
        _tmpItemDiscount = _cursor.getString(_cursorIndexOfItemDiscount);
        _item.setItemDiscount(_tmpItemDiscount);
        _result.add(_item);
      }
      // Returned only after every row has been copied, since the cursor is closed right after.
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees its database resources first.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like findById but also matches itemWeight, so it picks out the rows of one item at one weight;
   * both patterns must match.
   */
  @Override
  public List<CartItem> findByIdWeight(String ids, String weight) {
    final String _sql = "SELECT * FROM CartItem WHERE itemId LIKE ? AND itemWeight LIKE ?";
    // Two placeholders: id first, weight second, matching the order in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ids);
    }
    _argIndex = 2;
    if (weight == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weight);
    }
    // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfItemName = _cursor.getColumnIndexOrThrow("itemName");
      final int _cursorIndexOfItemDesc = _cursor.getColumnIndexOrThrow("itemDesc");
      final int _cursorIndexOfItemPrice = _cursor.getColumnIndexOrThrow("itemPrice");
      final int _cursorIndexOfItemGst = _cursor.getColumnIndexOrThrow("itemGst");
      final int _cursorIndexOfItemGstPrice = _cursor.getColumnIndexOrThrow("itemGstPrice");
      final int _cursorIndexOfItemImg = _cursor.getColumnIndexOrThrow("itemImg");
      final int _cursorIndexOfItemMrp = _cursor.getColumnIndexOrThrow("itemMrp");
      final int _cursorIndexOfItemQty = _cursor.getColumnIndexOrThrow("itemQty");
      final int _cursorIndexOfStockStatus = _cursor.getColumnIndexOrThrow("stock_status");
      final int _cursorIndexOfItemWeight = _cursor.getColumnIndexOrThrow("itemWeight");
      final int _cursorIndexOfItemDiscount = _cursor.getColumnIndexOrThrow("itemDiscount");
      // An empty cursor leaves this list empty and skips the loop.
      final List<CartItem> _result = new ArrayList<CartItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CartItem _item;
        _item = new CartItem();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmpItemName;
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        _item.setItemName(_tmpItemName);
        final String _tmpItemDesc;
        _tmpItemDesc = _cursor.getString(_cursorIndexOfItemDesc);
        _item.setItemDesc(_tmpItemDesc);
        final String _tmpItemPrice;
        _tmpItemPrice = _cursor.getString(_cursorIndexOfItemPrice);
        _item.setItemPrice(_tmpItemPrice);
        final String _tmpItemGst;
        _tmpItemGst = _cursor.getString(_cursorIndexOfItemGst);
        _item.setItemGst(_tmpItemGst);
        final String _tmpItemGstPrice;
        _tmpItemGstPrice = _cursor.getString(_cursorIndexOfItemGstPrice);
        _item.setItemGstPrice(_tmpItemGstPrice);
        final String _tmpItemImg;
        _tmpItemImg = _cursor.getString(_cursorIndexOfItemImg);
        _item.setItemImg(_tmpItemImg);
        final String _tmpItemMrp;
        _tmpItemMrp = _cursor.getString(_cursorIndexOfItemMrp);
        _item.setItemMrp(_tmpItemMrp);
        final String _tmpItemQty;
        _tmpItemQty = _cursor.getString(_cursorIndexOfItemQty);
        _item.setItemQty(_tmpItemQty);
        final String _tmpStock_status;
        _tmpStock_status = _cursor.getString(_cursorIndexOfStockStatus);
        _item.setStock_status(_tmpStock_status);
        final String _tmpItemWeight;
        _tmpItemWeight = _cursor.getString(_cursorIndexOfItemWeight);
        _item.setItemWeight(_tmpItemWeight);
        final String _tmpItemDiscount;
        _tmpItemDiscount = _cursor.getString(_cursorIndexOfItemDiscount);
        _item.setItemDiscount(_tmpItemDiscount);
        _result.add(_item);
      }
      // Each call builds fresh objects, so later edits to them do not touch the database until
      // written back.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every cart row with no filter; an empty table gives an empty list.
   */
  @Override
  public List<CartItem> getAll() {
    final String _sql = "SELECT * FROM CartItem";
    // Zero arguments, as the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfItemName = _cursor.getColumnIndexOrThrow("itemName");
      final int _cursorIndexOfItemDesc = _cursor.getColumnIndexOrThrow("itemDesc");
      final int _cursorIndexOfItemPrice = _cursor.getColumnIndexOrThrow("itemPrice");
      final int _cursorIndexOfItemGst = _cursor.getColumnIndexOrThrow("itemGst");
      final int _cursorIndexOfItemGstPrice = _cursor.getColumnIndexOrThrow("itemGstPrice");
      final int _cursorIndexOfItemImg = _cursor.getColumnIndexOrThrow("itemImg");
      final int _cursorIndexOfItemMrp = _cursor.getColumnIndexOrThrow("itemMrp");
      final int _cursorIndexOfItemQty = _cursor.getColumnIndexOrThrow("itemQty");
      final int _cursorIndexOfStockStatus = _cursor.getColumnIndexOrThrow("stock_status");
      final int _cursorIndexOfItemWeight = _cursor.getColumnIndexOrThrow("itemWeight");
      final int _cursorIndexOfItemDiscount = _cursor.getColumnIndexOrThrow("itemDiscount");
      // Every row becomes one `CartItem`, copied field by field in the same column order as the
      // inserts.
      final List<CartItem> _result = new ArrayList<CartItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CartItem _item;
        _item = new CartItem();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmpItemName;
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        _item.setItemName(_tmpItemName);
        final String _tmpItemDesc;
        _tmpItemDesc = _cursor.getString(_cursorIndexOfItemDesc);
        _item.setItemDesc(_tmpItemDesc);
        final String _tmpItemPrice;
        _tmpItemPrice = _cursor.getString(_cursorIndexOfItemPrice);
        _item.setItemPrice(_tmpItemPrice);
        final String _tmpItemGst;
        _tmpItemGst = _cursor.getString(_cursorIndexOfItemGst);
        _item.setItemGst(_tmpItemGst);
        final String _tmpItemGstPrice;
        _tmpItemGstPrice = _cursor.getString(_cursorIndexOfItemGstPrice);
        _item.setItemGstPrice(_tmpItemGstPrice);
        final String _tmpItemImg;
        _tmpItemImg = _cursor.getString(_cursorIndexOfItemImg);
        _item.setItemImg(_tmpItemImg);
        final String _tmpItemMrp;
        _tmpItemMrp = _cursor.getString(_cursorIndexOfItemMrp);
        _item.setItemMrp(_tmpItemMrp);
        final String _tmpItemQty;
        _tmpItemQty = _cursor.getString(_cursorIndexOfItemQty);
        _item.setItemQty(_tmpItemQty);
        final String _tmpStock_status;
        _tmpStock_status = _cursor.getString(_cursorIndexOfStockStatus);
        _item.setStock_status(_tmpStock_status);
        final String _tmpItemWeight;
        _tmpItemWeight = _cursor.getString(_cursorIndexOfItemWeight);
        _item.setItemWeight(_tmpItemWeight);
        final String _tmpItemDiscount;
        _tmpItemDiscount = _cursor.getString(_cursorIndexOfItemDiscount);
        _item.setItemDiscount(_tmpItemDiscount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose itemId equals the given number, or null when there is none; unlike
   * findById it uses `=` rather than LIKE, and binds the id as a number.
   */
  @Override
  public CartItem getItemById(int itemId) {
    final String _sql = "SELECT * from CartItem WHERE itemId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound with bindLong because the parameter is an int.
    _statement.bindLong(_argIndex, itemId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfItemName = _cursor.getColumnIndexOrThrow("itemName");
      final int _cursorIndexOfItemDesc = _cursor.getColumnIndexOrThrow("itemDesc");
      final int _cursorIndexOfItemPrice = _cursor.getColumnIndexOrThrow("itemPrice");
      final int _cursorIndexOfItemGst = _cursor.getColumnIndexOrThrow("itemGst");
      final int _cursorIndexOfItemGstPrice = _cursor.getColumnIndexOrThrow("itemGstPrice");
      final int _cursorIndexOfItemImg = _cursor.getColumnIndexOrThrow("itemImg");
      final int _cursorIndexOfItemMrp = _cursor.getColumnIndexOrThrow("itemMrp");
      final int _cursorIndexOfItemQty = _cursor.getColumnIndexOrThrow("itemQty");
      final int _cursorIndexOfStockStatus = _cursor.getColumnIndexOrThrow("stock_status");
      final int _cursorIndexOfItemWeight = _cursor.getColumnIndexOrThrow("itemWeight");
      final int _cursorIndexOfItemDiscount = _cursor.getColumnIndexOrThrow("itemDiscount");
      final CartItem _result;
      // Only the first matching row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CartItem();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _result.setItemId(_tmpItemId);
        final String _tmpItemName;
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        _result.setItemName(_tmpItemName);
        final String _tmpItemDesc;
        _tmpItemDesc = _cursor.getString(_cursorIndexOfItemDesc);
        _result.setItemDesc(_tmpItemDesc);
        final String _tmpItemPrice;
        _tmpItemPrice = _cursor.getString(_cursorIndexOfItemPrice);
        _result.setItemPrice(_tmpItemPrice);
        final String _tmpItemGst;
        _tmpItemGst = _cursor.getString(_cursorIndexOfItemGst);
        _result.setItemGst(_tmpItemGst);
        final String _tmpItemGstPrice;
        _tmpItemGstPrice = _cursor.getString(_cursorIndexOfItemGstPrice);
        _result.setItemGstPrice(_tmpItemGstPrice);
        final String _tmpItemImg;
        _tmpItemImg = _cursor.getString(_cursorIndexOfItemImg);
        _result.setItemImg(_tmpItemImg);
        final String _tmpItemMrp;
        _tmpItemMrp = _cursor.getString(_cursorIndexOfItemMrp);
        _result.setItemMrp(_tmpItemMrp);
        final String _tmpItemQty;
        _tmpItemQty = _cursor.getString(_cursorIndexOfItemQty);
        _result.setItemQty(_tmpItemQty);
        final String _tmpStock_status;
        _tmpStock_status = _cursor.getString(_cursorIndexOfStockStatus);
        _result.setStock_status(_tmpStock_status);
        final String _tmpItemWeight;
        _tmpItemWeight = _cursor.getString(_cursorIndexOfItemWeight);
        _result.setItemWeight(_tmpItemWeight);
        final String _tmpItemDiscount;
        _tmpItemDiscount = _cursor.getString(_cursorIndexOfItemDiscount);
        _result.setItemDiscount(_tmpItemDiscount);
      } else {
        // A missing row yields null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and not-found paths, including after an exception while reading.
      _cursor.close();
      _statement.release();
    }
  }
}
