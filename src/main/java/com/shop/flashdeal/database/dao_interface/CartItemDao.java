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

    void update(String qty,String itemId,String weight);

    /**
     * Matches itemId by equality, with the id passed as an int rather than the uid.
     */
    CartItem getItemById(int itemId);

    void removeItem(String item_id,String weight);

    void insertAll(CartItem... items);

    void delete(List<CartItem> items);
}
