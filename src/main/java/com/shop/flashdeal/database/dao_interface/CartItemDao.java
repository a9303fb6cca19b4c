package com.shop.flashdeal.database.dao_interface;

import com.shop.flashdeal.database.dao_entities.CartItem;

import java.util.List;

public interface CartItemDao {

    List<CartItem> getAll();

    /**
     * Returns a list because one itemId can occupy several rows, distinguished by weight.
     */
    List<CartItem> findById(String item_id);

    List<CartItem> findByIdWeight(String itemId, String itemWeight);

    void update(String id,String qty,String price);

    /**
     * Keyed by the int uid, not itemId.
     */
    CartItem getItemById(int uid);

    void removeItem(String item_id,String weight);

    void insertAll(CartItem... items);

    void delete(List<CartItem> item);
}
