package com.caltevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.caltevan.models.MemberModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a group chat's avatar from its members' avatars in the background, caches it in memory
 * under the group id and shows it in the image view.
 */
public class GroupChatAvatarGenerator extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Only the first members are fetched; the composed avatar shows at most four.
     */
    private static final int MAX_MEMBERS = 4;

    public interface GroupChatAvatarInterface {
        void onAvatarGenerationStarted();

        void onAvatarGenerationFinished();
    }

    private final Context context;
    private final GroupChatAvatarInterface listener;
    private final WeakReference<ImageView> imageView;
    private final List<MemberModel> members;
    private final int groupId;

    public GroupChatAvatarGenerator(Context context, GroupChatAvatarInterface listener, ImageView imageView,
                                    List<MemberModel> members, int groupId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.imageView = new WeakReference<>(imageView);
        this.members = members == null ? new ArrayList<MemberModel>() : new ArrayList<>(members);
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onAvatarGenerationStarted();
        }
    }

    /**
     * Fetches the small avatar of each of the first members; a member whose avatar cannot be
     * fetched is left out.
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
        List<Bitmap> avatars = new ArrayList<>();
        for (MemberModel member : members) {
            if (avatars.size() >= MAX_MEMBERS) {
                break;
            }
            if (member == null) {
                continue;
            }
            try {
                Bitmap avatar = ImageController.getImageLoader(context)
                        .load(MemberAvatarController.smallUrl(member.getUser_id())).get();
                if (avatar != null) {
                    avatars.add(avatar);
                }
            } catch (Exception e) {
                MLog.e(GroupChatAvatarGenerator.class.getSimpleName(), e);
            }
        }
        return BitmapUtils.generateOverlapingGroupChatAvatar(avatars);
    }

    /**
     * With no avatar at all, nothing is cached and the view keeps what it shows.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            String key = String.valueOf(groupId);
            ImageController.removeFromMemory(key);
            ImageController.addToMemory(key, bitmap);
            ImageView view = imageView.get();
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
        if (listener != null) {
            listener.onAvatarGenerationFinished();
        }
    }
}
