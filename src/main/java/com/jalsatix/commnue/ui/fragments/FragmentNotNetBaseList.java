/*
 * Variant of the list base for data that is not fetched over the network. requestData does nothing
 * and parseArray returns null. Callers pass ready-made lists to the two list-taking overloads,
 * which go straight to updateList and addToList. These overloads leave globleList untouched, so
 * getDmCount stays 0 here.
 */
package com.jalsatix.commnue.ui.fragments;

import android.os.Bundle;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

// 共通の一覧Fragmentの基底クラス
public abstract class FragmentNotNetBaseList<A extends FlexibleAdapter, VM extends AbstractFlexibleItem, DM extends Serializable> extends FragmentBaseList<A, VM, DM> {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViews(View parent) {
        super.findViews(parent);
        // No request runs, so the refresh animation and wait dialog are cleared as soon as the
        // views exist.
        cancelRefreshing();
    }


    // 一覧データを取得
    @Override
    protected void requestData() {

    }

    @Override
    protected List<DM> parseArray(JSONArray response) {
        return null;
    }

    // 一覧データの取得成功時の処理
    protected void handleUpdateListResponse(List<DM> itemsList) {
        // リスト更新
        updateList(itemsList);
    }

    // 一覧データの追加取得成功時の処理
    protected void handleLoadMoreListResponse(List<DM> newItemsList) {

        // リストに追加
        addToList(newItemsList);

    }



}
