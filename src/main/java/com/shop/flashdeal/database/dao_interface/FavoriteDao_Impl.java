/*
 * Stores, removes and reads favorite product rows in an SQLite table named FavoriteItem through
 * Room. The constructor prepares two reusable helpers on the same database: an insert adapter
 * whose bind method copies each FavoriteItem's 28 properties onto numbered statement parameters,
 * and a shared delete statement keyed by productId. insertAll and removeItem run their writes
 * inside a transaction. getAll and getItemById run a plain query and copy each cursor row back
 * into a new FavoriteItem through its setters. Three things must stay in step: the column list in
 * the insert SQL, the parameter numbers in bind, and the column lookups in both readers.
 */
package com.shop.flashdeal.database.dao_interface;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.shop.flashdeal.database.dao_entities.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FavoriteDao against the RoomDatabase given to the constructor. Its only state is the
 * three final fields set there, so one instance can serve every call for that database.
 */
public final class FavoriteDao_Impl implements FavoriteDao {
  /**
   * Database that every query and transaction below runs on. The two helper statements are also
   * built on it, so their writes join the transactions opened here.
   */
  private final RoomDatabase db;

  /**
   * Reused by every insertAll call. It prepares the INSERT text from createQuery and fills the
   * parameters for each item through bind.
   */
  private final EntityInsertionAdapter<FavoriteItem> insertionAdapterOfFavoriteItem;

