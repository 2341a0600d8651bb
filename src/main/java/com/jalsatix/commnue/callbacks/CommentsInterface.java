package com.jalsatix.commnue.callbacks;

import com.caltevan.models.FeedCommentModel;

/**
 * A tap on a comment starts a reply to it.
 */
public interface CommentsInterface {

    void onAddComment(FeedCommentModel comment);
}
