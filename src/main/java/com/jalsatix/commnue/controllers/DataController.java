package com.jalsatix.commnue.controllers;

import com.jalsatix.commnue.modules.bussiness.models.BussinessTypeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache of the service types the services list last loaded, by type key, so a detail
 * page can name the type of its service.
 */
public class DataController {

    public static Map<String, BussinessTypeModel> bussinessTypeModelHashMap = new HashMap<>();

    /**
     * Replaces the cache with the given types; null empties it.
     */
    public static void setBussinessTypeModelHashMap(List<BussinessTypeModel> types) {
        Map<String, BussinessTypeModel> map = new HashMap<>();
        if (types != null) {
            for (BussinessTypeModel type : types) {
                map.put(type.getKey(), type);
            }
        }
        bussinessTypeModelHashMap = map;
    }
}
