/*
 * Declares the Room database for cart and favorite items and hands out one shared instance.
 */
package com.shop.flashdeal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.shop.flashdeal.database.dao_interface.CartItemDao;
import com.shop.flashdeal.database.dao_interface.FavoriteDao;

public abstract class FlashDealDatabase extends RoomDatabase {
    public abstract CartItemDao cartItemDao();
    public abstract FavoriteDao favoriteItemDao();
    private static FlashDealDatabase INSTANCE;

    public static FlashDealDatabase getAppDatabase(Context context) {
            // The instance is built only on the first call, from the application context so that
            // no activity is retained. Later calls ignore their argument. Main-thread queries are
            // allowed.
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), FlashDealDatabase.class, "the-flash-deal")
                        .allowMainThreadQueries()
                        .build();
            }
        return INSTANCE;
    }
}
