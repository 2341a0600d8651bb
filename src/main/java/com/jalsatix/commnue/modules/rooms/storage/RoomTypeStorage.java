/*
 * Declares the room-type store: bulk and single inserts, list and single lookups and per-language
 * clearing, with overloads that leave the language choice to the implementation.
 */
package com.jalsatix.commnue.modules.rooms.storage;

import com.jalsatix.commnue.modules.rooms.models.RoomTypeModel;

import java.util.List;

public interface RoomTypeStorage {

    boolean insertItemArray(List<RoomTypeModel> items);
    boolean insertItemArray(List<RoomTypeModel> items, String language);
    boolean insertItem(RoomTypeModel item, String language);
    List<RoomTypeModel> queryItems();
    List<RoomTypeModel> queryItems(String language);
    RoomTypeModel queryItem(String name);
    RoomTypeModel queryItem(String language, String name);

    int clear();
    int clear(String language);

}
