/*
 * Builds a group chat avatar by asking the IM SDK for each member's avatar bitmap and keeping the
 * ones that load. After every member's callback has reported, it combines them into one bitmap.
 * The result is cached in ImageController under the group id and, when both exist, set on the
 * given ImageView. The bitmap list and counter are instance state that the callbacks fill, so
 * execute drives the whole flow.
 */
package com.jalsatix.commnue.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.GroupChatAvatarGenerator;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupChatAvatarForJMessage {
    private static final String TAG = GroupChatAvatarGenerator.class.getSimpleName();
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private List<UserInfo> members = new ArrayList<UserInfo>();
    private Context context;
    private ImageView imageView;
    /**
     * Counts callbacks whether they succeed or not; generation runs once this reaches the member
     * count.
     */
    private int avatarCount = 0;
    private int groupId;

    public GroupChatAvatarForJMessage(Context context, ImageView imageView, List<UserInfo> members, int groupId) {
        this.context = context;
        this.imageView = imageView;
        this.members = members;
        this.groupId = groupId;
    }

    public void execute() {

        bitmaps.clear();

        // With an empty member list no callback fires, so nothing is generated.
        for (final UserInfo userInfo : members) {
            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int status, String desc, Bitmap result) {

                    if (status == 0) {
                        // A recycled bitmap cannot be drawn, so the member's avatar file is
                        // decoded into a new bitmap instead.
                        if (result.isRecycled()) {
                            File file = userInfo.getAvatarFile();
                            Bitmap  bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
                            bitmaps.add(bitmap);
                        } else {
                            bitmaps.add(result);
                        }
                    }

                    // Failed loads still count, so the group avatar is built from whichever
                    // avatars did arrive.
                    avatarCount++;
                    if (avatarCount >= members.size()) {
                        generater();
                    }

                }
            });
        }
    }

    private void generater() {

        generateGroupAvatar(bitmaps, groupId);
    }

    /**
     * 组合群头像
     *
     * @param memberBitmapList
     * @param gId
     * @return
     */
    private Bitmap generateGroupAvatar(ArrayList<Bitmap> memberBitmapList, int gId) {
        Bitmap bitmap = null;

        if (memberBitmapList == null || memberBitmapList.isEmpty()) {
            return bitmap;
        }

        // A single loaded avatar is used as it is; two or more go to the overlapping composer.
        if (memberBitmapList.size() <= 1) {
            bitmap = memberBitmapList.get(0);
        } else {
            bitmap = BitmapUtils.generateOverlapingGroupChatAvatar(memberBitmapList);
        }

        String key = String.valueOf(gId);
        // The old entry is removed first, so for group 42 the key "42" then holds the new bitmap.
        ImageController.removeFromMemory(key);
        ImageController.addToMemory(key, bitmap);


        if (bitmap != null && imageView != null) {
            imageView.invalidate();
            imageView.setImageBitmap(bitmap);
        }

        return bitmap;
    }
}
