/*
 * Implements the abstract Room database: it builds the SQLite open helper whose callback creates,
 * drops, opens and validates the CartItem and FavoriteItem tables, and it lazily creates one
 * object per DAO interface. Room calls createOpenHelper and createInvalidationTracker while it
 * initializes. The helper's delegate then runs createAllTables on a new file, or validateMigration
 * after an upgrade, and onOpen each time the connection opens. onOpen stores the connection and
 * starts the invalidation tracker, which watches both tables so that DAO observers hear of writes.
 * clearAllTables empties both tables in one transaction, and the DAO getters share this instance's
 * lock for their lazy setup.
 */
package com.shop.flashdeal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.shop.flashdeal.database.dao_interface.CartItemDao;
import com.shop.flashdeal.database.dao_interface.CartItemDao_Impl;
import com.shop.flashdeal.database.dao_interface.FavoriteDao;
import com.shop.flashdeal.database.dao_interface.FavoriteDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FlashDealDatabase_Impl extends FlashDealDatabase {
  // Cached DAOs are created at most once under the instance lock; volatile lets the unlocked fast
  // path see a fully constructed object.
  private volatile CartItemDao _cartItemDao;

  private volatile FavoriteDao _favoriteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is passed to the delegate. RoomOpenHelper calls the delegate's methods to
    // create, validate or drop tables, depending on the stored version and identity hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every data column is nullable TEXT, so prices and quantities are stored as strings. uid
        // is the only integer column, and SQLite assigns it on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CartItem` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` TEXT, `itemName` TEXT, `itemDesc` TEXT, `itemPrice` TEXT, `itemGst` TEXT, `itemGstPrice` TEXT, `itemImg` TEXT, `itemMrp` TEXT, `itemQty` TEXT, `stock_status` TEXT, `itemWeight` TEXT, `itemDiscount` TEXT)");
        // FavoriteItem follows the same pattern, with 27 TEXT columns besides uid. Any change here
        // must match the column map in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteItem` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `parentProduct` TEXT, `productCode` TEXT, `productQty` TEXT, `purchaseQty` TEXT, `productUrl` TEXT, `productName` TEXT, `productDesc` TEXT, `productPrice` TEXT, `productMrp` TEXT, `productShippingPrice` TEXT, `productSoldBy` TEXT, `productDate` TEXT, `productReturn` TEXT, `productCod` TEXT, `productWarranty` TEXT, `productStatus` TEXT, `featuredStatus` TEXT, `discountedProducts` TEXT, `newProducts` TEXT, `stockStatus` TEXT, `smallDescription` TEXT, `metaTitle` TEXT, `metaDesc` TEXT, `metaKeyword` TEXT, `productImg` TEXT, `itemQty` TEXT)");
        // The master table records the schema identity hash, the same value passed to
        // RoomOpenHelper below, so a later open can tell whether the schema on disk matches this
        // code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5a700f4efa4724faa348ce945d16650b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; the master row is replaced by the INSERT OR
        // REPLACE when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `CartItem`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first-time creation to the callbacks registered on the builder, in the order
        // they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker set up before user callbacks run,
        // so a callback that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected CartItem shape. Each Column gives a name, a type, a not-null flag
        // and a primary-key position, so uid is the non-null key column 1 and the other 12 are
        // nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsCartItem = new HashMap<String, TableInfo.Column>(13);
        _columnsCartItem.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCartItem.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsCartItem.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0));
        _columnsCartItem.put("itemDesc", new TableInfo.Column("itemDesc", "TEXT", false, 0));
        _columnsCartItem.put("itemPrice", new TableInfo.Column("itemPrice", "TEXT", false, 0));
        _columnsCartItem.put("itemGst", new TableInfo.Column("itemGst", "TEXT", false, 0));
        _columnsCartItem.put("itemGstPrice", new TableInfo.Column("itemGstPrice", "TEXT", false, 0));
        _columnsCartItem.put("itemImg", new TableInfo.Column("itemImg", "TEXT", false, 0));
        _columnsCartItem.put("itemMrp", new TableInfo.Column("itemMrp", "TEXT", false, 0));
        _columnsCartItem.put("itemQty", new TableInfo.Column("itemQty", "TEXT", false, 0));
        _columnsCartItem.put("stock_status", new TableInfo.Column("stock_status", "TEXT", false, 0));
        _columnsCartItem.put("itemWeight", new TableInfo.Column("itemWeight", "TEXT", false, 0));
        _columnsCartItem.put("itemDiscount", new TableInfo.Column("itemDiscount", "TEXT", false, 0));
        // No foreign keys or indices are expected, so a migration that adds either also fails the
        // comparison below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCartItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCartItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCartItem = new TableInfo("CartItem", _columnsCartItem, _foreignKeysCartItem, _indicesCartItem);
        final TableInfo _existingCartItem = TableInfo.read(_db, "CartItem");
        // TableInfo.read takes the live schema. Any difference in columns, keys or indices aborts
        // opening, with both descriptions in the message.
        if (! _infoCartItem.equals(_existingCartItem)) {
          throw new IllegalStateException("Migration didn't properly handle CartItem(com.shop.flashdeal.database.dao_entities.CartItem).\n"
                  + " Expected:\n" + _infoCartItem + "\n"
                  + " Found:\n" + _existingCartItem);
        }
        // The same check for FavoriteItem; its 28 columns are sized into the map up front.
        final HashMap<String, TableInfo.Column> _columnsFavoriteItem = new HashMap<String, TableInfo.Column>(28);
        _columnsFavoriteItem.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsFavoriteItem.put("productId", new TableInfo.Column("productId", "TEXT", false, 0));
        _columnsFavoriteItem.put("parentProduct", new TableInfo.Column("parentProduct", "TEXT", false, 0));
        _columnsFavoriteItem.put("productCode", new TableInfo.Column("productCode", "TEXT", false, 0));
        _columnsFavoriteItem.put("productQty", new TableInfo.Column("productQty", "TEXT", false, 0));
        _columnsFavoriteItem.put("purchaseQty", new TableInfo.Column("purchaseQty", "TEXT", false, 0));
        _columnsFavoriteItem.put("productUrl", new TableInfo.Column("productUrl", "TEXT", false, 0));
        _columnsFavoriteItem.put("productName", new TableInfo.Column("productName", "TEXT", false, 0));
        _columnsFavoriteItem.put("productDesc", new TableInfo.Column("productDesc", "TEXT", false, 0));
        _columnsFavoriteItem.put("productPrice", new TableInfo.Column("productPrice", "TEXT", false, 0));
        _columnsFavoriteItem.put("productMrp", new TableInfo.Column("productMrp", "TEXT", false, 0));
        _columnsFavoriteItem.put("productShippingPrice", new TableInfo.Column("productShippingPrice", "TEXT", false, 0));
        _columnsFavoriteItem.put("productSoldBy", new TableInfo.Column("productSoldBy", "TEXT", false, 0));
        _columnsFavoriteItem.put("productDate", new TableInfo.Column("productDate", "TEXT", false, 0));
        _columnsFavoriteItem.put("productReturn", new TableInfo.Column("productReturn", "TEXT", false, 0));
        _columnsFavoriteItem.put("productCod", new TableInfo.Column("productCod", "TEXT", false, 0));
        _columnsFavoriteItem.put("productWarranty", new TableInfo.Column("productWarranty", "TEXT", false, 0));
        _columnsFavoriteItem.put("productStatus", new TableInfo.Column("productStatus", "TEXT", false, 0));
        _columnsFavoriteItem.put("featuredStatus", new TableInfo.Column("featuredStatus", "TEXT", false, 0));
        _columnsFavoriteItem.put("discountedProducts", new TableInfo.Column("discountedProducts", "TEXT", false, 0));
        _columnsFavoriteItem.put("newProducts", new TableInfo.Column("newProducts", "TEXT", false, 0));
        _columnsFavoriteItem.put("stockStatus", new TableInfo.Column("stockStatus", "TEXT", false, 0));
        _columnsFavoriteItem.put("smallDescription", new TableInfo.Column("smallDescription", "TEXT", false, 0));
        _columnsFavoriteItem.put("metaTitle", new TableInfo.Column("metaTitle", "TEXT", false, 0));
        _columnsFavoriteItem.put("metaDesc", new TableInfo.Column("metaDesc", "TEXT", false, 0));
        _columnsFavoriteItem.put("metaKeyword", new TableInfo.Column("metaKeyword", "TEXT", false, 0));
        _columnsFavoriteItem.put("productImg", new TableInfo.Column("productImg", "TEXT", false, 0));
        _columnsFavoriteItem.put("itemQty", new TableInfo.Column("itemQty", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteItem = new TableInfo("FavoriteItem", _columnsFavoriteItem, _foreignKeysFavoriteItem, _indicesFavoriteItem);
        final TableInfo _existingFavoriteItem = TableInfo.read(_db, "FavoriteItem");
        if (! _infoFavoriteItem.equals(_existingFavoriteItem)) {
          throw new IllegalStateException("Migration didn't properly handle FavoriteItem(com.shop.flashdeal.database.dao_entities.FavoriteItem).\n"
                  + " Expected:\n" + _infoFavoriteItem + "\n"
                  + " Found:\n" + _existingFavoriteItem);
        }
      }
    }, "5a700f4efa4724faa348ce945d16650b", "6aaa5b7aa9590b759115fb763e6c663d");
    // The file name comes from the builder configuration, and the callback above drives creation
    // and upgrades.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both table names are registered, so writes to either one notify observers of queries that
    // read it.
    return new InvalidationTracker(this, "CartItem","FavoriteItem");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs before the writable connection is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CartItem`");
      _db.execSQL("DELETE FROM `FavoriteItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even after a failure. The checkpoint copies the
      // write-ahead log into the main file. VACUUM is skipped while an outer transaction is still
      // open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CartItemDao cartItemDao() {
    // Double-checked lazy creation: the unlocked read serves the common case, and the second check
    // under the lock stops two threads from each building a DAO.
    if (_cartItemDao != null) {
      return _cartItemDao;
    } else {
      synchronized(this) {
        if(_cartItemDao == null) {
          _cartItemDao = new CartItemDao_Impl(this);
        }
        return _cartItemDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteItemDao() {
    // The same pattern as cartItemDao, locking on the same instance, so the two getters also wait
    // on each other during first creation.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }
}
