/*
 * Uploads local image files to Alibaba Cloud OSS and returns public URLs for them. One OSS client
 * is created lazily and kept in a static field, and its credential provider fetches temporary STS
 * credentials from the app server using the user's basic-auth header. asyncUploadImage and
 * uploadImage build the object key from a directory, the REST user id and the file name;
 * uploadImage blocks and returns the URL or null, while asyncUploadImage reports through a
 * listener. uploadProflieImage takes its key from an existing profile or company image URL, so the
 * upload overwrites that object.
 */
package com.jalsatix.commnue.network;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltevan.akario.controller.AuthController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MemberAvatarController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.CompanyBackgroundController;
import com.jalsatix.commnue.controllers.MemberBackgroundController;
import com.jalsatix.commnue.modules.companies.controllers.CompanyAvatarURLController;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.utils.UrlUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 功能描述：
 * 阿里云存储上传控制器
 */

public class OssUploadController {

    /**
     * Every upload request built here reads this bucket name when the request is constructed, so
     * it must hold the target bucket before any upload starts.
     */
    public static String BUCKET_NAME = "";

    /**
     * The client is created on the first getOssInstance call and reused for all later calls, so
     * the Context passed to that first call stays in use.
     */
    public static OSS oss = null;

    /**
     * Callback for asyncUploadImage. uploadSuccess receives the public URL and the original local
     * path; uploadFailed is called after any client or service error has been logged.
     */
    public interface OssUploadResultListener {
        void uploadSuccess(String imageUrl, String imageFilePath);

        void uploadFailed();
    }

    public static OSS getOssInstance(final Context context) {
        if (oss == null) {
            OSSFederationCredentialProvider credentialProvider;
            // The SDK asks this provider for credentials. Each call makes a blocking GET to the
            // token endpoint with the user's basic-auth header and maps the JSON reply into an
            // OSSFederationToken.
            credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    HttpURLConnection conn = null;
                    try {
                        URL stsUrl = new URL(ServerRequest.getOssTokenUrl());
                        conn = (HttpURLConnection) NBSInstrumentation.openConnection(stsUrl.openConnection());
                        conn.setRequestProperty("Authorization", AuthController.getBasicAuth(context));
                        conn.setRequestProperty("Accept", "application/json");
                        conn.setRequestMethod("GET");
                        conn.setDoOutput(false);
                        conn.setDoInput(true);

                        // An HTTP error status of 400 or above makes getInputStream throw
                        // IOException, which falls through to the null return.
                        String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");

                        OssKeyBean ossKeyBean = SandboxApp.GSON.fromJson(jsonText, OssKeyBean.class);
                        return new OSSFederationToken(ossKeyBean.getAccessKeyId(), ossKeyBean.getAccessKeySecret(), ossKeyBean.getSecurityToken(), ossKeyBean.getExpiration());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }

                    // This is reached only when building the URL or reading the response failed,
                    // leaving the SDK without credentials.
                    return null;
                }
            };