  /**
   * Delete statement shared across removeItem calls. Each call acquires it, binds the productId,
   * and releases it afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement preparedStmtOfRemoveItem;

  /**
   * Only builds the helper objects and executes no SQL. Statements are prepared later, when the
   * helpers are first used.
   */
  public FavoriteDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfFavoriteItem = new EntityInsertionAdapter<FavoriteItem>(db) {
      @Override
      public String createQuery() {
        // Lists 28 columns in the same order as the placeholders numbered in bind. nullif(?, 0)
        // turns a uid of 0 into NULL, so the database chooses the key. For example, uid 0 is
        // stored as NULL while uid 7 is stored as 7. OR ABORT makes a constraint conflict fail the
        // statement with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `FavoriteItem`(`uid`,`productId`,`parentProduct`,`productCode`,`productQty`,`purchaseQty`,`productUrl`,`productName`,`productDesc`,`productPrice`,`productMrp`,`productShippingPrice`,`productSoldBy`,`productDate`,`productReturn`,`productCod`,`productWarranty`,`productStatus`,`featuredStatus`,`discountedProducts`,`newProducts`,`stockStatus`,`smallDescription`,`metaTitle`,`metaDesc`,`metaKeyword`,`productImg`,`itemQty`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteItem value) {
        // uid is bound with bindLong and never as null, since it is read back with getInt as a
        // primitive. A value of 0 is then turned into NULL by the nullif in the SQL.
        stmt.bindLong(1, value.getUid());
        // Every String property follows this pattern. bindString is not given a null, so a missing
        // value becomes SQL NULL and reads back as null from getString in the query methods.
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getParentProduct() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentProduct());
        }
        if (value.getProductCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductCode());
        }
        if (value.getProductQty() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductQty());
        }
        if (value.getPurchaseQty() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPurchaseQty());
        }
        if (value.getProductUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductUrl());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProductName());
        }
        if (value.getProductDesc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProductDesc());
        }
        if (value.getProductPrice() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProductPrice());
        }
        if (value.getProductMrp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProductMrp());
        }
        if (value.getProductShippingPrice() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProductShippingPrice());
        }
        if (value.getProductSoldBy() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProductSoldBy());
        }
        if (value.getProductDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductDate());
        }
        if (value.getProductReturn() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProductReturn());
        }
        if (value.getProductCod() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProductCod());
        }
        if (value.getProductWarranty() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProductWarranty());
        }
        if (value.getProductStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductStatus());
        }
        if (value.getFeaturedStatus() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFeaturedStatus());
        }
        if (value.getDiscountedProducts() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDiscountedProducts());
        }
        if (value.getNewProducts() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getNewProducts());
        }
        if (value.getStockStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getStockStatus());
        }
        if (value.getSmallDescription() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSmallDescription());
        }
        if (value.getMetaTitle() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMetaTitle());
        }
        if (value.getMetaDesc() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getMetaDesc());
        }
        if (value.getMetaKeyword() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getMetaKeyword());
        }
        if (value.getProductImg() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getProductImg());
        }
        // Position 28 is the last placeholder. A new column needs an entry in the column list, a
        // new placeholder, and the next number here, or values will land in the wrong columns.
        if (value.getItemQty() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getItemQty());
        }
      }
    };
    this.preparedStmtOfRemoveItem = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Deletes every row with a matching productId, not just one. If the same product was
        // stored twice, both copies go in one call.
        final String _query = "delete FROM FavoriteItem WHERE productId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(FavoriteItem... items) {
    // Wraps the whole batch in one transaction, so either all the given items are stored or none
    // are.
    db.beginTransaction();
    try {
      // Inserts the items in array order with the same prepared statement. An empty array inserts
      // nothing and commits an empty transaction. If any item hits a conflict, the exception skips
      // setTransactionSuccessful below.
      insertionAdapterOfFavoriteItem.insert(items);
      db.setTransactionSuccessful();
    } finally {
      // Runs even after an exception. When setTransactionSuccessful was not reached, ending the
      // transaction rolls back the rows already inserted in this batch, and the exception still
      // reaches the caller.
      db.endTransaction();
    }
  }

  @Override
  public void removeItem(String productId) {
    // Acquired before the transaction starts and released in the finally block, so a failing
    // delete still returns the statement for reuse.
    final SupportSQLiteStatement _stmt = preparedStmtOfRemoveItem.acquire();
    db.beginTransaction();
    try {
      // A null productId binds SQL NULL. In SQL, productId = NULL is never true, so this deletes
      // no rows, even rows whose productId is NULL.
      if (productId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, productId);
      }
      // The returned count of deleted rows is discarded. Callers cannot tell whether anything
      // matched.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      preparedStmtOfRemoveItem.release(_stmt);
    }
  }

  @Override
  public List<FavoriteItem> getAll() {
    final String _sql = "SELECT * FROM FavoriteItem";
    // Room's pooled query object with zero arguments. It must be released in the finally block
    // below so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs outside any transaction because it only reads. The cursor must be closed on every path,
    // which the finally block does.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up once by name, before the loop, rather than for each row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of these
      // columns, so a renamed column fails here before any row is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfParentProduct = _cursor.getColumnIndexOrThrow("parentProduct");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfProductQty = _cursor.getColumnIndexOrThrow("productQty");
      final int _cursorIndexOfPurchaseQty = _cursor.getColumnIndexOrThrow("purchaseQty");
      final int _cursorIndexOfProductUrl = _cursor.getColumnIndexOrThrow("productUrl");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfProductDesc = _cursor.getColumnIndexOrThrow("productDesc");
      final int _cursorIndexOfProductPrice = _cursor.getColumnIndexOrThrow("productPrice");
      final int _cursorIndexOfProductMrp = _cursor.getColumnIndexOrThrow("productMrp");
      final int _cursorIndexOfProductShippingPrice = _cursor.getColumnIndexOrThrow("productShippingPrice");
      final int _cursorIndexOfProductSoldBy = _cursor.getColumnIndexOrThrow("productSoldBy");
      final int _cursorIndexOfProductDate = _cursor.getColumnIndexOrThrow("productDate");
      final int _cursorIndexOfProductReturn = _cursor.getColumnIndexOrThrow("productReturn");
      final int _cursorIndexOfProductCod = _cursor.getColumnIndexOrThrow("productCod");
      final int _cursorIndexOfProductWarranty = _cursor.getColumnIndexOrThrow("productWarranty");
      final int _cursorIndexOfProductStatus = _cursor.getColumnIndexOrThrow("productStatus");
      final int _cursorIndexOfFeaturedStatus = _cursor.getColumnIndexOrThrow("featuredStatus");
      final int _cursorIndexOfDiscountedProducts = _cursor.getColumnIndexOrThrow("discountedProducts");
      final int _cursorIndexOfNewProducts = _cursor.getColumnIndexOrThrow("newProducts");
      final int _cursorIndexOfStockStatus = _cursor.getColumnIndexOrThrow("stockStatus");
      final int _cursorIndexOfSmallDescription = _cursor.getColumnIndexOrThrow("smallDescription");
      final int _cursorIndexOfMetaTitle = _cursor.getColumnIndexOrThrow("metaTitle");
      final int _cursorIndexOfMetaDesc = _cursor.getColumnIndexOrThrow("metaDesc");
      final int _cursorIndexOfMetaKeyword = _cursor.getColumnIndexOrThrow("metaKeyword");
      final int _cursorIndexOfProductImg = _cursor.getColumnIndexOrThrow("productImg");
      final int _cursorIndexOfItemQty = _cursor.getColumnIndexOrThrow("itemQty");
      // Sized from the cursor's row count, so the list does not grow while filling. An empty table
      // gives an empty list, never null.
      final List<FavoriteItem> _result = new ArrayList<FavoriteItem>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited once, in the order SQLite
      // returns them. That order is not fixed because the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final FavoriteItem _item;
        _item = new FavoriteItem();
        final int _tmpUid;
        // uid is read with getInt, so a stored value outside int range would be cut down. A NULL
        // uid would read as 0.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpProductId;
        // getString returns null for an SQL NULL, so a property stored as null by bind comes back
        // as null. The remaining columns below repeat this copy, one setter for each column.
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final String _tmpParentProduct;
        _tmpParentProduct = _cursor.getString(_cursorIndexOfParentProduct);
        _item.setParentProduct(_tmpParentProduct);
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        _item.setProductCode(_tmpProductCode);
        final String _tmpProductQty;
        _tmpProductQty = _cursor.getString(_cursorIndexOfProductQty);
        _item.setProductQty(_tmpProductQty);
        final String _tmpPurchaseQty;
        _tmpPurchaseQty = _cursor.getString(_cursorIndexOfPurchaseQty);
        _item.setPurchaseQty(_tmpPurchaseQty);
        final String _tmpProductUrl;
        _tmpProductUrl = _cursor.getString(_cursorIndexOfProductUrl);
        _item.setProductUrl(_tmpProductUrl);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        _item.setProductDesc(_tmpProductDesc);
        final String _tmpProductPrice;
        _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
        _item.setProductPrice(_tmpProductPrice);
        final String _tmpProductMrp;
        _tmpProductMrp = _cursor.getString(_cursorIndexOfProductMrp);
        _item.setProductMrp(_tmpProductMrp);
        final String _tmpProductShippingPrice;
        _tmpProductShippingPrice = _cursor.getString(_cursorIndexOfProductShippingPrice);
        _item.setProductShippingPrice(_tmpProductShippingPrice);
        final String _tmpProductSoldBy;
        _tmpProductSoldBy = _cursor.getString(_cursorIndexOfProductSoldBy);
        _item.setProductSoldBy(_tmpProductSoldBy);
        final String _tmpProductDate;
        _tmpProductDate = _cursor.getString(_cursorIndexOfProductDate);
        _item.setProductDate(_tmpProductDate);
        final String _tmpProductReturn;
        _tmpProductReturn = _cursor.getString(_cursorIndexOfProductReturn);
        _item.setProductReturn(_tmpProductReturn);
        final String _tmpProductCod;
        _tmpProductCod = _cursor.getString(_cursorIndexOfProductCod);
        _item.setProductCod(_tmpProductCod);
        final String _tmpProductWarranty;
        _tmpProductWarranty = _cursor.getString(_cursorIndexOfProductWarranty);
        _item.setProductWarranty(_tmpProductWarranty);
        final String _tmpProductStatus;
        _tmpProductStatus = _cursor.getString(_cursorIndexOfProductStatus);
        _item.setProductStatus(_tmpProductStatus);
        final String _tmpFeaturedStatus;
        _tmpFeaturedStatus = _cursor.getString(_cursorIndexOfFeaturedStatus);
        _item.setFeaturedStatus(_tmpFeaturedStatus);
        final String _tmpDiscountedProducts;
        _tmpDiscountedProducts = _cursor.getString(_cursorIndexOfDiscountedProducts);
        _item.setDiscountedProducts(_tmpDiscountedProducts);
        final String _tmpNewProducts;
        _tmpNewProducts = _cursor.getString(_cursorIndexOfNewProducts);
        _item.setNewProducts(_tmpNewProducts);
        final String _tmpStockStatus;
        _tmpStockStatus = _cursor.getString(_cursorIndexOfStockStatus);
        _item.setStockStatus(_tmpStockStatus);
        final String _tmpSmallDescription;
        _tmpSmallDescription = _cursor.getString(_cursorIndexOfSmallDescription);
        _item.setSmallDescription(_tmpSmallDescription);
        final String _tmpMetaTitle;
        _tmpMetaTitle = _cursor.getString(_cursorIndexOfMetaTitle);
        _item.setMetaTitle(_tmpMetaTitle);
        final String _tmpMetaDesc;
        _tmpMetaDesc = _cursor.getString(_cursorIndexOfMetaDesc);
        _item.setMetaDesc(_tmpMetaDesc);
        final String _tmpMetaKeyword;
        _tmpMetaKeyword = _cursor.getString(_cursorIndexOfMetaKeyword);
        _item.setMetaKeyword(_tmpMetaKeyword);
        final String _tmpProductImg;
        _tmpProductImg = _cursor.getString(_cursorIndexOfProductImg);
        _item.setProductImg(_tmpProductImg);
        final String _tmpItemQty;
        _tmpItemQty = _cursor.getString(_cursorIndexOfItemQty);
        _item.setItemQty(_tmpItemQty);
        _result.add(_item);
      }
      // Returned from inside try, so the finally block still closes the cursor and releases the
      // statement before the caller gets the list.
      return _result;
    } finally {
      // Cursor is closed first, then the query object goes back to Room's pool. After release it
      // must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FavoriteItem getItemById(String productId) {
    // Same column set as getAll, but filtered on productId. The mapping below must match getAll's
    // mapping whenever a column changes.
    final String _sql = "SELECT * from FavoriteItem WHERE productId = ?";
    // Acquired with room for one argument, matching the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the condition productId = NULL, which matches no row. A null argument
    // therefore always ends with a null result rather than an exception.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    // Runs outside a transaction, like getAll. The cursor and pooled query are cleaned up in the
    // finally block.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are resolved even when no row matches. A missing column therefore throws
      // here even for an unknown productId.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfParentProduct = _cursor.getColumnIndexOrThrow("parentProduct");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfProductQty = _cursor.getColumnIndexOrThrow("productQty");
      final int _cursorIndexOfPurchaseQty = _cursor.getColumnIndexOrThrow("purchaseQty");
      final int _cursorIndexOfProductUrl = _cursor.getColumnIndexOrThrow("productUrl");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfProductDesc = _cursor.getColumnIndexOrThrow("productDesc");
      final int _cursorIndexOfProductPrice = _cursor.getColumnIndexOrThrow("productPrice");
      final int _cursorIndexOfProductMrp = _cursor.getColumnIndexOrThrow("productMrp");
      final int _cursorIndexOfProductShippingPrice = _cursor.getColumnIndexOrThrow("productShippingPrice");
      final int _cursorIndexOfProductSoldBy = _cursor.getColumnIndexOrThrow("productSoldBy");
      final int _cursorIndexOfProductDate = _cursor.getColumnIndexOrThrow("productDate");
      final int _cursorIndexOfProductReturn = _cursor.getColumnIndexOrThrow("productReturn");
      final int _cursorIndexOfProductCod = _cursor.getColumnIndexOrThrow("productCod");
      final int _cursorIndexOfProductWarranty = _cursor.getColumnIndexOrThrow("productWarranty");
      final int _cursorIndexOfProductStatus = _cursor.getColumnIndexOrThrow("productStatus");
      final int _cursorIndexOfFeaturedStatus = _cursor.getColumnIndexOrThrow("featuredStatus");
      final int _cursorIndexOfDiscountedProducts = _cursor.getColumnIndexOrThrow("discountedProducts");
      final int _cursorIndexOfNewProducts = _cursor.getColumnIndexOrThrow("newProducts");
      final int _cursorIndexOfStockStatus = _cursor.getColumnIndexOrThrow("stockStatus");
      final int _cursorIndexOfSmallDescription = _cursor.getColumnIndexOrThrow("smallDescription");
      final int _cursorIndexOfMetaTitle = _cursor.getColumnIndexOrThrow("metaTitle");
      final int _cursorIndexOfMetaDesc = _cursor.getColumnIndexOrThrow("metaDesc");
      final int _cursorIndexOfMetaKeyword = _cursor.getColumnIndexOrThrow("metaKeyword");
      final int _cursorIndexOfProductImg = _cursor.getColumnIndexOrThrow("productImg");
      final int _cursorIndexOfItemQty = _cursor.getColumnIndexOrThrow("itemQty");
      final FavoriteItem _result;
      // Only the first matching row is copied. If the same productId was inserted more than once,
      // the query has no ORDER BY, so which copy comes back is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new FavoriteItem();
        final int _tmpUid;
        // Same copy as in getAll: uid through getInt, and every text column through getString,
        // with NULL becoming null.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpParentProduct;
        _tmpParentProduct = _cursor.getString(_cursorIndexOfParentProduct);
        _result.setParentProduct(_tmpParentProduct);
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        _result.setProductCode(_tmpProductCode);
        final String _tmpProductQty;
        _tmpProductQty = _cursor.getString(_cursorIndexOfProductQty);
        _result.setProductQty(_tmpProductQty);
        final String _tmpPurchaseQty;
        _tmpPurchaseQty = _cursor.getString(_cursorIndexOfPurchaseQty);
        _result.setPurchaseQty(_tmpPurchaseQty);
        final String _tmpProductUrl;
        _tmpProductUrl = _cursor.getString(_cursorIndexOfProductUrl);
        _result.setProductUrl(_tmpProductUrl);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _result.setProductName(_tmpProductName);
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        _result.setProductDesc(_tmpProductDesc);
        final String _tmpProductPrice;
        _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
        _result.setProductPrice(_tmpProductPrice);
        final String _tmpProductMrp;
        _tmpProductMrp = _cursor.getString(_cursorIndexOfProductMrp);
        _result.setProductMrp(_tmpProductMrp);
        final String _tmpProductShippingPrice;
        _tmpProductShippingPrice = _cursor.getString(_cursorIndexOfProductShippingPrice);
        _result.setProductShippingPrice(_tmpProductShippingPrice);
        final String _tmpProductSoldBy;
        _tmpProductSoldBy = _cursor.getString(_cursorIndexOfProductSoldBy);
        _result.setProductSoldBy(_tmpProductSoldBy);
        final String _tmpProductDate;
        _tmpProductDate = _cursor.getString(_cursorIndexOfProductDate);
        _result.setProductDate(_tmpProductDate);
        final String _tmpProductReturn;
        _tmpProductReturn = _cursor.getString(_cursorIndexOfProductReturn);
        _result.setProductReturn(_tmpProductReturn);
        final String _tmpProductCod;
        _tmpProductCod = _cursor.getString(_cursorIndexOfProductCod);
        _result.setProductCod(_tmpProductCod);
        final String _tmpProductWarranty;
        _tmpProductWarranty = _cursor.getString(_cursorIndexOfProductWarranty);
        _result.setProductWarranty(_tmpProductWarranty);
        final String _tmpProductStatus;
        _tmpProductStatus = _cursor.getString(_cursorIndexOfProductStatus);
        _result.setProductStatus(_tmpProductStatus);
        final String _tmpFeaturedStatus;
        _tmpFeaturedStatus = _cursor.getString(_cursorIndexOfFeaturedStatus);
        _result.setFeaturedStatus(_tmpFeaturedStatus);
        final String _tmpDiscountedProducts;
        _tmpDiscountedProducts = _cursor.getString(_cursorIndexOfDiscountedProducts);
        _result.setDiscountedProducts(_tmpDiscountedProducts);
        final String _tmpNewProducts;
        _tmpNewProducts = _cursor.getString(_cursorIndexOfNewProducts);
        _result.setNewProducts(_tmpNewProducts);
        final String _tmpStockStatus;
        _tmpStockStatus = _cursor.getString(_cursorIndexOfStockStatus);
        _result.setStockStatus(_tmpStockStatus);
        final String _tmpSmallDescription;
        _tmpSmallDescription = _cursor.getString(_cursorIndexOfSmallDescription);
        _result.setSmallDescription(_tmpSmallDescription);
        final String _tmpMetaTitle;
        _tmpMetaTitle = _cursor.getString(_cursorIndexOfMetaTitle);
        _result.setMetaTitle(_tmpMetaTitle);
        final String _tmpMetaDesc;
        _tmpMetaDesc = _cursor.getString(_cursorIndexOfMetaDesc);
        _result.setMetaDesc(_tmpMetaDesc);
        final String _tmpMetaKeyword;
        _tmpMetaKeyword = _cursor.getString(_cursorIndexOfMetaKeyword);
        _result.setMetaKeyword(_tmpMetaKeyword);
        final String _tmpProductImg;
        _tmpProductImg = _cursor.getString(_cursorIndexOfProductImg);
        _result.setProductImg(_tmpProductImg);
        final String _tmpItemQty;
        _tmpItemQty = _cursor.getString(_cursorIndexOfItemQty);
        _result.setItemQty(_tmpItemQty);
      } else {
        // No matching row gives null rather than an exception or an empty object. Callers must
        // check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup order as getAll: close the cursor, then release the pooled query. This runs
      // on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
