/*
 * Declares the reads, batch insert and removal by product id for favourite items.
 */
package com.shop.flashdeal.database.dao_interface;

import com.shop.flashdeal.database.dao_entities.FavoriteItem;

import java.util.List;

public interface FavoriteDao {
    List<FavoriteItem> getAll();

    FavoriteItem getItemById(String itemId);

    void insertAll(FavoriteItem... items);

    void removeItem(String productId);
}