            // The endpoint is fixed to the Shanghai region host.
            oss = new OSSClient(context, "oss-cn-shanghai.aliyuncs.com", credentialProvider);
        }

        return oss;
    }

    /**
     * Resolves a content URI to a file-system path by reading the DATA column of its first row.
     * loadInBackground is called directly, so the query runs synchronously on the calling thread.
     * A null cursor, or a URI without that column, throws.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        try {
            cursor.moveToFirst();
            // With an empty cursor, moveToFirst returns false and getString throws; the finally
            // block still closes the cursor.
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * 异步上传
     */
    public static void asyncUploadImage(final Context context, String dir, final String path, final OssUploadResultListener ossUploadResultListener) {
        // Keeps the last path segment together with its slash: "/sdcard/a/b.jpg" gives "/b.jpg". A
        // slash only at index 0, or no slash at all, keeps the whole path.
        int start = path.lastIndexOf("/");
        String newFileName = path.substring(start > 0 ? start : 0);

        // Example: dir "chat", user id 42 and "/b.jpg" give the key "chat/42/b.jpg". A path with
        // no slash gives "chat/42b.jpg", since no separator is added. Uploading the same file name
        // again for the same user overwrites the earlier object.
        final String imageUrl = dir + "/" + BstXMPPPreferences.getInstance(context).getRestUserId() + newFileName;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, imageUrl, path);

        // The public URL is built before the upload starts, but the listener receives it only on
        // success.
        final String finalImageUrl = UrlUtil.spellImageUrl(imageUrl);

        // This returns at once and the callback fires later on a thread chosen by the SDK, so
        // listeners must not assume they run on the main thread.
        getOssInstance(context).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (ossUploadResultListener != null) {
                    ossUploadResultListener.uploadSuccess(finalImageUrl, path);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // 服务异常
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                if (ossUploadResultListener != null) {
                    ossUploadResultListener.uploadFailed();
                }
            }
        });
    }

    /**
     * 直接上传
     */
    public static String uploadImage(final Context context, String dir, final String path) {
        // Builds the key exactly as asyncUploadImage does, but blocks the calling thread until the
        // upload finishes or fails.
        int start = path.lastIndexOf("/");
        String newFileName = path.substring(start > 0 ? start : 0);

        final String imageUrl = dir + "/" + BstXMPPPreferences.getInstance(context).getRestUserId() + newFileName;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, imageUrl, path);

        final String finalImageUrl =  UrlUtil.spellImageUrl(imageUrl);

        try {
            getOssInstance(context).putObject(put);
        } catch (ClientException e) {
            // 本地异常如网络异常等
            e.printStackTrace();
            Log.e("OssUploadController", "本地网络异常");
            // Null reports a failed upload to the caller; on success the URL computed before the
            // upload is returned.
            return null;
        } catch (ServiceException e) {
            // 服务异常
            e.printStackTrace();
            Log.e("OssUploadController","上传错误集合");
            // getRequestId 和 getHostId 和 getRawMessage 对于排查问题非常有帮助
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
            return null;
        }

        return finalImageUrl;
    }

    /**
     * 上传个人或公司的头像、背景图
     */
    public static String uploadProflieImage(Context context, String path, int imaType, int company_id) {
        // imaType selects the target: 1 is the member background, 2 the member avatar, 3 the
        // company background and 4 the company avatar. company_id is used only for 3 and 4. Any
        // other value leaves the key empty, and the method returns without uploading.
        String imageUrl="";
        switch(imaType) {
            case 1:
                imageUrl=MemberBackgroundController.largeUrl(CurrentSession.getCurrentRestUserId());
                // The key is everything after the first "cn/" in the existing large-image URL, so
                // a URL ending in "cn/bg/7/l.jpg" yields "bg/7/l.jpg". If "cn/" is absent, indexOf
                // gives -1 and the key starts at index 2.
                imageUrl=imageUrl.substring(imageUrl.indexOf("cn/")+3);
                break;
            case 2:
                imageUrl=MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId());
                imageUrl=imageUrl.substring(imageUrl.indexOf("cn/")+3);
                break;
            case 3:
                imageUrl=CompanyBackgroundController.largeUrl(company_id);
                imageUrl=imageUrl.substring(imageUrl.indexOf("cn/")+3);
                break;
            case 4:
                imageUrl=CompanyAvatarURLController.largeUrl(company_id);
                imageUrl=imageUrl.substring(imageUrl.indexOf("cn/")+3);
                break;
        }
        // An empty string means nothing was uploaded, unlike null, which reports a failed upload.
        if (TextUtils.isEmpty(imageUrl)){
            return "";
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, imageUrl, path);

        // The returned URL always points at the large-image key, even for avatars.
        final String finalImageUrl =  UrlUtil.spellImageUrl(imageUrl);

        try {
            getOssInstance(context).putObject(put);
        } catch (ClientException e) {
            // 本地异常如网络异常等
            e.printStackTrace();
            Log.e("OssUploadController", "本地网络异常");
            return null;
        } catch (ServiceException e) {
            // 服务异常
            e.printStackTrace();
            Log.e("OssUploadController","上传错误集合");
            // getRequestId 和 getHostId 和 getRawMessage 对于排查问题非常有帮助
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
            return null;
        }

        //设置头像，需要上传
        if(imaType==2){
            //individual
            imageUrl = MemberAvatarController.mediumUrl(CurrentSession.getCurrentRestUserId());
            imageUrl=imageUrl.substring(imageUrl.indexOf("cn/")+3);

            // For avatars the same local file is also written to the medium key and then to the
            // small key. Nothing is resized here, so all three objects hold identical bytes.
            PutObjectRequest putMedium = new PutObjectRequest(BUCKET_NAME,imageUrl,path);
            try{
                getOssInstance(context).putObject(putMedium);
            }catch (ClientException e) {
                // 本地异常如网络异常等
                e.printStackTrace();
                Log.e("OssUploadController", "本地网络异常");
                // A failure here returns null even though the large image was already overwritten,
                // and the small upload is skipped.
                return null;
            } catch (ServiceException e) {
                // 服务异常
                e.printStackTrace();
                Log.e("OssUploadController","上传错误集合");
                // getRequestId 和 getHostId 和 getRawMessage 对于排查问题非常有帮助
                Log.e("RequestId", e.getRequestId());
                Log.e("ErrorCode", e.getErrorCode());
                Log.e("HostId", e.getHostId());
                Log.e("RawMessage", e.getRawMessage());
                return null;
            }

            imageUrl=MemberAvatarController.smallUrl(CurrentSession.getCurrentRestUserId());
            imageUrl=imageUrl.substring(imageUrl.indexOf("cn/")+3);

            PutObjectRequest putSmall = new PutObjectRequest(BUCKET_NAME,imageUrl,path);
            try{
                getOssInstance(context).putObject(putSmall);

            }catch (ClientException e) {
                // 本地异常如网络异常等
                e.printStackTrace();
                Log.e("OssUploadController", "本地网络异常");
                return null;
            } catch (ServiceException e) {
                // 服务异常
                e.printStackTrace();
                Log.e("OssUploadController","上传错误集合");
                // getRequestId 和 getHostId 和 getRawMessage 对于排查问题非常有帮助
                Log.e("RequestId", e.getRequestId());
                Log.e("ErrorCode", e.getErrorCode());
                Log.e("HostId", e.getHostId());
                Log.e("RawMessage", e.getRawMessage());
                return null;
            }
        }
        // Reached only when every upload for this imaType succeeded; for avatars that includes the
        // medium and small copies.
        return finalImageUrl;
    }
}
