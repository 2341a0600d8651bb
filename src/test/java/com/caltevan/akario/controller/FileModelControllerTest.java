/*
 * Runs FileModelController.sendFile against a SandboxServer backed by a seeded Store;
 * InstanceModel is initialised with the server's start result. Each test writes the same eight
 * bytes to a temporary file and uploads it as image/png. It then reads the outcome from the
 * messages the handler collects: finalMessage polls the main looper until a message whose what is
 * not 5 arrives. tearDown stops the server, resets InstanceModel, clears any saved login and
 * deletes the file.
 */
package com.caltevan.akario.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.InstanceModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import sandbox.server.SandboxServer;
import sandbox.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multipart upload of FragmentMedia.sendFile against the REST stand-in, and its handler codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileModelControllerTest {

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so the fields are copied;
            // a stored reference would later show cleared values.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };
    private SandboxServer server;
    private Store store;
    private Activity activity;
    private File file;
    /**
     * The bytes written to the temporary file; the signed-in test compares the served download
     * with this array byte for byte.
     */
    private final byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new SandboxServer(store);
        InstanceModel.init(server.start(0));
        activity = Robolectric.buildActivity(Activity.class).create().get();
        file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    @After
    public void tearDown() {
        server.stop();
        InstanceModel.init(null);
        AuthController.clearLogin(activity);
        file.delete();
    }

    private Message finalMessage() throws InterruptedException {
        // Gives the upload ten seconds. The loop idles the main looper, then sleeps 20 ms, so that
        // work on other threads can post its messages meanwhile.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : messages) {
                // Messages with what 5 are passed over, so the first message with any other code
                // is taken as the upload's outcome.
                if (message.what != 5) {
                    return message;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply from the upload");
    }

    private FileModel upload() {
        FileModel fileModel = new FileModel(file.getPath());
        fileModel.setMediaType("image/png");
        // The upload targets a person with id "1" and the field "avatar"; the same call is used by
        // both tests.
        FileModelController.sendFile(fileModel, activity, handler, "person", 0, "1", "avatar");
        return fileModel;
    }

    @Test
    public void signedInUploadFinishesWithTheServedUrl() throws Exception {
        // Signs in with a session that the store opens for user 1; without this step the upload is
        // refused, as in the second test.
        AuthController.saveLogin(activity, new JSONObject(store.openSession(store.userById(1)).toString()));
        FileModel fileModel = upload();

        // Success is code 1, with the same FileModel instance as obj.
        Message done = finalMessage();
        assertEquals(1, done.what);
        assertSame(fileModel, done.obj);
        // Downloads from the URL that the upload set on the FileModel and reads it to the end, to
        // show that the server kept the exact bytes.
        InputStream in = new URL(fileModel.getDownloadUrl()).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            served.write(b);
        }
        in.close();
        assertArrayEquals(bytes, served.toByteArray());
        // After success, upload progress must have reached its maximum.
        assertEquals(fileModel.getProgressMax(), fileModel.getUploadProgress());
    }

    @Test
    public void refusedUploadReportsErrorWithItsFileModel() throws Exception {
        // No login is saved here, so the server refuses the upload.
        FileModel fileModel = upload();

        Message failed = finalMessage();
        // Failure is code 0 with a String in obj. getFileModelByMessage must still map that
        // message back to the FileModel that was sent, whose status is then STATUS_FAILED.
        assertEquals(0, failed.what);
        assertTrue(failed.obj instanceof String);
        assertSame(fileModel, FileModelController.getFileModelByMessage(failed));
        assertEquals(FileModel.STATUS_FAILED, fileModel.getAttachmentStatus());
    }
}
